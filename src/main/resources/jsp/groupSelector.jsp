<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Group selector</title></head>
<body id="groupSelector"><h1>Group selector</h1></body>
</html>
