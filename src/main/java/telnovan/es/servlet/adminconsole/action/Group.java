package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.Database;
import telnovan.es.db.DatabaseException;
import telnovan.es.db.GroupMemberRecord;
import telnovan.es.db.GroupRecord;
import telnovan.es.db.GroupRecordComparator;
import telnovan.es.db.InternalDatabase;
import telnovan.es.db.InternalGroupDatabase;
import telnovan.es.db.InternalUserDatabase;
import telnovan.es.db.ServerDatabase;
import telnovan.es.servlet.adminconsole.form.GroupForm;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action for the group pages. The mapping parameter selects delete, save, list or edit.
 */
public final class Group extends Action
{
   public ActionForward execute(
                                   ActionMapping mapping,
                                   ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response
                               ) throws Exception
   {

       ActionForward forward = null;

       // Any other parameter value returns a null forward.
       String action = mapping.getParameter();

       if ("delete".equals(action))
       {
           forward = deleteGroup(mapping, form, request, response);
       }
       else if ("save".equals(action))
       {
           forward = saveGroup(mapping, form, request, response);
       }
       else if ("list".equals(action))
       {
           forward = listGroup(mapping, form, request, response);
       }
       else if ("edit".equals(action))
       {
           forward = editGroup(mapping, form, request, response);
       }

       return forward;
   }

   protected ActionForward deleteGroup(
                                              ActionMapping mapping,
                                              ActionForm form,
                                              HttpServletRequest request,
                                              HttpServletResponse response
                                          ) throws Exception
   {
       // create a database object to do work
       InternalDatabase groupdb = new InternalGroupDatabase();

       // Extract attributes and parameters we will need
       ActionErrors errors = new ActionErrors();

       // look for a group in the request parameters
       String group = request.getParameter("group");

       // minimal check
       if (group == null)
       {
           errors.add("group", new ActionError("error.groupdelete.notspecified"));
       }

		 // system defined group?
		 if(ServerDatabase.getDeveloperGroupName().equals(group))
		 {
              // The developer group is defined by the system and cannot be deleted.
              errors.add("group", new ActionError("error.groupdelete.system"));
		 }

       // Report any errors we have discovered back to the original form
       if (!errors.empty())
       {
           saveErrors(request, errors);
           return (new ActionForward(mapping.getInput()));
       }

       // delete the group
       groupdb.delete(group);

       // Forward control to the specified success URI
       return (mapping.findForward("success"));
   }

