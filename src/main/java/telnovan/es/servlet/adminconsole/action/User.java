/*
 * Handles the user administration pages over the internal user database, with the mapping
 * parameter choosing delete, save, list or edit. The edit step loads a record into a UserForm,
 * masks the password with a placeholder and saves a transaction token. The save step checks that
 * token and the fields, keeps the stored password where the placeholder is unchanged or the user
 * is native, otherwise encodes the new one, and then inserts or updates the record. The list step
 * sorts all users except the scheduler and anonymous accounts, and delete refuses the admin and
 * scheduler accounts.
 */
package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.DatabaseException;
import telnovan.es.db.InternalDatabase;
import telnovan.es.db.InternalUserDatabase;
import telnovan.es.db.ServerDatabase;
import telnovan.es.db.UserRecord;
import telnovan.es.db.UserRecordComparator;
import telnovan.es.servlet.adminconsole.form.UserForm;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import netcharts.graphics.NFParseStream;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class User extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Extract attributes we will need
        ActionForward forward = null;
        String parameter = mapping.getParameter();

        if("delete".equals(parameter)) {
            forward = deleteUser(mapping, form, request, response);
        } else if("save".equals(parameter)) {
            forward = saveUser(mapping, form, request, response);
        } else if("list".equals(parameter)) {
            forward = listUser(mapping, form, request, response);
        } else if("edit".equals(parameter)) {
            forward = editUser(mapping, form, request, response);
        }
        // An unknown parameter returns a null forward.
        return(forward);
    }

    protected ActionForward deleteUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        InternalDatabase users = new InternalUserDatabase();
        ActionErrors errors = new ActionErrors();

        String userName = request.getParameter("user");
        if(userName==null) {
            errors.add("user", new ActionError("error.userdelete.notspecified"));
        } else {
            // The admin and scheduler accounts cannot be deleted; the error is attached to the
            // "user" field.
            if(ServerDatabase.getAdminUserName().equals(userName) ||
               ServerDatabase.getSchedulerUserName().equals(userName)) {
                errors.add("user", new ActionError("error.userdelete.system", userName));
            }
        }

        // Report any errors we have discovered back to the original form
        if (!errors.empty()) {
            saveErrors(request, errors);
            return(new ActionForward(mapping.getInput()));
        }

        // Reached only with a named user that is not a system account.
        users.delete(userName);
        return(mapping.findForward("success"));
    }

    protected ActionForward saveUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        getLocale(request);
        getResources(request);
        HttpSession session = request.getSession();
        InternalDatabase users = new InternalUserDatabase();
        ActionErrors errors = new ActionErrors();
        UserForm userForm = (UserForm) form;
        String action = request.getParameter("action");

        // A missing action is treated as create, the same default that editUser uses.
        if(action==null) action = "create";
        // Cancelled transaction?
        if (isCancelled(request)) return(mapping.findForward("success"));

        // Check for a valid token
        if (!isTokenValid(request))
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.transaction.token"));
        // Resetting after the check makes a second submit of the same page fail the token test.
        resetToken(request);

        // Validate the request parameters specified by the user
        UserRecord user = null;
        String uname = userForm.getUserName();
        try {
            // Uniqueness is checked only on create. A DatabaseException from the lookup is
            // ignored, so in that case no uniqueness error is added.
            if("create".equals(action) && users.select(uname)!=null) {
                errors.add("username", new ActionError("error.userName.unique", userForm.getUserName()));
            }
        } catch(DatabaseException dex) {}
        // Native users skip the password checks. Otherwise both password fields must be non-empty.
        if(!Boolean.valueOf(userForm.getIsNative()).booleanValue()) {
            //password validation
            String tempStr = userForm.getPassword();
            if(tempStr==null || tempStr.length()<1) {
                errors.add("password", new ActionError("error.password.required"));
            }
            tempStr = userForm.getPassword2();
            if(tempStr==null || tempStr.length()<1) {
                errors.add("password2", new ActionError("error.password2.required"));
            }
        }

        // Report any errors we have discovered back to the original form
        if (!errors.empty()) {
            saveErrors(request, errors);
            // A fresh token lets the corrected form be submitted again.
            saveToken(request);
            return(new ActionForward(mapping.getInput()));
        }

        //store it in the database
        boolean isNative = Boolean.valueOf(userForm.getIsNative()).booleanValue();
        // A null value means the typed password is encoded below; a non-null value is stored as it
        // is. A native create stores "", a native edit keeps the stored password, a non-native
        // edit keeps it only when the placeholder is unchanged, and every other case encodes.
        String encodedPassword = null;
        if("create".equals(action) && isNative) {
            //a native user is not given a password here, as on import
            encodedPassword = "";
        }
        if("edit".equals(action)) {
            if(isNative) {
                //native users keep the password already stored
                encodedPassword = ((UserRecord)users.select(userForm.getUserName())).getPassword();
            } else {
                //was the password updated?
                if(userForm.getPassword().equals("SECUREDPASSWORD")) {
                    encodedPassword = ((UserRecord)users.select(userForm.getUserName())).getPassword();
                }
            }
        }
        user = new UserRecord(userForm.getUserName(),
                              userForm.getFullName(),
                              userForm.getEMailAddress(),
                              isNative,
                              encodedPassword==null ?
                                 NFParseStream.genKeyString(userForm.getUserName(), userForm.getPassword()) :
                                 encodedPassword
                              );
        // Any action other than create updates an existing record.
        if("create".equals(action)) {
            users.insert(user);
        } else {
            users.update(user);
        }

        // Remove the obsolete form bean
        if (mapping.getAttribute() != null) {
            // The form bean is taken out of the scope it lives in, so a later request does not
            // reuse the submitted values.
            if ("request".equals(mapping.getScope())) {
                request.removeAttribute(mapping.getAttribute());
            } else {
                session.removeAttribute(mapping.getAttribute());
            }
        }

        //Need to relog in again
        if(encodedPassword==null &&
           ServerDatabase.getAdminUserName().equals(userForm.getUserName())) {
            return(mapping.findForward("relog"));
        }
        return(mapping.findForward("success"));
    }

    protected ActionForward listUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Extract attributes we will need
        getLocale(request);
        getResources(request);
        request.getSession();
        InternalDatabase users = new InternalUserDatabase();
        mapping.getParameter();

        Vector allUsers = users.selectAllRecords();

        //exclude internal users
        allUsers.remove(users.select(ServerDatabase.getSchedulerUserName()));
        allUsers.remove(users.select(ServerDatabase.getAnonymousUserName()));

        String sort = request.getParameter("sort");
        if(sort==null) sort = "uname";
        UserRecordComparator comparator=null;
        // "fname" sorts by full name; "uname", a missing value or any other value sorts by user
        // name.
        if(sort.equals("uname")) {
            comparator=new UserRecordComparator(UserRecordComparator.USER_NAME);
        } else if(sort.equals("fname")) {
            comparator=new UserRecordComparator(UserRecordComparator.FULL_NAME);
        } else {
            comparator=new UserRecordComparator(UserRecordComparator.USER_NAME);
        }
        Collections.sort(allUsers, comparator);

        // Save the user database in the request
        request.setAttribute("users", allUsers);
        return(mapping.findForward("success"));
    }

    protected ActionForward editUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Extract attributes we will need
        getLocale(request);
        getResources(request);
        HttpSession session = request.getSession();
        InternalDatabase users = new InternalUserDatabase();
        mapping.getParameter();

        String userName = request.getParameter("user");
        String action = request.getParameter("action");
        if(action==null) action = "create";
        UserRecord user = null;
        // On create nothing is loaded, so the form stays blank.
        if(!"create".equals(action)) {
            user = (UserRecord) users.select(userName);
        }

        // Is there an action form bean for this mapping?
        if (form == null) {
            // Create an action form bean of the specified type
            form = new UserForm();

            // Save the newly created form bean in the appropriate scope
            if ("request".equals(mapping.getScope())) {
                // With no form bean, one is created and stored under the mapping's attribute in
                // request or session scope, where the page expects it.
                request.setAttribute(mapping.getAttribute(), form);
            } else {
                session.setAttribute(mapping.getAttribute(), form);
            }
        }

        // Populate the action form with the specified instance properties
        UserForm userForm = (UserForm) form;
        if(user!=null) {
            try {
                // Copies the record's matching bean properties into the form. The placeholders
                // then replace the passwords, so the stored password never reaches the page and
                // saveUser can tell that it is unchanged.
                PropertyUtils.copyProperties(userForm, user);
                userForm.setAction(action);
                userForm.setPassword("SECUREDPASSWORD");
                userForm.setPassword2("SECUREDPASSWORD");
            } catch (InvocationTargetException e) {
                // The exception thrown inside the property copy is unwrapped when present and
                // passed on as the cause of a ServletException.
                Throwable t = e.getTargetException();
                if (t == null) {
                    t = e;
                }
                throw new ServletException("userform.populate", t);
            } catch (Throwable t) {
                throw new ServletException("userform.populate", t);
            }
        }

        // The saved token is what the following saveUser call checks with isTokenValid.
        saveToken(request);
        return(mapping.findForward("success"));
    }
}
