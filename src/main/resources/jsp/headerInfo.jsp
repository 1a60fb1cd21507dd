<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>User information</title></head>
<body id="headerInfo"><h1>User information</h1></body>
</html>
