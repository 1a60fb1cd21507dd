<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${pageTitle}</title></head>
<body>
<h1 id="navigationText">${navigationText}</h1>
<a href="/pageframe/main/mainpage.action">${pageTitle}</a>
</body>
</html>
