<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Add access</title></head>
<body>
<h1>Add access to <bean:write name="aclAccessCreateForm" property="url"/></h1>
<html:errors/>
<html:form action="/admin/saveAccess">
<html:hidden property="action" value="create"/>
<html:hidden property="url"/>
<table>
<tr><td>Users</td><td>
<html:select property="selectedUsers" multiple="true" size="8">
<logic:present name="users">
<html:options collection="users" property="userName" labelProperty="fullName"/>
</logic:present>
</html:select>
</td></tr>
<tr><td>Groups</td><td>
<html:select property="selectedGroups" multiple="true" size="8">
<logic:present name="groups">
<html:options collection="groups" property="groupName" labelProperty="groupName"/>
</logic:present>
</html:select>
</td></tr>
<tr><td>Permissions</td><td>
<logic:present name="availablepermissions">
<logic:iterate id="p" name="availablepermissions">
<html:multibox property="permissions"><bean:write name="p"/></html:multibox><bean:write name="p"/>
</logic:iterate>
</logic:present>
</td></tr>
</table>
<html:submit value="Save"/> <html:cancel/>
</html:form>
</body>
</html>
