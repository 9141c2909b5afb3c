/*
 * Struts form for changing an existing access entry, identified by type and name, with its new
 * permissions and a URL; reset restores the "edit" action and empty values.
 */
package telnovan.es.servlet.adminconsole.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public final class ACLAccessEditForm extends ActionForm
{
    private String action = "edit";
    private String type = null;
    private String name = null;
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

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }


    public String[] getPermissions()
    {
        return this.permissions;
    }

    public void setPermissions(String[] permissions)
    {
        this.permissions = permissions;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        action = "edit";
        url = null;
        name = null;
        type = null;
        // Permissions reset to an empty array rather than null, so a request that sends none
        // leaves an empty array and not the previous request's values.
        permissions = new String[0];
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {

        // No field is checked: the returned error list is always empty, so every submission passes
        // validation.
        ActionErrors errors = new ActionErrors();

        return errors;

    }

}
