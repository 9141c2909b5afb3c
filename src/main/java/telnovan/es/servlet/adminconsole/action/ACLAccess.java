package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.AclAccessRecord;
import telnovan.es.db.AclPermissionRecord;
import telnovan.es.db.AclRecord;
import telnovan.es.db.Database;
import telnovan.es.db.DatabaseException;
import telnovan.es.db.InternalAclDatabase;
import telnovan.es.db.InternalDatabase;
import telnovan.es.db.InternalDatabaseException;
import telnovan.es.db.InternalGroupDatabase;
import telnovan.es.db.InternalUserDatabase;
import telnovan.es.db.ServerDatabase;
import telnovan.es.servlet.adminconsole.form.ACLAccessCreateForm;
import telnovan.es.servlet.adminconsole.form.ACLAccessEditForm;
import telnovan.es.servlet.util.AclUtil;

import java.lang.reflect.InvocationTargetException;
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
 * Struts action that adds, edits, removes and saves per-user and per-group permissions in a
 * resource's ACL record, and toggles its security flag. The mapping parameter selects the
 * operation.
 */
public final class ACLAccess extends Action {


    // --------------------------------------------------------- Public Methods

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            		throws Exception {

        ActionForward forward = null;
        String action=mapping.getParameter();

        // A parameter matching none of these leaves forward null.
        if ("delete".equals(action)) {
        	forward = deleteAccess(mapping, form, request, response);
        } else if ("edit".equals(action)) {
        	forward = editAccess(mapping, form, request, response);
    	} else if ("create".equals(action)) {
    		forward = newAccess(mapping, form, request, response);
        } else if ("togglesecurity".equals(action)) {
        	forward = toggleSecurity(mapping, form, request, response);
        } else if ("toggledevelopersecurity".equals(action)) {
        	// The three application toggles share one handler, each using a fixed record name from
        	// ServerDatabase.
        	forward = toggleApplicationSecurity(mapping, form, request, response, ServerDatabase.getDeveloperApplicationName());
        } else if ("toggleprojectsecurity".equals(action)) {
        	forward = toggleApplicationSecurity(mapping, form, request, response, ServerDatabase.getProjectsApplicationName());
        } else if ("togglerootsecurity".equals(action)) {
        	forward = toggleApplicationSecurity(mapping, form, request, response, ServerDatabase.getRootApplicationName());
        } else if ("save".equals(action)) {
            forward = saveAccess(mapping, form, request, response);
        } 

        return forward;
    }

