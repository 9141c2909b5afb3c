/*
 * A file-backed table of GroupRecords whose new file starts with one group from ServerDatabase
 * that has the administrator user as its only member.
 */
package telnovan.es.db;

import java.util.Vector;

/**
 * InternalGroupDatabase
 * 
 * The groups (GroupRecord), kept in the file of the GroupDB setting. A new file holds the
 * developer group, whose member is the administrator, as in every group the console saves.
 */
public class InternalGroupDatabase extends InternalDatabase
{
	public InternalGroupDatabase()
	{
		super("GroupDB");
	}

	/**
	 * load calls this only when the file does not exist yet.
	 */
	protected Vector getInitialRecords() throws DatabaseException
	{
		Database members = new Database();
		// The member table is a plain in-memory Database nested inside the record and saved along
		// with it.
		members.insert(new GroupMemberRecord(ServerDatabase.getAdminUserName()));
		Vector records = new Vector();
		records.add(new GroupRecord(ServerDatabase.getDeveloperGroupName(), members));
		return records;
	}
}
