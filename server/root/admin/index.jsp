<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Administration console</title></head>
<body>
<h1>Administration console</h1>
<ul>
<li><html:link page="/admin/listUser.do">Users</html:link></li>
<li><html:link page="/admin/listNative.do">Import system users</html:link></li>
<li><html:link page="/admin/listGroup.do">Groups</html:link></li>
<li><html:link page="/admin/navigateFileSystem.do">Files and their access control</html:link></li>
<li><html:link page="/admin/appSecurity.do">Application security</html:link></li>
<li><html:link page="/admin/editConfig.do">Server configuration</html:link></li>
<li><html:link page="/admin/listEvent.do">Scheduled e-mail events</html:link></li>
<li><html:link page="/admin/editEmbeddedServer.do">Embedded-server archive</html:link></li>
</ul>
</body>
</html>
