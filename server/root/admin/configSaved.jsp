<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Server configuration saved</title></head>
<body>
<h1>Server configuration saved</h1>
<p>The configuration file is saved. Settings read at start take effect when the server is started again.</p>
<p><html:link page="/admin/editConfig.do">Server configuration</html:link> |
<html:link page="/admin/index.jsp">Console</html:link></p>
</body>
</html>
