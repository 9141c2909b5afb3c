/*
 * Lists native users who are not yet in the internal user database and imports chosen ones into
 * it, with the mapping parameter selecting which step runs. The "list" step parses the server's
 * native listing into NativeUser beans, stores them in the session under "nativeusers" and saves a
 * transaction token. The "save" step checks that token, reads the same session list, inserts the
 * chosen users and then drops the list. "list" must therefore run before "save" in the same
 * session.
 */
package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.InternalDatabase;
import telnovan.es.db.InternalUserDatabase;
import telnovan.es.db.ServerDatabase;
import telnovan.es.db.UserRecord;
import telnovan.es.servlet.adminconsole.bean.NativeUser;
import telnovan.es.servlet.adminconsole.form.NativeUserForm;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public final class Native extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        getLocale(req);
        MessageResources resources = getResources(req);
        HttpSession session = req.getSession();
        InternalDatabase userDB = new InternalUserDatabase();

        String parameter = mapping.getParameter();
        if(parameter!=null && parameter.equals("list")) {
            Vector nativeUserList = ServerDatabase.getNativeUserListing();
            Vector nativeUsers = new Vector();
            // The null test sits in the loop condition, so a null listing yields an empty list
            // instead of failing.
            for(int i=0;nativeUserList!=null && i<nativeUserList.size();i++) {
                String val = (String)nativeUserList.elementAt(i);
                if(val!=null) {
                    // Each entry holds an id and a full name split at the first '|'; for example
                    // "jdoe|Jane Doe" gives id "jdoe" and full name "Jane Doe", and any later '|'
                    // stays in the full name.
                    String id = val.substring(0, val.indexOf("|"));
                    String fname = val.substring(val.indexOf("|")+1, val.length());
                    NativeUser temp = new NativeUser() ;
                    temp.setUserName(id);
                    temp.setFullName(fname);
                    nativeUsers.add(temp);
                }
            }
            // Drops every bean that compares equal to a record already in the internal database,
            // so the page offers only users still to be imported.
            nativeUsers.removeAll(userDB.selectAllRecords());

            session.setAttribute("nativeusers", nativeUsers);
            saveToken(req);
            return (mapping.findForward("success"));
        } else if(parameter!=null && parameter.equals("save")) {
            ActionErrors errors = new ActionErrors();

            if (isCancelled(req)) {
                return (mapping.findForward("success"));
            }
            // A stale or already used token adds an error; resetting it straight after means
            // resubmitting the same page fails the check.
            if(!isTokenValid(req)) {
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.transaction.token"));
            }
            resetToken(req);
            if (form == null) {
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.internal.formobject"));
            }

            if (!errors.empty()) {
                // Save our error messages and return to the input page
                saveErrors(req, errors);

                // Save a new transaction token to create the next form with
                saveToken(req);

                // Forward control back to the input form
                return new ActionForward(mapping.getInput());
            }

            NativeUserForm nform = (NativeUserForm)form;
            // This is the list that the "list" step stored, so the import works on what the page
            // showed.
            Vector nativeUsers = (Vector)session.getAttribute("nativeusers");
            Vector usersToImport = new Vector();

            // The pressed button is found by comparing the submitted value with the localized
            // labels. "import" takes the first bean whose user name matches the form, "importall"
            // takes the whole list, and any other value imports nothing.
            if(resources.getMessage("button.import").equals(req.getParameter("submit"))) {
                for(int i=0;i<nativeUsers.size();i++) {
                    NativeUser temp = (NativeUser) nativeUsers.elementAt(i);
                    if(nform.getUserName().equals(temp.getUserName())) {
                        usersToImport.add(temp) ;
                        break;
                    }
                }
            } else if(resources.getMessage("button.importall").equals(req.getParameter("submit"))) {
                usersToImport = nativeUsers;
            }

            for(int i=0;i<usersToImport.size();i++) {
                NativeUser temp = (NativeUser) usersToImport.elementAt(i);
                // Imported users are stored as native with a single-space e-mail and an empty
                // password, the same empty password that saveUser in User gives a newly created
                // native user.
                userDB.insert(new UserRecord(temp.getUserName(), temp.getFullName(), " ", true, ""));
            }
            // Removing the list means a later save cannot import from an outdated listing.
            session.removeAttribute("nativeusers");
            return (mapping.findForward("success"));
        }
        // Any other parameter value just forwards to "success".
        return (mapping.findForward("success"));
    }
}
