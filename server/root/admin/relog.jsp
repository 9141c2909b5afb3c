<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Password changed</title></head>
<body>
<h1>Password changed</h1>
<p>The administrator's password has changed. Log in again with the new password.</p>
<p><html:link page="/admin/index.jsp">Console</html:link></p>
</body>
</html>