    /**
     * Process an Add Form request.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward newAccess(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            		throws Exception {

        getLocale(request);
        getResources(request);

        // Is there any existing form?
        HttpSession session = request.getSession();
        
        AclRecord aclRecord = null;

        // Identify the File
        // The file may arrive as a request parameter, or as the "file" request attribute that
        // saveAccess, deleteAccess and toggleSecurity set before forwarding.
        String filename = request.getParameter("file");
        if (filename == null)
        	filename = (String) request.getAttribute( "file" );
        // This new record only supplies the form's initial properties. Nothing is written to the
        // database on this path.
        aclRecord = new AclRecord( filename, false );

        if (form == null) {
            // Create a new form
            form = new ACLAccessCreateForm();
            // A new form is stored under the mapping's attribute name, in request or session scope
            // as the mapping declares.
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        
        ACLAccessCreateForm createForm = (ACLAccessCreateForm) form;
        try
        {
        	// InvocationTargetException is unwrapped so the real cause of a failing getter or
        	// setter is reported.
        	PropertyUtils.copyProperties( createForm, aclRecord );
        }
        catch( InvocationTargetException invTgtEx )
        {
            Throwable t = invTgtEx.getTargetException();
            if (t == null)
                t = invTgtEx;
            throw new ServletException( "aclaccessform.populate", t );
        }
        catch( Throwable t )
        {
        	throw new ServletException( "aclaccessform.populate", t );
        }
        

		InternalDatabase tbl;
		Vector list;
		
		tbl = new InternalUserDatabase();
		// Vector.remove matches by equals. If no listed record equals the selected system user,
		// the list is left unchanged.
		list = tbl.selectAllRecords();
		// Show to user only non-system users
		list.remove(tbl.select(ServerDatabase.getSchedulerUserName()));
		list.remove(tbl.select(ServerDatabase.getAdminUserName()));
		// The lists live in the session for the form page. Cancel, createAccess and deleteAccess
		// paths remove them again.
		session.setAttribute("users", list);

		tbl = new InternalGroupDatabase();
		list = tbl.selectAllRecords();
		session.setAttribute("groups", list);

		// Fill in the permissions list for this file
		Vector permissions = AclUtil.getDisplayPermissions();

		session.setAttribute("availablepermissions", permissions);
		// Set the transactional control token
		saveToken(request);

		// Fall through and render the "add form"
		return (mapping.findForward("success"));
    }

    // --------------------------------------------------------- Protected Methods

    /**
     * Process an Edit Form request.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    protected ActionForward editAccess(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            		throws Exception {

        getLocale(request);
        getResources(request);

        // Is there any existing form?
        HttpSession session = request.getSession();
        
        InternalDatabase acldb = new InternalAclDatabase();
        AclRecord aclRecord = null;
        AclAccessRecord access = null;
        String type = null;

        // Identify the File
        String filename = request.getParameter("file");
        if (filename == null)
        	filename = (String) request.getAttribute( "file" );
        // Unlike the create path, the record is read from the database, and a failing select
        // propagates out of the action.
        aclRecord = (AclRecord) acldb.select( filename );
        
        // A "user" parameter takes precedence over "group". The type is stored in the form so
        // updateAccess writes the entry back to the same list.
        String key = request.getParameter( "user" );
        if( key != null )
        {
        	access = (AclAccessRecord) aclRecord.m_accessUsers.select( key );
        	type = "user";
        }
        else 
        {
	        key =request.getParameter( "group" );
	        if( key != null )
	        {
	        	access = (AclAccessRecord) aclRecord.m_accessGroups.select( key );
	        	type = "group";
	        }
	        else
	        {
	        	System.err.println( "BAD NEWS" );
	        	System.err.flush();
	        }
        }

        if (form == null) {
            // Create a new form
            form = new ACLAccessEditForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        
        ACLAccessEditForm editForm = (ACLAccessEditForm) form;
        editForm.setName( access.getName() );
        // Stored permissions are converted to display names here. saveAccess converts them back
        // with translateToPermissions.
        editForm.setPermissions( AclUtil.translateFromPermissions( access.getPermissions() ) );
        editForm.setType( type );
        editForm.setUrl( filename );

		// Fill in the permissions list for this file
		Vector permissions = AclUtil.getDisplayPermissions();

		session.setAttribute("availablepermissions", permissions);
		// Set the transactional control token
		saveToken(request);

		// Fall through and render the "edit form"
		return (mapping.findForward("success"));
    }

    /**
     * Process an Save (add or edit) Form request.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    protected ActionForward saveAccess(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)

    	throws Exception {

        InternalAclDatabase acldb = new InternalAclDatabase();
        ActionErrors errors = new ActionErrors();

        HttpSession session = request.getSession();
        
        // Is this a create or update?  Either way, we need to know the
        // parameter name we are looking for.
        String action = "create";
        // The "action" parameter selects create or edit and defaults to create. Any other value
        // makes this method return null.
        if (null != request.getParameter("action"))
        	action = request.getParameter("action");
        
        String url = null;
        String permissions[] = null;
        // Any form that is not a create form is cast as an edit form.
        if( form instanceof ACLAccessCreateForm )
        {
            url = ((ACLAccessCreateForm) form).getUrl();
            permissions = AclUtil.translateToPermissions( ((ACLAccessCreateForm) form).getPermissions() );
        }
        else
        {
            url = ((ACLAccessEditForm) form).getUrl();
            permissions = AclUtil.translateToPermissions( ((ACLAccessEditForm) form).getPermissions() );
        }

        // Set so the page reached next can identify the same resource.
        request.setAttribute("file", url );
        

        int index;
        AclPermissionRecord permission = null;
    			
        // Permissions are gathered into one Database so they can be validated together and passed
        // to every access record built later.
        Database pset = new Database();      
        {
        	for( index = 0; index < permissions.length; index++ )
        	{
        		permission = new AclPermissionRecord( permissions[ index ]);
        		pset.insert( permission ); 
        	}
        }
        
        // Has the Cancel button been pressed?
        if (isCancelled(request)) {
        	session.removeAttribute("users");
        	session.removeAttribute("groups");
        	session.removeAttribute("availablepermissions");
            return (mapping.findForward("success"));
        }

        // An invalid token, for example from a resubmitted page, is recorded as an error. The
        // token is reset either way, so a repeat submit of the same page also fails.
        if (!isTokenValid(request)) {
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("error.transaction.token"));
        }
        resetToken(request);

        try
        {
        	acldb.validateAclPermissionRecords( pset.selectAllRecords());
        }
        catch( InternalDatabaseException dbEx )
        {
            errors.add("permissions",
                    new ActionError("error.permissions.exception"));
        }
         
        if ("create".equals(action)) {
        	// Both paths report any collected errors before touching the database.
        	return ( createAccess( errors, mapping, acldb, request, pset,	session, form ));
        } else if ("edit".equals(action)) {
        	return ( updateAccess( errors, mapping, acldb, request, pset, session, form ));
        }
        return (null);
	}

    /**
     * Process an Save (add ) Form request.
     */
    protected ActionForward createAccess
            (ActionErrors errors,
             ActionMapping mapping,
             InternalAclDatabase acldb,
             HttpServletRequest request,
             Database pset,
             HttpSession session,
             ActionForm form)	throws Exception
    {
        ACLAccessCreateForm createForm = (ACLAccessCreateForm) form;
        
        AclAccessRecord access = null;

        // Report any errors we have discovered back to the original form
        if( ! errors.empty() )
        {
            // The token was reset in saveAccess, so a fresh one is saved for the redisplayed form.
            saveErrors(request, errors);
            saveToken(request);
            return (new ActionForward(mapping.getInput()));
        }

        AclRecord aclRecord = null;
		// A failing select is treated as "no record yet", and a new record seeded with a NONE
		// entry in m_accessAll is built.
		try
		{
	        aclRecord = (AclRecord) acldb.select( createForm.getUrl() );
		}
		catch( Exception e )
		{
			aclRecord = new AclRecord( createForm.getUrl(), false );
			aclRecord.m_accessAll.m_permissions.insert( new AclPermissionRecord( "NONE" ));
		}

        // Every selected user and group gets the same permission set. Existing entries are
        // replaced and new ones inserted.
        for( int i = 0; i < createForm.getSelectedUsers().length; i++ )
        {
        	access = new AclAccessRecord( createForm.getSelectedUsers()[ i ], pset );
        	putUser( aclRecord, access );
        }
        for( int i = 0; i < createForm.getSelectedGroups().length; i++ )
        {
        	access = new AclAccessRecord( createForm.getSelectedGroups()[ i ], pset );
        	putGroup( aclRecord, access );
        }
        
        // isValid chooses update or insert, so a record built in the catch above is inserted.
        if( acldb.isValid( aclRecord.getPrimaryKey()))
        	aclUpdate( acldb, aclRecord );
        else
        	aclInsert( acldb, aclRecord );
     
        if (mapping.getAttribute() != null) {
            if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
            else
                session.removeAttribute(mapping.getAttribute());
        }

    	session.removeAttribute("users");
    	session.removeAttribute("groups");
    	session.removeAttribute("availablepermissions");
        return (mapping.findForward("success"));
    }

