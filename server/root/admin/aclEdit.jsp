<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Access control</title></head>
<body>
<h1>Access control of <bean:write name="url" ignore="true"/></h1>
<html:errors/>
<p>Security:
<logic:equal name="disabled" value="true">off</logic:equal>
<logic:notEqual name="disabled" value="true">on</logic:notEqual>
(<t:link page="/admin/toggleSecurity.do"><t:linkparam id="file"><bean:write name="url" filter="false" ignore="true"/></t:linkparam>switch</t:link>)
</p>
<h2>Users</h2>
<table border="1">
<tr><th>User</th><th>Permissions</th><th></th></tr>
<logic:iterate id="a" name="accessUsers">
<tr>
<td><bean:write name="a" property="name"/></td>
<td><bean:write name="a" property="permissionList"/></td>
<td>
<t:link page="/admin/editAccess.do"><t:linkparam id="file"><bean:write name="url" filter="false" ignore="true"/></t:linkparam><t:linkparam id="user"><bean:write name="a" property="name" filter="false"/></t:linkparam>Edit</t:link>
<t:link page="/admin/deleteAccess.do"><t:linkparam id="file"><bean:write name="url" filter="false" ignore="true"/></t:linkparam><t:linkparam id="user"><bean:write name="a" property="name" filter="false"/></t:linkparam>Remove</t:link>
</td>
</tr>
</logic:iterate>
</table>
<h2>Groups</h2>
<table border="1">
<tr><th>Group</th><th>Permissions</th><th></th></tr>
<logic:iterate id="a" name="accessGroups">
<tr>
<td><bean:write name="a" property="name"/></td>
<td><bean:write name="a" property="permissionList"/></td>
<td>
<t:link page="/admin/editAccess.do"><t:linkparam id="file"><bean:write name="url" filter="false" ignore="true"/></t:linkparam><t:linkparam id="group"><bean:write name="a" property="name" filter="false"/></t:linkparam>Edit</t:link>
<t:link page="/admin/deleteAccess.do"><t:linkparam id="file"><bean:write name="url" filter="false" ignore="true"/></t:linkparam><t:linkparam id="group"><bean:write name="a" property="name" filter="false"/></t:linkparam>Remove</t:link>
</td>
</tr>
</logic:iterate>
</table>
<p>
<t:link page="/admin/createAccess.do"><t:linkparam id="file"><bean:write name="url" filter="false" ignore="true"/></t:linkparam>Add users or groups</t:link> |
<html:link page="/admin/navigateFileSystem.do">Files</html:link> |
<html:link page="/admin/index.jsp">Console</html:link>
</p>
</body>
</html>
