/*
 * A record of the group table that holds a group name and a nested table of members.
 */
package telnovan.es.db;

/**
 * GroupRecord
 * 
 * A group of users, keyed by group name. m_userMembers holds a GroupMemberRecord for each
 * member; getUserMembers gives their names, the type of GroupForm's property.
 */
public class GroupRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_groupName;
	public Database m_userMembers;

	public GroupRecord(String groupName, Database userMembers)
	{
		m_groupName = groupName;
		m_userMembers = userMembers;
	}

	public String getPrimaryKey()
	{
		return m_groupName;
	}

	public String getGroupName()
	{
		return m_groupName;
	}

	/**
	 * The user names of the members.
	 */
	public String[] getUserMembers()
	{
		// The names come in the nested Hashtable's order.
		return m_userMembers.getPrimaryKeys();
	}

	public RecordInterface dup()
	{
		// The member table is copied, so the copy's membership can change on its own.
		return new GroupRecord(m_groupName, m_userMembers.dup());
	}
}
