package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.Database;
import telnovan.es.db.EMailEventRecord;
import telnovan.es.db.EMailRecipientRecord;
import telnovan.es.db.EventRecord;
import telnovan.es.db.InternalDatabase;
import telnovan.es.db.InternalEventDatabase;
import telnovan.es.db.InternalGroupDatabase;
import telnovan.es.db.InternalUserDatabase;
import telnovan.es.db.RecordInterface;
import telnovan.es.db.ServerDatabase;
import telnovan.es.db.URLEventRecord;
import telnovan.es.db.URLEventRecord2;
import telnovan.es.servlet.adminconsole.form.EventForm;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import netcharts.util.NFDebug;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * The action Class that handles the user interaction
 *
 *
 */
public final class Event extends Action
{
   /**
    * Dates travel between the form and the event record as text in this pattern; editEvent formats
    * with it and saveEvent parses with it.
    */
   public final static String DATE_FORMAT = "MM/dd/yyyy";
   /**
    * DecimalFormat pattern that pads to at least two digits: 5 becomes "05" and 12 stays "12".
    */
   public final static String TIME_FORMAT = "00";

   /**
    * Stored in the form's action field. ATTACH and INCLUDE both save the event with image
    * rendering on, and only INCLUDE also sets the inline attachment flag. NONE and LINK both save
    * with rendering off.
    */
   public final static String ACTION_NONE = "NONE";
   public final static String ACTION_ATTACH = "EMAILATTACHMENT";
   public final static String ACTION_LINK = "EMAILLINK";
   public final static String ACTION_INCLUDE = "EMAILINCLUDE";

   /**
    * Stored in the form's scheme field. The scheme is saved as sentinel day values, -1 for daily
    * and -99 for weekly, and editEvent reads those sentinels back.
    */
   public final static String SCHEME_DAILY = "DAILY";
   public final static String SCHEME_WEEKLY = "WEEKLY";
   public final static String SCHEME_MONTHLY = "MONTHLY";

   /**
    *
    * Used to tell what action needs to be taken
    *
    */
    public ActionForward execute
    (
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
    ) throws Exception
    {
        ActionForward forward = null;

        // The mapping parameter picks the handler. Any value not listed below returns a null
        // forward.
        String action = mapping.getParameter();

        if ("list".equals(action))
        {
            forward = listEvent( mapping, form, request, response);
        }
        else
        {
            if ("delete".equals(action))
            {
                forward = deleteEvent( mapping, form, request, response);
            }
            else
            {
                if ("deleteConfirm".equals(action))
                {
                   forward = deleteConfirmEvent( mapping, form, request, response);
                }
                else
                {
                    if ("edit".equals(action))
                    {
                        forward = editEvent( mapping, form, request, response);
                    }
                    else
                    {
                        if ("save".equals(action))
                        {
                            forward = saveEvent( mapping, form, request, response);
                        }
                        else
                        {
                            if ("success".equals(action))
                            {
                                forward = mapping.findForward("success");
                            }
                        }
                    }
                }
            }
        }

        return forward;
    }

    /**
     *
     * Create and populate the Event List
     *
     */
    protected ActionForward listEvent
    (
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
    ) throws Exception
    {
        String file = request.getParameter("file");

        if (file == null)
            file = (String) request.getAttribute("file");
        
        // create an event database so we can load the event records
		  InternalDatabase eventdb = new InternalEventDatabase();

		  // Stays null if loading fails, and a null list is then published to the page as
		  // "events".
		  Vector events = null;

        String filename = "";

        try
        {
            // Load the list of Event records
            events = eventdb.selectAllRecords();
        }
        catch (Exception e)
        {
           // A load failure is only logged, and the page still gets its success forward.
           System.err.println("EVENT: listEvent() - Error loading Event Database");
        }   
				        
		  // create a variable to point to an Event Records
		  EventRecord record;
		  
		  // make sure we don't have a null vector
		  if(events != null)
		  {
		     // enumerate a copy so removing entries does not skip any
		     Enumeration e_events = new Vector(events).elements();

		     while(e_events.hasMoreElements())
			  {
			     // point at the next Event Record
			     record = (EventRecord) e_events.nextElement();
			     
			     // records without data or with EMailEventRecord data are not listed
			     if(record.m_data == null || (record.m_data instanceof EMailEventRecord) == true)
			     {
			         // remove from list
			         events.remove(record);
			     }
			  }			    
		  }		   
		    
        // The "file" request value is read above, but an empty string is what gets published here.
        request.setAttribute("events", events);
        request.setAttribute("file", filename);

        // Generate a transaction control token to prevent double saves
        saveToken(request);

        // Forward control to the specified success URI
        return (mapping.findForward("success"));
    }

