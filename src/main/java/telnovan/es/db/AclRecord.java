/*
 * A record of the access control table that combines a security switch with three sets of access
 * entries: users and groups each in a nested table, and everybody else in a single entry.
 */
package telnovan.es.db;

/**
 * AclRecord
 * 
 * The access control of a URL (a file, a folder, or an application of ServerDatabase), keyed by
 * the URL: the access of users (m_accessUsers) and of groups (m_accessGroups), each an
 * AclAccessRecord keyed by name, and the access of everybody else (m_accessAll). Security is off
 * while getDisableSecurity is true.
 */
public class AclRecord extends Record
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of m_accessAll.
	 */
	public static final String ALL = "*";

	protected String m_url;
	protected boolean m_disableSecurity;
	public Database m_accessUsers = new Database();
	public Database m_accessGroups = new Database();
	/**
	 * m_accessAll is kept apart from the two tables, so InternalAclDatabase.checkAccess never
	 * looks its name up in the user or group table.
	 */
	public AclAccessRecord m_accessAll = new AclAccessRecord(ALL, new Database());

	public AclRecord(String url, boolean disableSecurity)
	{
		m_url = url;
		m_disableSecurity = disableSecurity;
	}

	public String getPrimaryKey()
	{
		return m_url;
	}

	public String getUrl()
	{
		return m_url;
	}

	public boolean getDisableSecurity()
	{
		return m_disableSecurity;
	}

	public void setDisableSecurity(boolean disableSecurity)
	{
		m_disableSecurity = disableSecurity;
	}

	/**
	 * A copy whose access entries and their permissions are copies too.
	 */
	public RecordInterface dup()
	{
		// The security switch is copied with the URL; the three access sets are then replaced with
		// their own copies.
		AclRecord copy = new AclRecord(m_url, m_disableSecurity);
		copy.m_accessUsers = m_accessUsers.dup();
		copy.m_accessGroups = m_accessGroups.dup();
		// The cast is needed because dup is declared to return RecordInterface.
		copy.m_accessAll = (AclAccessRecord)m_accessAll.dup();
		return copy;
	}
}
