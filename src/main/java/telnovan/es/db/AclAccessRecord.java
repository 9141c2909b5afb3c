/*
 * A record of the access control table that holds one user's or group's permissions as a nested
 * table of AclPermissionRecords, keyed by that user or group name.
 */
package telnovan.es.db;

/**
 * AclAccessRecord
 * 
 * The access of one user or group to a URL, keyed by the user or group name. m_permissions holds
 * an AclPermissionRecord for each permission.
 */
public class AclAccessRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_name;
	public Database m_permissions;

	public AclAccessRecord(String name, Database permissions)
	{
		m_name = name;
		m_permissions = permissions;
	}

	public String getPrimaryKey()
	{
		return m_name;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * The permissions, such as "GET" or "NONE".
	 */
	public String[] getPermissions()
	{
		// The names come back in the nested Hashtable's order, not in the order they were
		// inserted.
		return m_permissions.getPrimaryKeys();
	}

	public RecordInterface dup()
	{
		// The nested table is copied with Database.dup, so changing the copy's permissions leaves
		// this record untouched.
		return new AclAccessRecord(m_name, m_permissions.dup());
	}
}
