/*
 * A file-backed table of UserRecords whose new file starts with the three system user names from
 * ServerDatabase.
 */
package telnovan.es.db;

import java.util.Vector;

/**
 * InternalUserDatabase
 * 
 * The users (UserRecord), kept in the file of the UserDB setting. A new file holds the system
 * users: the administrator, the scheduler and the anonymous user.
 */
public class InternalUserDatabase extends InternalDatabase
{
	public InternalUserDatabase()
	{
		super("UserDB");
	}

	protected Vector getInitialRecords()
	{
		Vector records = new Vector();
		// The system users start with an empty e-mail address, an empty stored password key and
		// isNative false.
		records.add(new UserRecord(ServerDatabase.getAdminUserName(), "Administrator", "", false, ""));
		records.add(new UserRecord(ServerDatabase.getSchedulerUserName(), "Scheduler", "", false, ""));
		records.add(new UserRecord(ServerDatabase.getAnonymousUserName(), "Anonymous", "", false, ""));
		return records;
	}
}
