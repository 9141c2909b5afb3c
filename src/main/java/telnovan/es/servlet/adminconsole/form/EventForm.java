/*
 * Struts form describing a scheduled event: a target URL, schedule fields, start and stop dates,
 * and e-mail settings such as owner, subject, message and recipients. Validate checks the URL
 * shape, both dates and the scheme. It then applies one of two rule sets depending on whether
 * action is "NONE". For "EMAILINCLUDE" it also rejects URLs whose file type cannot be placed
 * inline.
 */
package telnovan.es.servlet.adminconsole.form;

import telnovan.es.util.ProjectUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public final class EventForm extends ActionForm
{
    private String isChart = null;
    private String file = null;
    private String id = null;
    private String scheme = null;
    private String month = null;
    private String day = null;
    private String weekday = null;
	private String hour = null;
	private String minute = null;
	private String ampm = null;
	/**
	 * Both dates are kept as text; validate only checks that they parse with the MM/dd/yyyy
	 * pattern.
	 */
	private String startDate = null;						// MM/DD/YYYY
	private String stopDate = null;							// MM/DD/YYYY
    private String action = null;							// email action
    private String url = null;								// url to email
	private String owner = null;							// email owner
	private String subject = null;							// email subject
	private String message = null;							// email message
    private String renderImage = null;
    private String authorized = null;
	/**
	 * Set to empty arrays here and in reset because validate reads their length without a null
	 * check.
	 */
	private String recipientUsers[] = new String[0];		// recipient users
	private String recipientGroups[] = new String[0];		// recipient groups
	private String miscRecipients = null;					// comma-separated e-mail addresses

	public String getIsChart()
	{
		return this.isChart;
	}


	public void setIsChart(String isChart)
	{
		this.isChart = isChart;
	}




	public String getFile()
	{
		return this.file;
	}


	public void setFile(String file)
	{
		this.file = file;
	}





	public String getId()
	{
		return this.id;
	}


	public void setId(String id)
	{
		this.id = id;
	}




	public String getScheme()
	{
		return this.scheme;
	}


	public void setScheme(String scheme)
	{
		this.scheme = scheme;
	}





	public String getMonth()
	{
		return this.month;
	}


	public void setMonth(String month)
	{
		this.month = month;
	}


	public String getDay()
	{
		return this.day;
	}


	public void setDay(String day)
	{
		this.day = day;
	}


	public String getWeekday()
	{
		return this.weekday;
	}


	public void setWeekday(String weekday)
	{
		this.weekday = weekday;
	}



	public String getHour()
	{
		return this.hour;
	}


	public void setHour(String hour)
	{
		this.hour = hour;
	}



	public String getMinute()
	{
		return this.minute;
	}


	public void setMinute(String minute)
	{
		this.minute = minute;
	}




	public String getAmpm()
	{
		return this.ampm;
	}


	public void setAmpm(String ampm)
	{
		this.ampm = ampm;
	}




	public String getStartDate()
	{
		return this.startDate;
	}


	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}



	public String getStopDate()
	{
		return this.stopDate;
	}


	public void setStopDate(String stopDate)
	{
		this.stopDate = stopDate;
	}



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



	public String getOwner()
	{
		return this.owner;
	}


	public void setOwner(String owner)
	{
		this.owner = owner;
	}


	public String getSubject()
	{
		return this.subject;
	}


	public void setSubject(String subject)
	{
		this.subject = subject;
	}



	public String getMessage()
	{
		return this.message;
	}


	public void setMessage(String message)
	{
		this.message = message;
	}



    public String getRenderImage()
    {
        return this.renderImage;
    }


    public void setRenderImage(String renderImage)
    {
        this.renderImage = renderImage;
    }




    public String getAuthorized()
    {
        return this.authorized;
    }


    public void setAuthorized(String authorized)
    {
        this.authorized = authorized;
    }




	public String[] getRecipientUsers()
	{
		return this.recipientUsers;
	}


	public void setRecipientUsers(String[] recipientUsers)
	{
		this.recipientUsers = recipientUsers;
	}



	public String[] getRecipientGroups()
	{
		return this.recipientGroups;
	}


	public void setRecipientGroups(String[] recipientGroups)
	{
		this.recipientGroups = recipientGroups;
	}



	public String getMiscRecipients()
	{
		return this.miscRecipients;
	}


	public void setMiscRecipients(String miscRecipients)
	{
		this.miscRecipients = miscRecipients;
	}




	/**
	 * Runs before each population, so values from a previous request do not carry into the next
	 * one.
	 */
	public void reset(ActionMapping mapping,
					  HttpServletRequest request)
	{
		this.isChart = null;
		this.file = null;
		this.id = null;
		this.scheme = null;
		this.month = null;
		this.day = null;
		this.weekday = null;
		this.hour = null;
		this.minute = null;
		this.ampm = null;
		this.startDate = null;
		this.stopDate = null;
        this.action = null;
		this.url = null;
		this.owner = null;
		this.subject = null;
		this.message = null;
        this.renderImage = null;
        this.authorized = null;
		this.recipientUsers = new String[0];
		this.recipientGroups = new String[0];
		this.miscRecipients = null;

	}


	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{

		ActionErrors errors = new ActionErrors();

		// The URL is required and must begin with a forward or back slash, so "/reports/a.html"
		// passes while "reports/a.html" gets error.url.format.
		if(url == null || url.length() < 1 )
		{
            errors.add("url", new ActionError("errors.required", "URL"));
		}
        else if (url != null && url.indexOf("/") != 0 && url.indexOf("\\") != 0)
        {
            errors.add("url", new ActionError("error.url.format"));
        }

		// One formatter serves both dates; only a parse failure is reported, and the parsed value
		// is discarded.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		if(stopDate == null || stopDate.length() < 1 )
		{
            errors.add("stopDate", new ActionError("errors.required", "Stop Date"));
		}
		else
		{
			try
			{
				df.parse(stopDate);
			}
			catch(ParseException e)
			{
                errors.add("stopDate", new ActionError("errors.format", "Stop Date", "MM/dd/yyyy" ));
			}
		}

		if(startDate == null || startDate.length() < 1 )
		{
            errors.add("startDate", new ActionError("errors.required", "Start Date"));
		}
		else
		{
			try {
			 	df.parse(startDate);
			}
			catch(ParseException e)
			{
                errors.add("startDate", new ActionError("errors.format", "Start Date", "MM/dd/yyyy" ));
			}
		}

		// The scheme is required whatever the action, reported under the label Execute.
		if(scheme == null || scheme.length() < 1 )
		{
            errors.add("scheme", new ActionError("errors.required", "Execute"));
		}

        // With action NONE, no e-mail field may be filled: owner, subject, message and any
        // recipient each add errors.none.required when present.
        if("NONE".equals(action))
        {
		    if(owner != null && owner.length() >= 1 )
		    {
                errors.add("owner", new ActionError("errors.none.required", "Owner"));
		    }

		    if(subject != null && subject.length() >= 1 )
		    {
                errors.add("subject", new ActionError("errors.none.required", "Subject"));
		    }

		    if(message != null && message.length() >= 1)
		    {
                errors.add("message", new ActionError("errors.none.required", "Message"));
		    }

			// Misc recipients made only of blanks count as none, since the text is trimmed before
			// the empty check.
			if(recipientUsers.length != 0 || recipientGroups.length != 0 ||
               (miscRecipients != null && !miscRecipients.trim().equals("")))
			{
                errors.add("recipients", new ActionError("errors.none.required", "Recipients"));
			}
        }
        else
        {
		    // Any other action, including null, requires an owner, a subject and at least one
		    // recipient from users, groups or the free-text list; the message stays optional.
		    if(owner == null || owner.length() < 1 )
		    {
                errors.add("owner", new ActionError("errors.notnone.required", "Owner"));
		    }

		    if(subject == null || subject.length() < 1 )
		    {
			    errors.add("subject", new ActionError("errors.notnone.required", "Subject"));
		    }

		    if(recipientUsers.length == 0 && recipientGroups.length == 0 &&
               (miscRecipients == null || miscRecipients.trim().equals("")))
		    {
                errors.add("recipients", new ActionError("error.recipients.notnone.required"));
		    }

			if(miscRecipients != null && !miscRecipients.trim().equals(""))
			{

				// Each comma-separated token is checked on its own and is not trimmed, so an error
				// names the token exactly as typed.
				StringTokenizer st = new StringTokenizer(miscRecipients, ",");
				while(st.hasMoreTokens())
				{
			    	String rec = st.nextToken();
					int i = rec.indexOf("@");
					// An @ must sit after the first character and before the last: "bob@x" has it
					// at 3 of length 5 and passes, "bob@" has it at 3 of length 4 and fails, and
					// no @ gives -1 and fails.
					if(i < 1 || i >= rec.length() - 1 )
					{
			        	// Errors here go under the key MiscRecipients, apart from the recipients
			        	// key used for the missing-recipient check.
			        	errors.add("MiscRecipients", new ActionError("error.email.format", rec));
					}
	    		}
			}
        }

		if("EMAILINCLUDE".equals(action))
		{
			if(url != null)
			{
				String path = url;

				// Any query string is cut off first so the file type comes from the path alone;
				// "/r/chart.png?w=5" is judged as "/r/chart.png".
				int j = url.indexOf("?");
				if(j > -1)
				{
					path = path.substring(0, j);
				}
				
				// file types that cannot be included inline in an e-mail
				int type = ProjectUtil.getFileType(path.toLowerCase());
				// Data, folder, script, stylesheet, text and unknown types add
				// error.email.invalidinline; the type is looked up on the lower-cased path, so the
				// case of the extension does not matter.
				if(type == ProjectUtil.TYPE_DATA || type == ProjectUtil.TYPE_FOLDER || type == ProjectUtil.TYPE_SCRIPT || type == ProjectUtil.TYPE_STYLESHEET || type == ProjectUtil.TYPE_TEXT || type == ProjectUtil.TYPE_UNKNOWN)
				{
			        errors.add("url", new ActionError("error.email.invalidinline"));
				}
			}
		}


		return errors;

	}

}