   protected ActionForward saveGroup(
                                        ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response
                                    ) throws Exception
   {
       // Acquire the resources that we will need
       getLocale(request);
       getResources(request);

       // Extract attributes we will need
       HttpSession session = request.getSession();

       // get access to the group database
       InternalDatabase groupdb = new InternalGroupDatabase();

       // Extract attributes and parameter we will need
       ActionErrors errors = new ActionErrors();

       GroupForm nu = (GroupForm) form;

       // A missing action means a new group is being created. Any value other than "create" saves
       // as an update.
       String action = request.getParameter("action");

       if (action == null)
       {
           action = "create";
       }

       // If they canceled then they clicked the Cancel button
       if (isCancelled(request))
       {
           // A cancel returns before the token check, so it does not use up the token.
           return (mapping.findForward("success"));
       }

       // test if the user has clicked Reload or the Forward/Back buttons
       if (!isTokenValid(request))
       {
           // The token is reset just after this, whether or not it matched. A second submit of the
           // same page therefore fails here.
           errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.transaction.token"));
       }

       // Reset the token
       resetToken(request);

       GroupRecord record = null;

       // get the name from the form
       String groupname = nu.getGroupName();

       // do we have a unique group?
       try
       {
           // Only a create checks for an existing name, so an update replaces the group with that
           // name. A DatabaseException during the lookup lets the create go ahead.
           if ("create".equals(action))
           {
              record = (GroupRecord) groupdb.select(groupname);

               if (record != null)
               {
                  // not null indicates that there is a dup
                  errors.add("groupname", new ActionError("error.groupName.unique", nu.getGroupName()));
               }
           }
       }
       catch (DatabaseException ex)
       {
           // lookup failures are ignored
       }

       // A new token is issued so the corrected form can be submitted again.
       if (!errors.empty())
       {
           saveErrors(request, errors);

           // Generate a transaction control token to prevent double saves
           saveToken(request);

           return (new ActionForward(mapping.getInput()));
       }

       record = null;

       // create a Database for the group access records
       Database groupmembers = new Database();

       // add the admin user to the group list
       groupmembers.insert(new GroupMemberRecord(ServerDatabase.getAdminUserName()));
       
       // add each of the members to the database
       if (nu.getUserMembers().length > 0)
       {
       	// The admin user is already in the list. These are the form's picks, which editGroup
       	// offers from a user list without the admin.
       	String[] members = nu.getUserMembers();

            for (int i = 0; i < members.length; i++)
            {
                groupmembers.insert(new GroupMemberRecord(members[i]));
            }
       }

       // create a group record
       record = new GroupRecord(nu.getGroupName(), groupmembers);

       // create? insert : update
       if ("create".equals(action))
       { 	
           // The duplicate name check above applies only to this branch.
           groupdb.insert(record);
       }
       else
       {
          groupdb.update(record);
       }

       // Remove the InputForm bean from its most restricted available scope point
       if (mapping.getAttribute() != null)
       {
           // The form bean is removed from the same scope editGroup placed it in.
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
       session.removeAttribute("users");

       // Forward control to the specified success URI
       return (mapping.findForward("success"));
   }

   /**
    *
    * Simply get the current list of groups
    *
    */
   protected ActionForward listGroup(
                                        ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response
                                    ) throws Exception
   {
       // Extract attributes we will need
       InternalDatabase groupdb = new InternalGroupDatabase();

       // get all group records
       Vector groups = groupdb.selectAllRecords();
       
       // need to sort alphabetically
       Collections.sort(groups, new GroupRecordComparator());

       // Published to the request in the order set by GroupRecordComparator.
       request.setAttribute("groups", groups);

       return (mapping.findForward("success"));
   }

   protected ActionForward editGroup(
                                        ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response
                                    ) throws Exception
   {
       // Acquire the resources that we will need
       getLocale(request);
       getResources(request);

       // Extract attributes we will need
       HttpSession session = request.getSession();

       // create a database to work with
       InternalDatabase groupdb = new InternalGroupDatabase();

       String group = request.getParameter("group");

       // Extract the parameters we will need
       String action = request.getParameter("action");

       if (action == null)
       {
           // Without an action, the page opens an empty form for a new group and no record is
           // looked up.
           action = "create";
       }

       GroupRecord record = null;

       // if we are not creating a new group then go find
       //the users for this group
       if (("create".equals(action) == false) && (group != null))
       { 
           record = (GroupRecord) groupdb.select(group);

           // the admin user is not shown as a member
           try
           {
               // The admin user is removed from the loaded member list so it is not shown, and
               // saveGroup adds it back. A DatabaseException here, such as when the admin user is
               // not a member, is only printed. A group that is not found leaves the form empty.
               if (record != null)
                   record.m_userMembers.delete(ServerDatabase.getAdminUserName());
	       }
	       catch (DatabaseException ex)
	       {
	          System.out.println(ex.getMessage());
	      }
       }

       // create the form and copy over the record attributes to it
       if (form == null)
       {
           // Create a new ActionForm bean and push it out to the appropriate
           // scope point
           form = new GroupForm();

			  // The form bean is placed in the mapping's scope, where saveGroup later removes it.
			  if ("request".equals(mapping.getScope()))
	       {
               request.setAttribute(mapping.getAttribute(), form);
           }
           else
           {
               session.setAttribute(mapping.getAttribute(), form);
           }
       }

       GroupForm nf = (GroupForm) form;

       // update the form pieces with settings from the database
       if (record != null)
       {
           try
           {
               // Copies every property with a matching name from the group record onto the form.
               PropertyUtils.copyProperties(nf, record);
               // This is set after the copy, so the request's action replaces anything the copy
               // wrote to it.
               nf.setAction(action);
           }
           catch (InvocationTargetException e)
           {
               // The exception thrown inside the property accessor is passed on as the cause, when
               // there is one.
               Throwable t = e.getTargetException();
               if (t == null)
               {
                  t = e;
               }
               throw new ServletException("groupform.populate", t);
           }
           catch (Throwable t)
           {
               throw new ServletException("groupform.populate", t);
           }
      }

      // Prepare the list of possible e-mail addresses
      InternalDatabase userdb = new InternalUserDatabase();

      Vector users = userdb.selectAllRecords();

      // remove the scheduler and admin users
      users.remove(userdb.select(ServerDatabase.getSchedulerUserName()));
      // The scheduler and admin accounts are not offered as members, because the admin is always
      // added on save.
      users.remove(userdb.select(ServerDatabase.getAdminUserName()));

      // saveGroup removes this session list once it saves.
      session.setAttribute("users", users);

      // Generate a transaction control token to prevent double saves
      saveToken(request);

      // Forward control to the specified success URI
      return (mapping.findForward("success"));
   }
}
