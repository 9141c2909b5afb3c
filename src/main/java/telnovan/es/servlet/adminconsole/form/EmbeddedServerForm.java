/*
 * Struts validator form for the embedded server settings: working directory, application server
 * base URL and extra jar paths. Before population, reset sets any matching "<name>Disabled"
 * property to "false", then clears the three settings. Validate requires the directory and a base
 * URL that java.net.URL can parse.
 */
package telnovan.es.servlet.adminconsole.form;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Form bean for the embedded server settings.
 *
 */
public final class EmbeddedServerForm extends ValidatorForm
{
	private String workingDir = null;
	private String appServerBaseUrl = null;
    private String additionalJars[] = null;


	public String getWorkingDir()
	{
		return this.workingDir;
	}


	public void setWorkingDir(String workingDir)
	{
		this.workingDir = workingDir;
	}



    public String[] getAdditionalJars()
    {
        return this.additionalJars;
    }


    public void setAdditionalJars(String[] additionalJars)
    {
        this.additionalJars = additionalJars;
    }



	public String getAppServerBaseUrl()
	{
		return this.appServerBaseUrl;
	}


	public void setAppServerBaseUrl(String appServerBaseUrl)
	{
		this.appServerBaseUrl = appServerBaseUrl;
	}





	public void reset(ActionMapping mapping,
					  HttpServletRequest request)
	{
	 	// Parameter names come from the current request, so the flag handling only acts on fields
	 	// that this submission actually sent.
	 	Enumeration parameters = request.getParameterNames();
	    PropertyDescriptor properties[] = null;
	    try
	    {
	        // If introspection fails, properties stays null and the loop below is skipped, leaving
	        // only the field clearing.
	        BeanInfo info = Introspector.getBeanInfo(getClass());
	        properties = info.getPropertyDescriptors();
	    }
	    catch (Exception e) {}

	    // For each submitted parameter with a matching "<name>Disabled" property
	    // whose own parameter is absent, set that property to "false".
	    while (properties != null && parameters.hasMoreElements() )
	    {
	        String parameterName = (String) parameters.nextElement();
	        // Names that already end in Disabled are skipped, so only base names are paired with a
	        // <name>Disabled property.
	        if ( parameterName.endsWith("Disabled") )
	        {
	            continue;
	        }
	        for (int i = 0; i < properties.length; i++)
	        {
	            if ( properties[i].getName().equals(parameterName + "Disabled") && request.getParameter(parameterName + "Disabled") == null )
	            {
	                Method writeMethod = properties[i].getWriteMethod();
	                try
	                {
	                    // Setter failures are ignored, and the break stops the search once the
	                    // matching property is found.
	                    writeMethod.invoke(this, new Object[]{"false"});
	                }
				    catch (Exception e) {}
		     	    break;
		    	}
			}
		}

		// Clearing runs after the loop, so these three fields are always null when population
		// starts.
		this.workingDir = null;
        this.appServerBaseUrl = null;
        this.additionalJars = null;
	}


	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{

		ActionErrors errors = new ActionErrors();

		if(this.workingDir == null || this.workingDir.length() < 1 )
		{
            errors.add("workingDir", new ActionError("errors.required", "workingDir"));
		}

		if(this.appServerBaseUrl == null || this.appServerBaseUrl.length() < 1 )
		{
            errors.add("appServerBaseUrl", new ActionError("errors.required", "appServerBaseUrl"));
		}
		else
		{
			try
			{
			 	// The value is trimmed before parsing but stored untrimmed; a value without a
			 	// scheme, such as server/app, throws MalformedURLException and adds the custom
			 	// error.
			 	new URL(this.appServerBaseUrl.trim());
			}
			catch(MalformedURLException e)
			{
                errors.add("appServerBaseUrl", new ActionError("errors.custom", "appServerBaseUrl", " - This is not a valid URL" ));
			}

		}



		return errors;

	}

}
