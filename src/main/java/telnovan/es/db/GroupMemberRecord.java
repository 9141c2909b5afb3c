/*
 * A record that holds one user name as its key.
 */
package telnovan.es.db;

/**
 * GroupMemberRecord
 * 
 * A member of a group, keyed by user name.
 */
public class GroupMemberRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_userName;

	public GroupMemberRecord(String userName)
	{
		m_userName = userName;
	}

	public String getPrimaryKey()
	{
		return m_userName;
	}

	public RecordInterface dup()
	{
		return new GroupMemberRecord(m_userName);
	}
}
