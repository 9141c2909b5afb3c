<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Files</title></head>
<body>
<h1>Files</h1>
<table border="1">
<tr><th>Path</th><th></th></tr>
<logic:present name="files">
<logic:iterate id="f" name="files" type="java.lang.String">
<tr>
<% if (f.endsWith("/")) { %>
<td><t:link page="/admin/navigateFileSystem.do"><t:linkparam id="path"><bean:write name="f" filter="false"/></t:linkparam><bean:write name="f"/></t:link></td>
<td><t:link page="/admin/editACL.do"><t:linkparam id="file"><bean:write name="f" filter="false"/></t:linkparam>Access control</t:link></td>
<% } else { %>
<td><bean:write name="f"/></td>
<td><t:link page="/admin/editACL.do"><t:linkparam id="file"><bean:write name="f" filter="false"/></t:linkparam>Access control</t:link>
<t:link page="/admin/editEvent.do"><t:linkparam id="file"><bean:write name="f" filter="false"/></t:linkparam>Schedule an e-mail</t:link></td>
<% } %>
</tr>
</logic:iterate>
</logic:present>
</table>
<p>
<html:link page="/admin/navigateFileSystem.do">Projects folder</html:link> |
<html:link page="/admin/index.jsp">Console</html:link>
</p>
</body>
</html>
