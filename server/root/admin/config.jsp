<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>Server configuration</title></head>
<body>
<h1>Server configuration</h1>
<html:errors/>
<html:form action="/admin/saveConfig">
<table border="1">
<tr><th>Setting</th><th>Value</th><th>Disabled</th><th>Description</th></tr>
<%
// The settings of server.properties; the form's properties are their names as
// java.beans.Introspector gives them ("HostName" is "hostName", "JPGQuality" stays).
String[] settings = {
	"AclDB", "AllowDirectoryListing", "AllowedIPAddresses", "AppletChartName", "AuthDomain",
	"AuthPolicy", "AutoRefreshNativeUserListing", "CachePurgePercentage", "ChartCacheSize",
	"ChartImageName", "DataCacheSize", "DeniedIPAddresses", "DetailedMessageName", "EventDB",
	"FOPWorkarounds", "GroupDB", "HostIP", "HostName", "HtmlDir", "HttpPort", "IconDir",
	"IconTypeFile", "ImageCacheRootDir", "ImageDir", "JPGQuality", "JSPWorkDir", "MailHost",
	"MaxCacheSize", "MaxContentSize", "MaxImageFilesPerChart", "MaxNDSRows", "MaxVersions",
	"MimeTypeFile", "NDSPlugInInstancePerRequest", "PDFEmbedFonts", "PNGAlphaEncoding",
	"PNGCompression", "ReadOnlyNDS", "RedrawInterval", "ResourceFile", "RootDir", "RootDirs",
	"RuntimeProperties", "SVGEmbedFonts", "ServerCodebase", "ServerName",
	"TextLayoutBoundsCacheSize", "UseCdxExtension", "UseIPRestrictions", "UseJAIJPGEncoder",
	"UseLocalLinks", "UserDB"
};
for (int i = 0; i < settings.length; i++) {
	String p = java.beans.Introspector.decapitalize(settings[i]);
	String description = p + "Description";
%>
<tr>
<td><%= settings[i] %></td>
<td><html:text property="<%= p %>" size="40"/></td>
<td><% if (!p.equals("useJAIJPGEncoder")) { %><html:checkbox property="<%= p + \"Disabled\" %>"/><% } %></td>
<td><% if (!p.equals("useJAIJPGEncoder")) { %><bean:write name="serverConfigForm" property="<%= description %>" ignore="true"/><% } %></td>
</tr>
<% } %>
</table>
<html:submit value="Save"/> <html:cancel/>
</html:form>
</body>
</html>
