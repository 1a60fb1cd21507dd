<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Plugins</title></head>
<body id="plugin"><h1>Plugins</h1></body>
</html>
