/*
 * Struts form naming a group and the users in it; reset returns to the create action with no
 * members, and validate requires only a non-empty group name.
 */
package telnovan.es.servlet.adminconsole.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public final class GroupForm extends ActionForm
{
    private String action = "create";
    private String userMembers[] = new String[0];
    private String groupName = null;


    public String getAction()
    {
        return this.action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getGroupName()
    {
        return this.groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String[] getUserMembers()
    {
        return this.userMembers;
    }

    public void setUserMembers(String[] userMembers)
    {
        this.userMembers = userMembers;
    }

	public void reset(ActionMapping mapping,
					  HttpServletRequest request)
	{
				
		this.action = "create";
		this.groupName = null;
        // Members reset to an empty array, so a request that sends no members leaves none rather
        // than the previous list.
        this.userMembers = new String[0];
		
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{

		ActionErrors errors = new ActionErrors();

		// Members are not checked, so a group with no users passes.
		if(groupName == null || groupName.length() < 1 )
		{
            errors.add("groupName", new ActionError("errors.required", "Group Name"));
		}

		return errors;

	}

}
