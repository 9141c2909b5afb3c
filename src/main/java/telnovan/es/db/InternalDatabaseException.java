/*
 * A DatabaseException that also names the user or group missing from its table, so that a caller
 * can remove that entry and retry.
 */
package telnovan.es.db;

/**
 * InternalDatabaseException
 * 
 * Thrown by the access control table for a record that names a user or group that the user or
 * group table lacks (getBadUser, getBadGroup), or for an unknown permission.
 */
public class InternalDatabaseException extends DatabaseException
{
	protected String m_badUser;
	protected String m_badGroup;

	public InternalDatabaseException(String message, String badUser, String badGroup)
	{
		// For an unknown permission both names are null.
		super(message);
		m_badUser = badUser;
		m_badGroup = badGroup;
	}

	/**
	 * The user that the user table lacks, or null.
	 */
	public String getBadUser()
	{
		return m_badUser;
	}

	/**
	 * The group that the group table lacks, or null.
	 */
	public String getBadGroup()
	{
		return m_badGroup;
	}
}
