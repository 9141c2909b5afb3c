/*
 * Holds a name and a list of permissions kept as one comma-separated string, built up entry by
 * entry through addPermission or replaced whole through setPermissionList.
 */
package telnovan.es.servlet.adminconsole.bean;

public class Access
{
    protected String name = "";
    protected StringBuffer permissionList = new StringBuffer();		// comma-separated permissions
	
    public Access()
    {
    }
	
    public void setName(String name)
    {
	this.name = name;
    }
	
    public String getName()
    {
	return name;
    }
    
    public void addPermission(String permission)
    {
	if (permission == null)
	    return;
			
	// A comma goes only between entries, so adding "read" then "write" yields "read,write" with no
	// leading comma.
	if (permissionList.length() > 0)
	    permissionList.append(",");
					
	permissionList.append(permission);
    }
	
    public void setPermissionList(String permissionList)
    {
	this.permissionList = new StringBuffer(permissionList);
    }
	
    public String getPermissionList()
    {
	return permissionList.toString();
    }
}
