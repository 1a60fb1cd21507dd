<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<jsp:useBean id="extensionPointLoad" class="com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.extensionpoint.ExtensionPointLoad"/>
<!DOCTYPE html>
<html lang="${locale}">
<head>
<meta charset="UTF-8">
<title>${pageTitle}</title>
<% for (String href : extensionPointLoad.getListCssHref()) { %>
<link rel="stylesheet" type="text/css" href="<%= href %>">
<% } %>
<% for (String src : extensionPointLoad.getListJsHref()) { %>
<script type="text/javascript" src="<%= src %>"></script>
<% } %>
</head>
<body>
<div id="header">
  <img id="logo" src="${logoImgSrc}" alt="logo">
  <span id="pageTitle">${pageTitle}</span>
  <span id="userName">${strUserName}</span>
  <span id="systemVersion">${systemVersion}</span>
  <span id="systemVersionType">${systemVersionType}</span>
</div>
<ul id="menuTree"></ul>
<script type="text/javascript">
var passwordStrength = '${passwordStrength}';
var menus = ${menus};
function showMenus(parent, items) {
  for (var i = 0; i < items.length; i++) {
    var li = document.createElement('li');
    li.id = 'menu-' + items[i].id;
    li.textContent = items[i].text;
    if (items[i].children) {
      var ul = document.createElement('ul');
      showMenus(ul, items[i].children);
      li.appendChild(ul);
    }
    parent.appendChild(li);
  }
}
showMenus(document.getElementById('menuTree'), menus);
</script>
</body>
</html>
