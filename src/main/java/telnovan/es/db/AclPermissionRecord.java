/*
 * A record that holds only one permission name, which serves as both its content and its key.
 */
package telnovan.es.db;

/**
 * AclPermissionRecord
 * 
 * A permission of an access entry, keyed by itself: an HTTP method that AclUtil lists, or
 * "NONE".
 */
public class AclPermissionRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_permission;

	public AclPermissionRecord(String permission)
	{
		m_permission = permission;
	}

	public String getPrimaryKey()
	{
		return m_permission;
	}

	public RecordInterface dup()
	{
		// The copy shares the immutable String key.
		return new AclPermissionRecord(m_permission);
	}
}
