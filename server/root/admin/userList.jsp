<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Users</title></head>
<body>
<h1>Users</h1>
<html:errors/>
<table border="1">
<tr>
<th><t:link page="/admin/listUser.do"><t:linkparam id="sort">uname</t:linkparam>User name</t:link></th>
<th><t:link page="/admin/listUser.do"><t:linkparam id="sort">fname</t:linkparam>Full name</t:link></th>
<th>E-mail address</th>
<th>Native</th>
<th></th>
</tr>
<logic:iterate id="u" name="users">
<tr>
<td><bean:write name="u" property="userName"/></td>
<td><bean:write name="u" property="fullName"/></td>
<td><bean:write name="u" property="EMailAddress"/></td>
<td><bean:write name="u" property="isNative"/></td>
<td>
<t:link page="/admin/editUser.do"><t:linkparam id="action">edit</t:linkparam><t:linkparam id="user"><bean:write name="u" property="userName" filter="false"/></t:linkparam>Edit</t:link>
<t:link page="/admin/deleteUser.do"><t:linkparam id="user"><bean:write name="u" property="userName" filter="false"/></t:linkparam>Delete</t:link>
</td>
</tr>
</logic:iterate>
</table>
<p>
<t:link page="/admin/editUser.do"><t:linkparam id="action">create</t:linkparam>New user</t:link> |
<html:link page="/admin/listNative.do">Import system users</html:link> |
<html:link page="/admin/index.jsp">Console</html:link>
</p>
</body>
</html>
