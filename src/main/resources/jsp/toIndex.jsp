<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${sessionScope.text}</title></head>
<body>
<span id="id">${sessionScope.id}</span>
<span id="text">${sessionScope.text}</span>
<span id="closed">${sessionScope.closed}</span>
<span id="load">${sessionScope.load}</span>
</body>
</html>