    /**
     * Process an Save (update ) Form request.
     */
    protected ActionForward updateAccess(
            ActionErrors errors,
            ActionMapping mapping,
            InternalAclDatabase acldb,
            HttpServletRequest request,
            Database pset,
            HttpSession session,
            ActionForm form)	throws Exception {

        ACLAccessEditForm editForm = (ACLAccessEditForm) form;
        
    	AclAccessRecord access;

        // Report any errors we have discovered back to the original form
        if( ! errors.empty())
        {
            saveErrors(request, errors);
            saveToken(request);
            return (new ActionForward(mapping.getInput()));
        }

        AclRecord aclRecord = null;
		try
		{
			aclRecord = (AclRecord) acldb.select( editForm.getUrl());
		}
		catch( Exception e )
		{
			aclRecord = new AclRecord( editForm.getUrl(), false );
		}

    	// Only the single named entry is written. Type "user" goes to the users list and any other
    	// type to the groups list.
    	access = new AclAccessRecord( editForm.getName(), pset );
		if( "user".equals( editForm.getType()))
			putUser( aclRecord, access );
		else
			putGroup( aclRecord, access );

		if( acldb.isValid( aclRecord.getPrimaryKey()))
        	aclUpdate( acldb, aclRecord );
        else
        	aclInsert( acldb, aclRecord );

        if (mapping.getAttribute() != null) {
            if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
            else
                session.removeAttribute(mapping.getAttribute());
        }

    	// Only the permissions list is removed, since the edit path never stored users or groups
    	// in the session.
    	session.removeAttribute("availablepermissions");
        return (mapping.findForward("success"));
    }

