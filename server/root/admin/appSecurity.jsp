<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>Application security</title></head>
<body>
<h1>Application security</h1>
<table border="1">
<tr><th>Application</th><th>Security on</th><th></th></tr>
<tr><td>Developer</td><td><bean:write name="developersecurityon"/></td>
<td><html:link page="/admin/toggleDeveloperSecurity.do">Switch</html:link></td></tr>
<tr><td>Projects</td><td><bean:write name="projectsecurityon"/></td>
<td><html:link page="/admin/toggleProjectSecurity.do">Switch</html:link></td></tr>
<tr><td>Root</td><td><bean:write name="rootsecurityon"/></td>
<td><html:link page="/admin/toggleRootSecurity.do">Switch</html:link></td></tr>
</table>
<p><html:link page="/admin/index.jsp">Console</html:link></p>
</body>
</html>