    /**
     *
     * Prepare the confirmation before deleting an Event
     *
     */
    protected ActionForward deleteConfirmEvent
    (
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
    ) throws Exception
    {
        String file = request.getParameter("file");
        String id = request.getParameter("id");

        request.setAttribute("file",file);
        request.setAttribute("id",id);

        ActionErrors errors = new ActionErrors();

        // An error is raised only when both values are missing. With a file but no id, the page is
        // shown without a record lookup.
        if ((file == null) && (id == null))
        {
            errors.add("eventdeleteConfirm", new ActionError("error.eventdeleteConfirm.notspecified"));
        }

       // Report any errors we have discovered back to the original form
        if (!errors.empty())
        {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        InternalEventDatabase eventdb = new InternalEventDatabase();

        EventRecord record = null;

        RecordInterface data = null;

        // If we have an id then the user wants to retrieve that record
        if (id != null)
        {
            // Get that record and set the url field
            record = (EventRecord) eventdb.select(id);

            if (record != null)
            {
                data = record.m_data;

                if (data != null)
                {
                    // The older and newer URL data types both expose a url. Any other data type
                    // leaves "url" unset.
                    if (data instanceof URLEventRecord)
                    {
                        request.setAttribute("url", ((URLEventRecord) data).getUrl());
                    }
                    else
                    {
                       if (data instanceof URLEventRecord2)
                       {
                           request.setAttribute("url", ((URLEventRecord2) data).getUrl());
                       }
                    }                    
                }
            }
        }

        // Generate a transaction control token to prevent double saves
        saveToken(request);

        return mapping.findForward("success");
    }

    /**
     *
     * Delete the specified Event from the Event List
     *
     */
    protected ActionForward deleteEvent
    (
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
    ) throws Exception
    {
        // Extract attributes and parameters we will need
        String id = request.getParameter("id");

        ActionErrors errors = new ActionErrors();

        if (id == null)
        {
            errors.add("eventdelete", new ActionError("error.eventdelete.notspecified"));
        }

        // Report any errors we have discovered back to the original form
        if (!errors.isEmpty())
        {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        // Delete that record from the database
        try
        {
            InternalEventDatabase eventdb = new InternalEventDatabase();
            // A failure here is caught below and the input page is shown again with an error.
            eventdb.delete(id);
        }
        catch (Exception e)
        {
            NFDebug.print(4L, "Error deleting task: " + e.getStackTrace());
            // The error message takes the request's "url" parameter, which may be absent.
            errors.add("eventdelete",
                new ActionError("error.eventdelete.errordeleting", request.getParameter("url")));
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        // Forward control to the specified success URI
        return mapping.findForward("success");
    }

    /**
     *
     * display the form to perform additions or changes to the list
     *
     */
    protected ActionForward editEvent
    (
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
    ) throws Exception
    {

       // The the session object out of the HttpServletRequest
       HttpSession session = request.getSession();

       // Create an InternalEventDatabase to get at the Event records
       InternalEventDatabase eventdb = new InternalEventDatabase();

       EventRecord record = null;

       // Get the file and id that were passed as parameters
       String file = request.getParameter("file");
       String id = request.getParameter("id");

       // Used to format the hour and minutes to show leading 0s
       DecimalFormat df = new DecimalFormat(TIME_FORMAT);

       // Create an empty EventForm if we did not get one passed to us
       if (form == null)
       {
           // Create a new ActionForm attribute and save it in the
           // appropriate scope for the entire request
           form = new EventForm();
           if ("request".equals(mapping.getScope()))
           {
              request.setAttribute(mapping.getAttribute(), form);
           }
           else
           {
              session.setAttribute(mapping.getAttribute(), form);
           }
       }

       // Cast form so we can work with it
       EventForm eform = (EventForm) form;

       // stick file into form
       eform.setFile(file);

       // older URLEventRecord data is converted to URLEventRecord2
       URLEventRecord origurl = null;
       // Whichever record type is stored, the form below is filled only from a URLEventRecord2.
       URLEventRecord2 urldata = null;

       // If we were passed an id then we are editing an existing Event record
       if (id != null)
       {
           // Find the record corresponding to the given id
           record = (EventRecord) eventdb.select(id);
            
           if (record != null)
           {
               // get the URLEventRecord2 for this event record
               if(record.m_data instanceof URLEventRecord)
               {
                   origurl = (URLEventRecord) record.m_data;
                   // Converts an older URL record so the form code handles a single type. The
                   // stored record itself is not changed here.
                   urldata = new URLEventRecord2(origurl);
               }
               else
               {
                   // listEvent hides events whose data is an EMailEventRecord, so ids reaching
                   // here are expected to carry URL data. Any other non-null type fails this cast.
                   // Null data leaves urldata null and skips the form fields below.
                   urldata = (URLEventRecord2) record.m_data;
               }
               
               // formatted dates please
               SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

               // each record db stuff goes onto the form bean
               eform.setId(record.getId());

               eform.setMonth(record.getMonth().toString());
               eform.setDay(record.getDay().toString());
               eform.setWeekday(record.getWeekday().toString());

               // format the time back into something reasonable
               if (record.getHour().intValue() == 0)
               {
                   // Hours are stored as 0-23. Midnight, stored as 0, is shown as 12 AM.
                   eform.setHour("12");
                   eform.setAmpm("AM");
               }   
               else
               {
                   // Hours 1-11 keep their value padded, so 9 shows as "09" AM. Hours 13-23 drop
                   // 12, so 15 shows as "03" PM. Noon, stored as 12, shows as "12" PM. saveEvent
                   // reverses this mapping.
                   if (record.getHour().intValue() < 12)
                   {
                       eform.setHour(df.format(record.getHour()));
                       eform.setAmpm("AM");
                   }
                   else
                   {
                       if (record.getHour().intValue() != 12)
                       {
                           eform.setHour(df.format(record.getHour().intValue() - 12));
                       }
                       else
                       {
                           eform.setHour("12");
                       }
                       eform.setAmpm("PM");
                   }                   
               }

               // format the minute back into something reasonable
               eform.setMinute(df.format(record.getMinute().intValue()));

            	// Only the date part is shown. saveEvent restores the start at midnight and the
            	// stop at 23:59.
            	eform.setStartDate(dateFormat.format(record.getStartDate().getTime()));
               eform.setStopDate(dateFormat.format(record.getStopDate().getTime()));

               // Display the appropriate Scheme radio button
               if (record.getDay().intValue() == -99)
               {
                   // A day of -99 marks weekly and -1 marks daily, matching what saveEvent writes.
                   // Any other day is the day of month of a monthly event.
                   eform.setScheme(SCHEME_WEEKLY);
               }
               else
               {
                   if (record.getDay().intValue() == -1)
                   {
                       eform.setScheme(SCHEME_DAILY);
                   }
                   else
                   {
                       if (record.getDay().intValue() != -1)
                       {
                           if (record.getDay().intValue() != -99)
                           {
                               eform.setScheme(SCHEME_MONTHLY);
                           }
                       }
                   }
               }

     		     //
               // update the form with m_data from the Event Record
               //
		         if(urldata != null)
		         {
                   eform.setUrl(urldata.getUrl());
			         eform.setOwner(urldata.getOwner());
			         eform.setSubject(urldata.getSubject());
			         eform.setMessage(urldata.getMessage());

		        	   // Sent to the form as the text "true" or "false".
		        	   eform.setRenderImage(urldata.getRenderImage().toString());
		        	   
		        	   eform.setAuthorized(urldata.getAuthorized().toString());
               
                 // the EventForm expects simple string arrays
			        eform.setRecipientUsers(urldata.getRecipientUsers());
			        
			        // For groups
			        eform.setRecipientGroups(urldata.getRecipientGroups());

			        // transform the miscellaneous recipients to a comma delimited string
			        StringBuffer misc = new StringBuffer();
			        String comma = "";

                 // get the misc recipient records
	              Vector vmisc = urldata.m_miscRecipients.selectAllRecords();

			        // add them to the string
			        for (int i = 0; i < vmisc.size(); ++i)
			        {
			        	EMailRecipientRecord mailrecord = (EMailRecipientRecord) vmisc.elementAt(i);
			        	misc.append(comma);
			        	misc.append(mailrecord.getPrimaryKey());
			        	comma = ",";
			        }
			        
			        // include these into the form
			        eform.setMiscRecipients(misc.toString());
			        
			        // Display the correct action radio button
			        // action is a simple string
			        if(urldata.getRenderImage() == true)
			        {
				        // This is the reverse of saveEvent. Rendering on with inline set gives
				        // INCLUDE, and rendering on without it gives ATTACH.
                    eform.setAction(urldata.getInlineAttachment().booleanValue() ? ACTION_INCLUDE : ACTION_ATTACH);
			        } 
                 else
			        {
                    // With rendering off, the saved record does not keep NONE and LINK apart. An
                    // event with no user, group or misc recipients reopens as NONE, even if LINK
                    // was chosen.
                    if (urldata.m_recipientUsers.size() < 1 && urldata.m_recipientGroups.size() < 1 && urldata.m_miscRecipients.size() < 1)
                    {
                    	eform.setAction(ACTION_NONE);
                    }
                    else
                    {
                    	eform.setAction(ACTION_LINK);
			        }
			        }
		      }
		   }
		}
		
		// The test is case-insensitive, so "Sales.CDX" counts as a chart. A missing file counts as
		// not a chart.
		if (file != null && (file.toLowerCase().endsWith(".cdx") || (file.toLowerCase().endsWith(".cdl"))))
		{
			eform.setIsChart("true");
		}
		else
		{
			eform.setIsChart("false");
		}
		
		
       // Prepare the list of possible e-mail addresses
       InternalUserDatabase userdb = new InternalUserDatabase();
       // The scheduler and anonymous accounts are not offered as recipients. The edited list is
       // kept in the session for the form.
       Vector users = userdb.selectAllRecords();

       // remove the scheduler and anonymous users
       users.remove(userdb.select(ServerDatabase.getSchedulerUserName()));
       users.remove(userdb.select(ServerDatabase.getAnonymousUserName()));       

       // These session lists (users, groups, hours, minutes) stay in place until saveEvent
       // completes a non-cancelled save.
       session.setAttribute("users", users);

		 // do the same for groups
	    InternalGroupDatabase groupdb = new InternalGroupDatabase();

		 Vector groups = groupdb.selectAllRecords();

		 // and group
       session.setAttribute("groups", groups);

		 // setup the hours drop down
		 Vector hours = new Vector();
		 // Hour choices are "01" to "12", matching the 12-hour values set on the form above.
		 for (int i = 1; i < 13; i++)
		 {
		 	String s = df.format(i);
		 	hours.add(s);
		 }
		 session.setAttribute("hours", hours);
		 
		 // setup the minutes drop down
		 Vector minutes = new Vector();
		 // Minute choices are "00", "10", and so on up to "50" in ten-minute steps.
		 for (int i = 0; i < 60; i += 10)
		 {
		 	String s = df.format(i);
		 	minutes.add(s);
		 }		 
		 session.setAttribute("minutes", minutes);

       // Generate a transaction control token to prevent double saves
       saveToken(request);

       // Forward control to the specified success URI
       return mapping.findForward("success");
   }

   /**
    *
    * Save a new or existing Event
    *
    */
   protected ActionForward saveEvent
   (
     ActionMapping mapping,
     ActionForm form,
     HttpServletRequest request,
     HttpServletResponse response
   ) throws Exception
   {
       // Extract attributes we will need
       HttpSession session = request.getSession();

       // no errors to display
       ActionErrors errors = new ActionErrors();

       // need access to the Event database
       InternalEventDatabase eventdb = new InternalEventDatabase();

       // assume that we are not creating a new Event Record
       boolean create = false;

       // get the event form from the ActionForm
       EventForm ne = (EventForm) form;

       // If they canceled then they clicked the Cancel button
       if (!isCancelled(request))
       {
           // test if the user has clicked Reload or the Forward/Back buttons
           if (!isTokenValid(request))
           {
               // The token is reset just after this, whether or not it matched, so a second
               // submit of the same page fails here.
               errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.transaction.token"));
           }

           // Reset the token
           resetToken(request);

           // This is checked after the form has already been cast. If it is null, the page is
           // returned before the form is read.
           if (form == null)
           {
               errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.internal.formobject"));
           }

           // errors end in reloading the page
           if (!errors.empty())
           {
               // A token or form error returns here, before anything is parsed or saved.
               saveErrors(request, errors);
               return (new ActionForward(mapping.getInput()));
           }

           // A new Event gets an id built from the current time and the url
           if (ne.getId() == null || "".equals(ne.getId()))
           {
               // A new id is the current time in milliseconds followed by the url without its
               // query string, with backslashes turned into slashes. At time 1234567890123,
               // "reports\sales.cdx?x=1" gives "1234567890123reports/sales.cdx".
               String key = "";

               // Generate a unique ID based on the elapsed time in milliseconds
               create = true;

               Date current = new Date();

					// strip off the arguments
					int question = 0;

					// Only the id drops the arguments. The url stored in the event data keeps its
					// query string.
					if((question = ne.getUrl().indexOf("?")) > -1)
					{
						key = ne.getUrl().substring(0, question);
					}
					else
					{
						key = ne.getUrl();
					}

               ne.setId(Long.toString(current.getTime()) + key.replace('\\','/'));
           }

           // Fill a Date object with the this calendars "eventform" date
           SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);

           // used to create the first part of the time
			  Date startdate = df.parse(ne.getStartDate());

           // cal is the Calendar that holds the schedule start date
           GregorianCalendar cal = new GregorianCalendar();
			  // Holds the start date at local midnight. Its day of week or day of month also sets
			  // the weekly or monthly day below.
			  cal.setTime(startdate);

           // Fill a Date object with the this calendars "eventform" stop date
           Date stopdate = df.parse(ne.getStopDate());
			  // Extending the stop to 23:59 keeps the final day inside the range. It also lets a
			  // stop date equal to the start date pass the check below.
			  stopdate.setHours(23);
			  stopdate.setMinutes(59);
			  
           GregorianCalendar stopCal = new GregorianCalendar();
			  stopCal.setTime(stopdate);
			  
			  // The error is only recorded here. The record is still built, and the page is
			  // returned at the later error check.
			  if (stopCal.before(cal))
			  {
			  	errors.add("startDate", new ActionError("error.startDate.beforestop"));
			  }

           // create hour based off ampm selection
           int hour = Integer.parseInt(ne.getHour());

           // Converts back to a 0-23 hour: 12 AM becomes 0, 1-11 PM becomes 13-23, and 12 PM stays
           // 12. For example, 3 PM gives 15.
           if ("AM".equals(ne.getAmpm()) && hour == 12)
			  {
                hour = 0;
			  }
           else
           {
              if ("PM".equals(ne.getAmpm()) && hour < 12)
              {
                  hour += 12;
              }
           }		  

           // create an EMailRecipientRecord list Database
           Database recipientusers = new Database();
           
           // build the user list
		  if(ne.getRecipientUsers().length > 0)
		  {
			   // get the array out of the form
			   String[] recipients = ne.getRecipientUsers();
			   
			   // add each element to the recipient list
				for (int i = 0; i < recipients.length; i++)
				{
					// Each selected user name becomes one recipient record keyed by that name.
					recipientusers.insert(new EMailRecipientRecord(recipients[i]));
				}
		  }
		  
		  // build the groups list
           Database recipientgroups = new Database();
           
		  if(ne.getRecipientGroups().length > 0)
		  {
			   // get the array out of the form
			   String[] groups = ne.getRecipientGroups();
			   
			   // add each element to the recipient list
				for (int i = 0; i < groups.length; i++)
				{
					// Group names are stored as recipient records in the same way as user names.
					recipientgroups.insert(new EMailRecipientRecord(groups[i]));
				}
		  }		  

        // Create a database with miscellaneous recipient users from the form
		  Database miscrecipients = new Database();

        // the string will be comma delimited
        StringTokenizer st = new StringTokenizer(ne.getMiscRecipients(),",");
        
        // spin through the list of tokens
        while (st.hasMoreTokens())
        {
            // grab a mail address
            String ema = st.nextToken();
            
            // make an entry record
			   EMailRecipientRecord record = new EMailRecipientRecord(ema);

            // add it to the database
            miscrecipients.insert(record);
        }

        // create the URLEventRecord
        URLEventRecord2 data = new URLEventRecord2(ne.getUrl().replace('\\','/'),
								                               ne.getOwner(),
							    						                 ne.getSubject(),
								    						           ne.getMessage(),
                                                    (ACTION_ATTACH.equals(ne.getAction()) || ACTION_INCLUDE.equals(ne.getAction()) ? true : false),
												                    true,
			            		                        recipientusers,
							         		              recipientgroups,
							         		              miscrecipients,
							         		              (ACTION_INCLUDE.equals(ne.getAction()) ? true : false)
							          		              );

        // Fill the Schedule Record
        String schedule = "MDHM";
        // Daily and monthly events use schedule "MDHM", and weekly events use "MWHM". Whichever of
        // day and weekday is unused holds -1 or -99.
        int day = 0;
        int weekday = 0;
        int month = 0;

        // determine the schedule type
        if (SCHEME_DAILY.equals(ne.getScheme()))
        {
            // Daily events use day -1, which editEvent reads back as DAILY.
            day = -1;
            month = -1;
            weekday = -99;
        }
        else
        {
            if (SCHEME_WEEKLY.equals(ne.getScheme()))
            {
                // Weekly events use day -99, which editEvent reads back as WEEKLY.
                schedule = "MWHM";
                day = -99;
                month = -1;
                // The weekday comes from the start date as a Calendar value, where 1 is Sunday and
                // 7 is Saturday.
                weekday = cal.get(Calendar.DAY_OF_WEEK);
            }
            else
            {
                // Any other scheme, including a missing one, is saved as monthly. The day is the
                // start date's day of month, from 1 to 31.
                day = cal.get(Calendar.DAY_OF_MONTH);
                month = -1;
                weekday = -99;
            }
        }

        // create the new event record
        EventRecord record = new EventRecord(
                                               ne.getId(),
                                               schedule,
                                               month,
                                               day,
                                               weekday,
                                               hour,
                                               Integer.parseInt(ne.getMinute()),
									                          cal,
															    stopCal,
                                               "URL2",
                                               data
                                            );
                                             
         
			  // is there anything from up above???
			  if (!errors.empty())
			  {
            // Reports errors if they exist
            saveErrors(request, errors);

            // Generate a transaction control token to prevent double saves
            saveToken(request);

            // Forward control back to the input form
            return (new ActionForward(mapping.getInput()));
			  }				    
				
			  // insert or update the record?
			  if (create)
			  { 
					
                // database insert
                eventdb.insert(record);
			  }
			  else
			  {
                // An existing id that is no longer in the database is inserted again rather than
                // failing.
                if(eventdb.isValid(record.getPrimaryKey()) == true)
                {
                    // database update
			           eventdb.update(record);  
                }    
                else
                {
                    eventdb.insert(record);
                }
                
                                
			  }       

       // Remove the InputForm bean from its most restricted available scope point
       if (mapping.getAttribute() != null)
       {
           // The form bean is removed from the same scope editEvent placed it in.
           if ("request".equals(mapping.getScope()))
           {
               request.removeAttribute(mapping.getAttribute());
           }
           else
           {
               session.removeAttribute(mapping.getAttribute());
           }
        }

        // Throw away the session bean as well
        session.removeAttribute("hours");
        // These are the lists editEvent stored in the session for the form.
        session.removeAttribute("minutes");
        session.removeAttribute("groups");
        session.removeAttribute("users");

        // Forward control to the specified success URI
        return mapping.findForward("success");
       }

       // Only a cancelled request reaches this point. Nothing is saved, and the session lists are
       // left in place.
       return mapping.findForward("success");
    }
}
