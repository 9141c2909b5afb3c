<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/telnovan.tld" prefix="t" %>
<html>
<head><title>Delete event</title></head>
<body>
<h1>Delete event</h1>
<p>Delete the scheduled e-mail event <bean:write name="id" ignore="true"/>
<logic:present name="url">of <bean:write name="url"/></logic:present>?</p>
<p>
<logic:present name="id">
<t:link page="/admin/deleteEvent.do"><t:linkparam id="id"><bean:write name="id" filter="false"/></t:linkparam><logic:present name="url"><t:linkparam id="url"><bean:write name="url" filter="false"/></t:linkparam></logic:present>Delete</t:link> |
</logic:present>
<html:link page="/admin/listEvent.do">Cancel</html:link>
</p>
</body>
</html>
