<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Embedded-server archive built</title></head>
<body>
<h1>Embedded-server archive built</h1>
<p>Download:
<t:link page="/servlet/BinaryFileStreamerServlet"><t:linkparam id="fileName"><bean:write name="fileName" filter="false"/></t:linkparam><t:linkparam id="displayName"><bean:write name="displayName" filter="false"/></t:linkparam><bean:write name="displayName"/></t:link>
</p>
<p><html:link page="/admin/index.jsp">Console</html:link></p>
</body>
</html>
