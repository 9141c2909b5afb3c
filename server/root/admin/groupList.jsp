<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Groups</title></head>
<body>
<h1>Groups</h1>
<html:errors/>
<table border="1">
<tr><th>Group</th><th>Members</th><th></th></tr>
<logic:iterate id="g" name="groups">
<tr>
<td><bean:write name="g" property="groupName"/></td>
<td><logic:iterate id="m" name="g" property="userMembers"><bean:write name="m"/> </logic:iterate></td>
<td>
<t:link page="/admin/editGroup.do"><t:linkparam id="action">edit</t:linkparam><t:linkparam id="group"><bean:write name="g" property="groupName" filter="false"/></t:linkparam>Edit</t:link>
<t:link page="/admin/deleteGroup.do"><t:linkparam id="group"><bean:write name="g" property="groupName" filter="false"/></t:linkparam>Delete</t:link>
</td>
</tr>
</logic:iterate>
</table>
<p>
<t:link page="/admin/editGroup.do"><t:linkparam id="action">create</t:linkparam>New group</t:link> |
<html:link page="/admin/index.jsp">Console</html:link>
</p>
</body>
</html>
