<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Group</title></head>
<body>
<h1>Group</h1>
<html:errors/>
<html:form action="/admin/saveGroup">
<html:hidden property="action"/>
<table>
<tr><td>Group name</td><td>
<logic:equal name="groupForm" property="action" value="edit"><bean:write name="groupForm" property="groupName"/><html:hidden property="groupName"/></logic:equal>
<logic:notEqual name="groupForm" property="action" value="edit"><html:text property="groupName"/></logic:notEqual>
</td></tr>
<tr><td>Members</td><td>
<html:select property="userMembers" multiple="true" size="8">
<logic:present name="users">
<html:options collection="users" property="userName" labelProperty="fullName"/>
</logic:present>
</html:select>
</td></tr>
</table>
<html:submit value="Save"/> <html:cancel/>
</html:form>
</body>
</html>
