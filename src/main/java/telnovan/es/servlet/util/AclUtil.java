/*
 * Converts between the display permissions READ and WRITE and sets of HTTP method names: READ
 * stands for GET, HEAD, BROWSE and POST, and WRITE for PUT and DELETE.
 */
package telnovan.es.servlet.util;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * AclUtil
 * 
 * Utility class to convert from READ/WRITE to appropriate 
 * HTTP Methods for Read/Write operations and vice versa.
 */
public class AclUtil 
{
	public static final String READ = "READ";
	public static final String WRITE = "WRITE";
	public static final Vector READPERMISSIONS;
	public static final Vector WRITEPERMISSIONS;
	
	public static final Vector DISPLAYPERMISSIONS;
	
	static
	{
		READPERMISSIONS = new Vector();
		
		READPERMISSIONS.add("GET");
		READPERMISSIONS.add("HEAD");
		READPERMISSIONS.add("BROWSE");
		READPERMISSIONS.add("POST");
		
		
		
		WRITEPERMISSIONS = new Vector();
		WRITEPERMISSIONS.add("PUT");
		WRITEPERMISSIONS.add("DELETE");
		
		
		
		DISPLAYPERMISSIONS = new Vector();
		DISPLAYPERMISSIONS.add(READ);
		DISPLAYPERMISSIONS.add(WRITE);
		
		
		
	}
	
	/**
	 * Returns the shared static Vector itself, not a copy.
	 */
	public static Vector getDisplayPermissions()
	{
		return DISPLAYPERMISSIONS;
	}
	
	/**
	 * translate from READ/WRITE to http methods
	 * 
	 * @param displayPermissions
	 */
	public static String[] translateToPermissions(String[] displayPermissions)
	{
		
		Vector permission = new Vector();		
		List displayPermissionsList = Arrays.asList(displayPermissions);
		if(displayPermissionsList.contains(READ))
		{
			permission.addAll(READPERMISSIONS);
		}
		if(displayPermissionsList.contains(WRITE))
		{
			permission.addAll(WRITEPERMISSIONS);
		}
		// When neither READ nor WRITE is given, the result is the single entry "NONE" rather than
		// an empty array; for example, {"OTHER"} gives {"NONE"}.
		if(permission.isEmpty())
		{
			permission.add("NONE");
		}

		return vectorToStringArray(permission);		
	}
	
	/**
	 * translate from http methods to READ/WRITE
	 * 
	 * @param permissions
	 */
	public static String[] translateFromPermissions(String[] permissions)
	{		
		Vector displayPermissions = new Vector();		
		List permissionsList = Arrays.asList(permissions);
		// A display permission is reported only when its whole method set is present; for example,
		// {"GET","HEAD","POST"} lacks BROWSE, so it gives no READ, and the result can be empty.
		if(permissionsList.containsAll(READPERMISSIONS))
		{
			displayPermissions.add(READ);			
		}
		if(permissionsList.containsAll(WRITEPERMISSIONS))
		{
			displayPermissions.add(WRITE);			
		}		
		return vectorToStringArray(displayPermissions);		
	}	
	
	protected static String[] vectorToStringArray(Vector v)
	{
		// Null or empty input yields a zero-length array, never null.
		if(v == null || v.size() == 0)
		{
			return new String[0];
		}
		String[] strArray = new String[v.size()];
		v.copyInto(strArray);
		return strArray;
	}	
	
	
}