    /**
     * Process a Delete Form request.
     */
    protected ActionForward deleteAccess(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            		throws Exception {

        InternalAclDatabase acldb = new InternalAclDatabase();
        ActionErrors errors = new ActionErrors();

        String url = request.getParameter("file");
        String group = request.getParameter( "group" );
        String user = request.getParameter( "user" );
        AclRecord aclRecord = null;
        
        request.setAttribute( "file", url );

        // A user or a group is required. If both are given, only the group is removed.
        if (group == null && user == null) {
            errors.add("accessdelete", new ActionError("error.accessdelete.notspecified"));
        }

        // Report any errors we have discovered back to the original form
        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        // If access record for file does not exist bail
        try
		{
			// A failing select means there is no record for the URL, which is reported as
			// file-not-found.
			aclRecord = (AclRecord) acldb.select( url );
		}
		catch( Exception e )
		{
            errors.add("accessdelete", new ActionError("error.accessdelete.filenotfound"));
		}

        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        if( group != null )
        	removeGroup( aclRecord, group);
        else
        	removeUser( aclRecord, user);

        {
            // A record left with no user or group entries is deleted rather than updated.
            if ((aclRecord.m_accessUsers.size() == 0) && (aclRecord.m_accessGroups.size() == 0))
            	acldb.delete( aclRecord.getPrimaryKey() );
            else
            	aclUpdate(acldb, aclRecord);
        }
        
        return (mapping.findForward("success"));
    }

    /**
     * Process a Toggle Security Form request.
     */
    protected ActionForward toggleSecurity(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            		throws Exception {

        InternalAclDatabase acldb = new InternalAclDatabase();
        ActionErrors errors = new ActionErrors();

        String url = request.getParameter("file");
        request.setAttribute( "file", url );

        // If the resource is not specified bail
        if (url == null) {
            errors.add("togglesecurity",
                       new ActionError("error.togglesecurity.resourcenotspecified"));
        }

        // Report any errors we have discovered back to the original form
        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        AclRecord aclRecord = null;
        try
		{
			// Flips the disable flag. When security is switched on and aclUpdate deletes the
			// record because it has no entries, the user is sent to "createsecurity". A failing
			// select leads there too.
			aclRecord = (AclRecord) acldb.select( url );
	        boolean securityState = aclRecord.getDisableSecurity();
	        securityState = ! securityState;
	        aclRecord.setDisableSecurity( securityState );
	        if( (aclUpdate( acldb, aclRecord ) == true) && (securityState == false))
	        	return( mapping.findForward( "createsecurity" ));
		}
		catch( Exception e )
		{
			// if we get an exception, there must be no record to toggle, so go
			// on to creating one.
			return( mapping.findForward( "createsecurity" ));
		}

        return (mapping.findForward("success"));
    }

    /**
     * Process a Toggle Security Form request.
     */
    protected ActionForward toggleApplicationSecurity(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response,
            String url)
            		throws Exception {

        InternalAclDatabase acldb = new InternalAclDatabase();

        AclRecord aclRecord = null;
        try
		{
			// A missing record is inserted as new instead of being toggled.
			aclRecord = (AclRecord) acldb.select( url );
	        boolean securityState = aclRecord.getDisableSecurity();
	        securityState = ! securityState;
	        aclRecord.setDisableSecurity( securityState );
	        aclUpdate( acldb, aclRecord );
		}
		catch( Exception e )
		{
			// if we get an exception, there must be no record to toggle, so just create one.
			aclRecord = new AclRecord( url, false );
			aclInsert( acldb, aclRecord );
		}

        return (mapping.findForward("success"));
    }

    // --------------------------------------------------------- Private Methods
    private void removeUser( AclRecord record, String user )
    {
    	// Membership is checked on a copy taken before the change, then the entry is deleted from
    	// the record itself. Exceptions are printed and swallowed, so the caller carries on.
    	AclRecord oldAcl = (AclRecord) record.dup();
		try
		{
			if( oldAcl.m_accessUsers.isValid( user ))
				record.m_accessUsers.delete( user );
		}
		catch( Exception e )
		{
			System.out.println( e.toString() );
		}
    }
    private void removeGroup( AclRecord record, String group )
    {
    	AclRecord oldAcl = (AclRecord) record.dup();
		try
		{
			if( oldAcl.m_accessGroups.isValid( group ))
				record.m_accessGroups.delete( group );
		}
		catch( Exception e )
		{
			System.out.println( e.toString() );
		}
    }
    /**
     * Updates the group's entry when present, otherwise inserts it. Failures are printed and
     * ignored.
     */
    private void putGroup( AclRecord record, AclAccessRecord item )
    {
    	AclRecord oldAcl = (AclRecord) record.dup();
        String group = item.getPrimaryKey();
		try { if( oldAcl.m_accessGroups.isValid( group ))
				record.m_accessGroups.update( item );
			else	
				record.m_accessGroups.insert( item );
		}
		catch( Exception e )
		{
			System.out.println( e.toString() );
		}
    }
    /**
     * Same as putGroup, applied to the users list.
     */
    private void putUser( AclRecord record, AclAccessRecord item )
    {

    	AclRecord oldAcl = (AclRecord) record.dup();
        String user = item.getPrimaryKey();
		try { if( oldAcl.m_accessUsers.isValid( user ))
				record.m_accessUsers.update( item );
			else	
				record.m_accessUsers.insert( item );
		}
		catch( Exception e )
		{
			System.out.println( e.toString() );
		}
    }
    /**
     * Retries the update. Each InternalDatabaseException names a user or group, which is dropped
     * before the next attempt.
     */
    protected boolean aclUpdate( InternalAclDatabase acldb, AclRecord aclRecord ) throws InternalDatabaseException, DatabaseException
    {
    	boolean done = false;
    	boolean isDeleted = false;
  
    	while( !done )
    	{
    		try
    		{
   				acldb.update( aclRecord );
    			done = true;
    		}
    		catch( InternalDatabaseException dbEx )
    		{
    			if( dbEx.getBadUser() != null )
    			{
    				aclRecord.m_accessUsers.delete( dbEx.getBadUser());
    			}

    			if( dbEx.getBadGroup() != null )
    			{
    				aclRecord.m_accessGroups.delete( dbEx.getBadGroup());
    			}
    		}
    	}

        // An empty record is deleted unless it is the root application's. The return is true only
        // after such a delete, which toggleSecurity checks.
        if (( aclRecord.m_accessGroups.size() < 1 ) &&
            ( aclRecord.m_accessUsers.size() < 1 ) &&
            ( ! aclRecord.getUrl().equals( ServerDatabase.getRootApplicationName())))
        {
        	acldb.delete( aclRecord.getPrimaryKey() );
            isDeleted = true;
        }

        return( isDeleted );
    }
    /**
     * Same drop-and-retry loop as aclUpdate, but an empty record is kept.
     */
    protected void aclInsert( InternalAclDatabase acldb, AclRecord aclRecord ) throws DatabaseException
    {
    	boolean done = false;
    	
    	while( !done )
    	{
    		try
    		{
    			acldb.insert( aclRecord );
    			done = true;
    		}
    		catch( InternalDatabaseException dbEx )
    		{
    			if( dbEx.getBadUser() != null )
    			{
    				aclRecord.m_accessUsers.delete( dbEx.getBadUser());
    			}

    			if( dbEx.getBadGroup() != null )
    			{
    				aclRecord.m_accessGroups.delete( dbEx.getBadGroup());
    			}
    		}
    	}
    }

}
