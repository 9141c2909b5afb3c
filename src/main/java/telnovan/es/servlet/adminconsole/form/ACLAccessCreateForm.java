/*
 * Struts form for granting access. It gathers selected users, selected groups and permissions plus
 * a URL, and reset clears them back to empty arrays. Validate demands at least one user or group.
 */
package telnovan.es.servlet.adminconsole.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public final class ACLAccessCreateForm extends ActionForm
{
    private String action = "create";
    private String selectedUsers[] = new String[0];
    private String selectedGroups[] = new String[0];
    private String permissions[] = new String[0];
    private String url = null;


    public String getAction()
    {
        return this.action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String[] getSelectedUsers()
    {
        return selectedUsers;
    }

    public void setSelectedUsers(String[] selectedUsers)
    {
        this.selectedUsers = selectedUsers;
    }

    public String[] getSelectedGroups()
    {
        return selectedGroups;
    }

    public void setSelectedGroups(String[] selectedGroups)
    {
        this.selectedGroups = selectedGroups;
    }

    public String[] getPermissions()
    {
        return this.permissions;
    }

    public void setPermissions(String[] permissions)
    {
        this.permissions = permissions;
    }

    /**
     * Arrays go back to empty rather than null so the length checks in validate do not meet a null
     * after a request that omits them.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        action = "Create";
        url = null;
        selectedUsers = new String[0];
        selectedGroups = new String[0];
        permissions = new String[0];
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {

        ActionErrors errors = new ActionErrors();

        // Because && binds tighter than ||, the error fires when selectedUsers is null, or when it
        // is empty and the groups are null or empty; one selected group with an empty user array
        // passes.
        if(selectedUsers == null || selectedUsers.length < 1 && (selectedGroups == null || selectedGroups.length < 1))
        {
            errors.add("usergroup", new ActionError("errors.required", "At least one user or group"));
        }

        return errors;

    }

}
