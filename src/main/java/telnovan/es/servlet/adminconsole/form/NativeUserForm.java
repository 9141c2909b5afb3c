/*
 * Struts form holding a single user name, cleared on reset and required by validate; an empty
 * string fails the same way as a missing value.
 */
package telnovan.es.servlet.adminconsole.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for a native user.
 *
 */
public final class NativeUserForm extends ActionForm
{
	/**
	 * The user name.
	 */
    private String userName = null;
	
	
	public String getUserName()
	{
		return this.userName;
	}
	
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	
	
	

	public void reset(ActionMapping mapping,
					  HttpServletRequest request)
	{
		this.userName = null;		
	}
	
	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) 
	{
		
		ActionErrors errors = new ActionErrors();
		
		// Only emptiness is tested: a name made of spaces has a length above zero and passes.
		if(this.userName == null || this.userName.length() < 1 )
		{
        	errors.add("userName", new ActionError("errors.required", "User Name"));
		}
	
		return errors;
		
	}
		
}
