<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Embedded-server archive</title></head>
<body>
<h1>Embedded-server archive</h1>
<html:errors/>
<html:form action="/admin/saveEmbeddedServer">
<table>
<tr><td>Working folder of the embedded server</td><td><html:text property="workingDir" size="50"/></td></tr>
<tr><td>Base URL of the application server</td><td><html:text property="appServerBaseUrl" size="50"/></td></tr>
<tr><td>Further jars of WEB-INF/lib</td><td>
<%
// the jars that may go into the archive
String[] jars = new java.io.File(application.getRealPath("/WEB-INF/lib")).list();
for (int i = 0; (jars != null) && (i < jars.length); i++) {
	if (!jars[i].endsWith(".jar")) continue;
%>
<html:multibox property="additionalJars" value="<%= jars[i] %>"/><%= jars[i] %><br>
<% } %>
</td></tr>
</table>
<html:submit value="Build"/> <html:cancel/>
</html:form>
</body>
</html>
