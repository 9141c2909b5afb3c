<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="telnovan.es.servlet.adminconsole.form.EventForm" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%
// a new event for a file from the file browser starts with that file's URL
EventForm ef = (EventForm) request.getAttribute("eventForm");
if ((ef != null) && ((ef.getUrl() == null) || (ef.getUrl().length() == 0)))
	ef.setUrl(ef.getFile());
%>
<html>
<head><title>Scheduled e-mail event</title></head>
<body>
<h1>Scheduled e-mail event</h1>
<html:errors/>
<html:form action="/admin/saveEvent">
<html:hidden property="id"/>
<html:hidden property="file"/>
<html:hidden property="isChart"/>
<table>
<tr><td>URL</td><td><html:text property="url" size="50"/></td></tr>
<tr><td>Execute</td><td>
<html:radio property="scheme" value="DAILY"/>daily
<html:radio property="scheme" value="WEEKLY"/>weekly
<html:radio property="scheme" value="MONTHLY"/>monthly
</td></tr>
<tr><td>Start date (MM/dd/yyyy)</td><td><html:text property="startDate" size="10"/></td></tr>
<tr><td>Stop date (MM/dd/yyyy)</td><td><html:text property="stopDate" size="10"/></td></tr>
<tr><td>Time</td><td>
<html:select property="hour"><logic:present name="hours"><html:options name="hours"/></logic:present></html:select> :
<html:select property="minute"><logic:present name="minutes"><html:options name="minutes"/></logic:present></html:select>
<html:select property="ampm"><html:option value="AM">AM</html:option><html:option value="PM">PM</html:option></html:select>
</td></tr>
<tr><td>E-mail</td><td>
<html:radio property="action" value="NONE"/>none
<html:radio property="action" value="EMAILLINK"/>link
<html:radio property="action" value="EMAILATTACHMENT"/>attachment
<logic:equal name="eventForm" property="isChart" value="true"><html:radio property="action" value="EMAILINCLUDE"/>included</logic:equal>
</td></tr>
<tr><td>Owner</td><td><html:text property="owner" size="40"/></td></tr>
<tr><td>Subject</td><td><html:text property="subject" size="40"/></td></tr>
<tr><td>Message</td><td><html:textarea property="message" rows="4" cols="40"/></td></tr>
<tr><td>Users</td><td>
<html:select property="recipientUsers" multiple="true" size="6">
<logic:present name="users">
<html:options collection="users" property="userName" labelProperty="fullName"/>
</logic:present>
</html:select>
</td></tr>
<tr><td>Groups</td><td>
<html:select property="recipientGroups" multiple="true" size="6">
<logic:present name="groups">
<html:options collection="groups" property="groupName" labelProperty="groupName"/>
</logic:present>
</html:select>
</td></tr>
<tr><td>Other addresses (comma-separated)</td><td><html:text property="miscRecipients" size="50"/></td></tr>
</table>
<html:submit value="Save"/> <html:cancel/>
</html:form>
</body>
</html>
