<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Import system users</title></head>
<body>
<h1>Import system users</h1>
<html:errors/>
<logic:empty name="nativeusers">
<p>Every system user is already imported.</p>
</logic:empty>
<logic:notEmpty name="nativeusers">
<html:form action="/admin/saveNative">
<p>System user:
<html:select property="userName">
<html:options collection="nativeusers" property="userName" labelProperty="fullName"/>
</html:select>
</p>
<html:submit property="submit"><bean:message key="button.import"/></html:submit>
<html:submit property="submit"><bean:message key="button.importall"/></html:submit>
<html:cancel/>
</html:form>
</logic:notEmpty>
<p><html:link page="/admin/listUser.do">Users</html:link></p>
</body>
</html>
