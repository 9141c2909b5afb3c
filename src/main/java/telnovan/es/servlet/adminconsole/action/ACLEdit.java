/*
 * Prepares the ACL edit page for one file, which is named by the "file" parameter or by a "file"
 * request attribute. It loads that file's ACL record and stores the URL, the disabled flag and the
 * user and group access lists as request attributes, then forwards to "success". If the select
 * throws, an empty new record is shown and security is reported as disabled.
 */
package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.AclAccessRecord;
import telnovan.es.db.AclRecord;
import telnovan.es.db.InternalAclDatabase;
import telnovan.es.db.InternalDatabase;
import telnovan.es.servlet.adminconsole.bean.Access;
import telnovan.es.servlet.util.AclUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ACLEdit extends Action {

    // --------------------------------------------------------- Public Methods

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            		throws Exception {

        getLocale(request);
        getResources(request);
        request.getSession();
        
        InternalDatabase acldb = new InternalAclDatabase();
        AclRecord aclRecord = null;
        boolean disabled = false;

        // Identify the File
        // The file comes from a parameter or from the "file" attribute set by a previous action.
        String filename = request.getParameter("file");
        if (filename == null)
        	filename = (String) request.getAttribute( "file" );

        
        try
		{
	        // A failed select, or a null record making getDisableSecurity throw, drops into the
	        // catch.
	        aclRecord = (AclRecord) acldb.select( filename );
	        disabled = aclRecord.getDisableSecurity();
		}
		catch( Exception e )
		{
			// if we get an exception, there must be no record, so just create one
			// now in a disabled state. 
			disabled = true;
			aclRecord = new AclRecord( filename, false );
		}

        request.setAttribute("url", filename);
        // The flag is stored as the string "true" or "false".
        request.setAttribute("disabled", String.valueOf( disabled ));
        
        request.setAttribute( "accessUsers", getAccessVector( aclRecord.m_accessUsers.selectAllRecords() ));
        request.setAttribute( "accessGroups", getAccessVector( aclRecord.m_accessGroups.selectAllRecords() ));
        return (mapping.findForward("success"));
    }

    /* Converts access records into Access beans for display. */

    protected Vector getAccessVector( Vector accessItems )
    {
    	// An empty vector is returned when accessItems is null.
    	Vector popUpVector = new Vector( );
        
        
    	if( accessItems != null )
    	{

    		for( int index = 0; index < accessItems.size(); index++ )
    		{
    			Access item = new Access();
    			AclAccessRecord rec = (AclAccessRecord) accessItems.elementAt( index );
    			item.setName( rec.getName());
    			
    			// Each translated permission is added to the bean in the order the translation
    			// returns it.
    			String[] permissions = AclUtil.translateFromPermissions( rec.getPermissions());
    			for( int i = 0; i < permissions.length; i++ )
    				item.addPermission( permissions[ i ]);
    			
    			popUpVector.add( item );
    		}
    	}

    	return( popUpVector );
    }
}
