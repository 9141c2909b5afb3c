<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="telnovan.es.db.EventRecord, telnovan.es.db.URLEventRecord, telnovan.es.db.URLEventRecord2, java.text.SimpleDateFormat" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Scheduled e-mail events</title></head>
<body>
<h1>Scheduled e-mail events</h1>
<html:errors/>
<table border="1">
<tr><th>URL</th><th>Execute</th><th>Start</th><th>Stop</th><th>Time</th><th></th></tr>
<logic:present name="events">
<logic:iterate id="e" name="events" type="telnovan.es.db.EventRecord">
<%
// the event's URL is in its data, an older or a newer URL record
String url = (e.m_data instanceof URLEventRecord) ? ((URLEventRecord) e.m_data).getUrl() : ((URLEventRecord2) e.m_data).getUrl();
int day = e.getDay().intValue();
SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy");
%>
<tr>
<td><%= org.apache.struts.util.ResponseUtils.filter(url) %></td>
<td><%= (day == -1) ? "daily" : (day == -99) ? "weekly" : "monthly" %></td>
<td><%= dates.format(e.getStartDate().getTime()) %></td>
<td><%= dates.format(e.getStopDate().getTime()) %></td>
<td><%= new java.text.DecimalFormat("00").format(e.getHour()) %>:<%= new java.text.DecimalFormat("00").format(e.getMinute()) %></td>
<td>
<t:link page="/admin/editEvent.do"><t:linkparam id="id"><bean:write name="e" property="id" filter="false"/></t:linkparam><t:linkparam id="file"><%= url %></t:linkparam>Edit</t:link>
<t:link page="/admin/deleteConfirmEvent.do"><t:linkparam id="id"><bean:write name="e" property="id" filter="false"/></t:linkparam>Delete</t:link>
</td>
</tr>
</logic:iterate>
</logic:present>
</table>
<p>
<html:link page="/admin/editEvent.do">New event</html:link> |
<html:link page="/admin/navigateFileSystem.do">Files</html:link> |
<html:link page="/admin/index.jsp">Console</html:link>
</p>
</body>
</html>
