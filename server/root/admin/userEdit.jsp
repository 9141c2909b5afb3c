<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>User</title></head>
<body>
<h1>User</h1>
<html:errors/>
<html:form action="/admin/saveUser">
<html:hidden property="action"/>
<html:hidden property="isNative"/>
<table>
<tr><td>User name</td><td>
<logic:equal name="userForm" property="action" value="edit"><bean:write name="userForm" property="userName"/><html:hidden property="userName"/></logic:equal>
<logic:notEqual name="userForm" property="action" value="edit"><html:text property="userName"/></logic:notEqual>
</td></tr>
<tr><td>Full name</td><td><html:text property="fullName"/></td></tr>
<tr><td>E-mail address</td><td><html:text property="EMailAddress"/></td></tr>
<logic:notEqual name="userForm" property="isNative" value="true">
<tr><td>Password</td><td><html:password property="password"/></td></tr>
<tr><td>Password again</td><td><html:password property="password2"/></td></tr>
</logic:notEqual>
</table>
<html:submit value="Save"/> <html:cancel/>
</html:form>
</body>
</html>
