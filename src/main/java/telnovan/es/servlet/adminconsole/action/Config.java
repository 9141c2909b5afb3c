/*
 * Struts action whose mapping parameter picks a branch. "edit" copies every server configuration
 * parameter from the shared ConfigAccess instance into a ServerConfigForm and issues a transaction
 * token. "save" checks that token, then uses bean introspection over the form's String getters to
 * push values back into the parameter table and write it out. Form properties follow a naming
 * scheme: a parameter X is paired with optional XDisabled and XDescription properties. The save
 * branch needs the token set by a preceding edit.
 */
package telnovan.es.servlet.adminconsole.action;

import telnovan.es.servlet.adminconsole.form.ServerConfigForm;
import telnovan.es.util.BeanUtil;
import telnovan.es.util.ConfigAccess;
import telnovan.es.util.ConfigParameter;
import telnovan.es.util.NameValuePair;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public final class Config extends Action {
  
    //--------------------------------------------
    // Selector ids and keys
    //--------------------------------------------
    protected static String DISABLED = "Disabled";
    /**
     * Suffixes that mark a form property as a parameter's disabled flag or description; getType
     * and getPropertyName test for them with endsWith.
     */
    protected static String DESCRIPTION = "Description";
    /**
     * Codes returned by getType; saveConfig stores a value only for TYPE_PROPERTY and
     * TYPE_DISABLED, so description properties are not written back.
     */
    protected static int TYPE_UNKNOWN = -1;
    protected static int TYPE_PROPERTY = 1;
    protected static int TYPE_DISABLED = 2;
    protected static int TYPE_DESCRIPTION = 3;
    

    //--------------------------------------------
    // Formatting Guides
    //--------------------------------------------
    public static final String DATE_FORMAT="MM/dd/yyyy";
    public static final String TIME_FORMAT="xx:yy  xx={0,1,...,23};yy={0,1,...,59}";
    public static final String BOOLEAN_FORMAT="true | false";
 

    //--------------------------------------------
    // main method
    //--------------------------------------------
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {
        
        ActionForward forward = null;
        // The branch comes from the action mapping's configured parameter; a parameter matching
        // none of the three leaves forward null, and null is what gets returned.
        String param = mapping.getParameter();

        if ("edit".equals(param)) {
            forward = editConfig(mapping,form,request,response);
        }
        else if ("save".equals(param)) {
            forward = saveConfig(mapping,form,request,response);
        }
        else if ("success".equals(param)) {
            forward = mapping.findForward("success");
        }

        return forward;

    }

    //--------------------------------------------
    // This action provides the popup edit screen
    //--------------------------------------------
    protected ActionForward editConfig(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
        throws Exception {

        // When Struts supplies no form, one is created and stored under the mapping's attribute
        // name, in request scope only for "request" and in the session for any other scope.
        ActionForm configForm = form;
        Locale locale = getLocale(request);
        MessageResources resources = getResources(request);
        HttpSession session = request.getSession();

        // Create a new config form bean instance and push it out to request or session
        if (configForm == null) {
            configForm = new ServerConfigForm();
            if ("request".equals(mapping.getScope())) {
                request.setAttribute(mapping.getAttribute(), configForm);
            }
            else {
                session.setAttribute(mapping.getAttribute(), configForm);
            }
        }

        // Copy in configuration values
        ServerConfigForm serverConfigForm = (ServerConfigForm) configForm;
        // Each parameter is matched to form properties by name; a parameter whose converted name
        // has no setter on the form is skipped.
        Enumeration en = ConfigAccess.getInstance().getParameters().elements();
        while (en.hasMoreElements()) {
            NameValuePair p = (NameValuePair) en.nextElement();
            // The converted name is the base for all three setter calls below: the value, name
            // plus "Disabled", and name plus "Description".
            String propname = ConfigAccess.toInitLower(p.getName());
      
            try {
                // NoSuchMethodException is swallowed so the form only needs properties for the
                // parameters it displays.
                PropertyUtils.setSimpleProperty(serverConfigForm, propname, p.getValue());
            }
            catch (NoSuchMethodException e) {
                // no such property - OK
            }

            if (p instanceof ConfigParameter) {
                try {
                    ConfigParameter cp = (ConfigParameter) p;
                    // The disabled flag is normalized through trueFalse, e.g. "on" becomes "true"
                    // and null becomes "false".
                    PropertyUtils.setSimpleProperty(serverConfigForm, propname + Config.DISABLED, trueFalse(cp.getDisabled()));
                }
                catch (NoSuchMethodException e) {
                    // no such property - OK
                }
            }
 
            try {
                PropertyUtils.setSimpleProperty(serverConfigForm, propname + Config.DESCRIPTION, p.getDescription());
            }
            catch (NoSuchMethodException e) {
                // no such property - OK
            }
        }

        // Stores the token that saveConfig later checks with isTokenValid; without it, a following
        // save reports error.transaction.token.
        saveToken(request);
        return (mapping.findForward("success"));

    }

    //--------------------------------------------
    // This action stores the <request> parameters
    //--------------------------------------------
    protected ActionForward saveConfig(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
        throws Exception {
        
        // Extract attributes we will need
        Locale locale = getLocale(request);
        MessageResources resources = getResources(request);
        HttpSession session = request.getSession();

        // A cancel returns before the token check and reset, so a cancelled submit leaves the
        // current token in place.
        ActionErrors errors = new ActionErrors();

        // Check for cancel
        if (isCancelled(request))
            return (mapping.findForward("cancel"));

        // Is this a valid transaction?
        if (!isTokenValid(request))
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.transaction.token"));

        // Reset the valid token
        resetToken(request);

        // Check the form object
        if (form == null)
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.internal.formobject"));

        // Have we encountered errors?
        if (!errors.empty()) {
            // On a token or form error a fresh token is saved, so the same form can be resubmitted
            // from the input page.
            saveErrors(request, errors);
            saveToken(request);
            return (new ActionForward(mapping.getInput()));
        }

    
        // Read out the introspection objects
        BeanInfo info = Introspector.getBeanInfo(form.getClass());
        // Property descriptors cover every readable bean property of the form class, including
        // inherited ones, so the filters below decide which ones count.
        PropertyDescriptor[] pdescrs = info.getPropertyDescriptors();

        // Iterate over the available properties
        for (int i=0; i<pdescrs.length; i++) {

            // For each property, check if there is an available getter
            Method getter = pdescrs[i].getReadMethod();
            // Properties without a getter are skipped.
            if (getter != null) {

                // Get the parameter and return value types
                Class[] ptypes = getter.getParameterTypes();
                Class rtype = getter.getReturnType();

                // Check if the getter is a simple String method
                if ((ptypes != null) && (ptypes.length == 0) && String.class.isAssignableFrom(rtype)) {

                    // Extract name of the value
                    String prop = BeanUtil.removePrefix(getter.getName(), "get");
                    // getPropertyName strips a trailing suffix, e.g. a prop of "MaxUsersDisabled"
                    // gives "MaxUsers" and getType gives TYPE_DISABLED, while "MaxUsers" maps to
                    // itself as TYPE_PROPERTY.
                    String paramName = getPropertyName(prop);

                    // Check if this value really represents a property
                    if (paramName != null) {

                        // Method access - this is probably and expensive operation when compared with a direct call
                        String res = null;
                        // Any Throwable, whether from the getter, the casts or the table update,
                        // ends the loop at the first failing property. Updates already put into
                        // the in-memory table remain, but write() is not reached.
                        try {
                            // The null argument array is accepted for a no-argument getter.
                            res = (String) getter.invoke(form, null);
                        
                            // What type is this property
                            int type = getType(prop);

                            // Load the original configuration parameter
                            NameValuePair p = (NameValuePair) ConfigAccess.getInstance().getParameters().get(paramName);
                            // A name not yet in the table gets a new ConfigParameter, so the form
                            // can introduce parameters that the configuration did not hold.
                            if (p == null)
                                p = new ConfigParameter();
                        
                            // Store the property name
                            p.setName(paramName);
                        
                            // Store the property value
                            if (Config.TYPE_PROPERTY == type) {
                                // For a description property neither branch runs; the parameter is
                                // only re-put with its name.
                                p.setValue(res);
                            }
                            else if (Config.TYPE_DISABLED == type) {
                                // A disabled flag is kept only on ConfigParameter entries; a plain
                                // NameValuePair ignores it.
                                if (p instanceof ConfigParameter)
                                    ((ConfigParameter) p).setDisabled(trueFalse(res));
                            }

                            // Update the server configuration
                            ConfigAccess.getInstance().getParameters().put(paramName, p);
                        }
                        catch (Throwable e) {
                            // Embed error info
                            errors.add(paramName, new ActionError("error." + paramName + ".set", res, e.getMessage()));
                            
                            // Have we encountered errors?
                            if (!errors.empty()) {
                                // The error is keyed by the parameter name and carries the
                                // getter's result and the exception message; a new token lets the
                                // input page resubmit.
                                saveErrors(request, errors);
                                saveToken(request);
                                return (new ActionForward(mapping.getInput()));
                            }
                        }
                    
                    }

                }
            }
        }

        // Writes the updated parameter table once, after every qualifying property has been
        // applied.
        ConfigAccess.getInstance().write();
 

    // Remove the obsolete form bean
    if (mapping.getAttribute() != null) {
        // The form bean is removed from the same scope rule used when it was stored: request for
        // "request", otherwise the session.
        if ("request".equals(mapping.getScope()))
            request.removeAttribute(mapping.getAttribute());
        else
            session.removeAttribute(mapping.getAttribute());
    }

    // Forward control to the specified success URI
    return (mapping.findForward("success"));

    }

    //--------------------------------------------
    // Obtain the property type by method name
    //--------------------------------------------
    protected int getType(String methodName) {

        // A null name yields TYPE_UNKNOWN, which matches neither store branch in saveConfig.
        if (methodName == null)
            return Config.TYPE_UNKNOWN;

        // The Disabled suffix is tested first; any name ending in neither suffix is treated as the
        // parameter value itself, e.g. "Port" gives TYPE_PROPERTY.
        if (methodName.endsWith(Config.DISABLED))
            return Config.TYPE_DISABLED;
    
        else if (methodName.endsWith(Config.DESCRIPTION))
            return Config.TYPE_DESCRIPTION;
    
        else
            return Config.TYPE_PROPERTY;

    }

    //--------------------------------------------
    // Obtain the property name by method name
    //--------------------------------------------
    protected String getPropertyName(String methodName) {

        // A null name comes back as null, which makes saveConfig skip the property.
        if (methodName == null)
            return methodName;

        // Because endsWith holds, lastIndexOf finds the suffix at the end, so only that suffix is
        // cut, e.g. "TimeoutDescription" becomes "Timeout".
        if (methodName.endsWith(Config.DISABLED))
            return (methodName.substring(0, methodName.lastIndexOf(Config.DISABLED)));
    
        else if (methodName.endsWith(Config.DESCRIPTION))
            return (methodName.substring(0, methodName.lastIndexOf(Config.DESCRIPTION)));
    
        else
            return methodName;

    }

    //--------------------------------------------
    // Convert "on" to a boolean "true" String
    //--------------------------------------------
    protected String trueFalse(String in) {
    // Any input other than "on" or "true", ignoring case, and null, gives "false"; "on" is the
    // value an HTML checkbox sends when ticked.
    String res = "false";
    if (in != null) {
        if ("on".equalsIgnoreCase(in) || "true".equalsIgnoreCase(in))
            res = "true";
    }
    return res;
    }


}
