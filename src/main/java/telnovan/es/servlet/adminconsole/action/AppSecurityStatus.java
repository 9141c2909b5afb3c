/*
 * Reports whether access security is on for the developer, projects and root applications by
 * reading each one's ACL record from the internal ACL database. It publishes the three results as
 * "true"/"false" string request attributes for the view, then forwards to "success". A lookup that
 * throws, including a null record failing on getDisableSecurity, counts as security off.
 */
package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.AclRecord;
import telnovan.es.db.InternalAclDatabase;
import telnovan.es.db.InternalDatabase;
import telnovan.es.db.ServerDatabase;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public final class AppSecurityStatus extends Action {
    
    
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {
        
        // Extract attributes we will need
        Locale locale = getLocale(request);
        MessageResources resources = getResources(request);
        HttpSession session = request.getSession();
        
        // Load the current ACL information, if any
        boolean projects = false;
        boolean developer = false;
        boolean root = false;
        
        // Each application is looked up in its own try block, so a missing or broken record for
        // one application leaves the other two results unaffected.
        InternalDatabase idb = new InternalAclDatabase();
        AclRecord rec = null;
        
        try {
            rec = (AclRecord) idb.select(ServerDatabase.getDeveloperApplicationName());
            // Security is on when the record's disable flag is false; a record with the flag set
            // yields false here.
            developer = !(rec.getDisableSecurity());
        }
        catch (Exception e) {
            developer = false;
        }
        
        try {
            rec = (AclRecord) idb.select(ServerDatabase.getProjectsApplicationName());
            projects = !(rec.getDisableSecurity());
        }
        catch (Exception e) {
            projects = false;
        }
        
        try {
            rec = (AclRecord) idb.select(ServerDatabase.getRootApplicationName());
            root = !(rec.getDisableSecurity());
        }
        catch (Exception e) {
            // If there is no record in the ACLs, root security is off
            rec = new AclRecord(ServerDatabase.getRootApplicationName(), false);
            root = false;
        }
        
        // String.valueOf turns each boolean into the string "true" or "false" under a fixed
        // attribute name that the success view reads.
        request.setAttribute("projectsecurityon", String.valueOf(projects));
        request.setAttribute("developersecurityon", String.valueOf(developer));
        request.setAttribute("rootsecurityon", String.valueOf(root));
        
        return (mapping.findForward("success"));
        
    }
}
