<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>Embedded-server archive not built</title></head>
<body>
<h1>Embedded-server archive not built</h1>
<p><bean:write name="errMsg" ignore="true"/></p>
<p><html:link page="/admin/editEmbeddedServer.do">Embedded-server archive</html:link> |
<html:link page="/admin/index.jsp">Console</html:link></p>
</body>
</html>
