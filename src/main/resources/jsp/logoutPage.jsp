<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Log out</title></head>
<body id="logoutPage"><h1>Log out</h1></body>
</html>
