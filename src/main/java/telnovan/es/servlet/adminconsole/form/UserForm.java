/*
 * Struts form for a user's name, full name, e-mail and password pair, with isNative flagging the
 * kind of user. Validate requires the user name and full name. It checks that the two passwords
 * match unless isNative reads true, and checks the e-mail shape when one is given.
 */
package telnovan.es.servlet.adminconsole.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for creating or editing a user.
 *
 */
public final class UserForm extends ActionForm
{
    private String action = "create";
    private String fullName = null;
    private String password = null;
    private String password2 = null;
    private String eMailAddress = null;
    private String userName = null;
    private String isNative = null;

    public String getAction()
    {
        return this.action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getFullName()
    {
        return this.fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getPassword()
    {
        return this.password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword2()
    {
        return this.password2;
    }

    public void setPassword2(String password2)
    {
        this.password2 = password2;
    }

    public String getEMailAddress()
    {
        return this.eMailAddress;
    }

    public void setEMailAddress(String eMailAddress)
    {
        this.eMailAddress = eMailAddress;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getIsNative()
    {
        return this.isNative;
    }

    public void setIsNative(String isNative)
    {
        this.isNative = isNative;
    }


	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
        action = "create";
        fullName = null;
        password = null;
        password2 = null;
        eMailAddress = null;
        userName = null;
        isNative = null;
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{

		ActionErrors errors = new ActionErrors();

		if(userName == null || userName.length() < 1 )
		{
        	errors.add("userName", new ActionError("errors.required", "User Name"));
		}

		// Boolean.valueOf is true only for "true" in any letter case, so a null or any other value
		// runs the match check.
		if(!Boolean.valueOf(isNative).booleanValue())
		{
    		// A null password skips the comparison even if password2 is filled; "abc" against
    		// "abd" or against null adds error.password.match.
    		if(this.password!=null && !this.password.equals(this.password2))
    		{
            	errors.add("password2", new ActionError("error.password.match"));
    		}
		}

		// E-mail is optional; when given it needs an @ that is neither first nor last, so "a@b"
		// passes and "@b" or "a@" fails.
		if(eMailAddress != null && eMailAddress.length() >= 1 )
		{
			int i = eMailAddress.indexOf("@");
			if(i < 1 || i >= eMailAddress.length() - 1 )
			{
	        	// The error key is EMailAddress, the bean property name, and the message quotes
	        	// the address as entered.
	        	errors.add("EMailAddress", new ActionError("error.email.format", eMailAddress));
			}
		}

		if(fullName == null || fullName.length() < 1)
		{
        	errors.add("fullName", new ActionError("errors.required", "Full Name"));
		}

		return errors;

	}
}
