<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Edit access</title></head>
<body>
<h1>Access of <bean:write name="aclAccessEditForm" property="type"/> <bean:write name="aclAccessEditForm" property="name"/>
to <bean:write name="aclAccessEditForm" property="url"/></h1>
<html:errors/>
<html:form action="/admin/updateAccess">
<html:hidden property="action" value="edit"/>
<html:hidden property="url"/>
<html:hidden property="name"/>
<html:hidden property="type"/>
<p>Permissions:
<logic:present name="availablepermissions">
<logic:iterate id="p" name="availablepermissions">
<html:multibox property="permissions"><bean:write name="p"/></html:multibox><bean:write name="p"/>
</logic:iterate>
</logic:present>
</p>
<html:submit value="Save"/> <html:cancel/>
</html:form>
</body>
</html>
