/*
 * A record of one user's name, full name, e-mail address, native flag and stored password key.
 */
package telnovan.es.db;

/**
 * UserRecord
 * 
 * A user of the server, keyed by user name. The password is kept as the key that
 * NFParseStream.genKeyString gives, never as itself. The getters give the types of UserForm's
 * properties, so that the console can copy a record onto the form.
 */
public class UserRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_userName;
	protected String m_fullName;
	protected String m_eMailAddress;
	/**
	 * The flag marks users imported from the machine's user list, as opposed to users created on
	 * the server.
	 */
	protected boolean m_isNative;
	protected String m_password;

	/**
	 * @param isNative whether the user is one of this machine's users, imported
	 * @param password the key stored for the password
	 */
	public UserRecord(String userName, String fullName, String eMailAddress, boolean isNative, String password)
	{
		m_userName = userName;
		m_fullName = fullName;
		m_eMailAddress = eMailAddress;
		m_isNative = isNative;
		m_password = password;
	}

	public String getPrimaryKey()
	{
		return m_userName;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public String getFullName()
	{
		return m_fullName;
	}

	public String getEMailAddress()
	{
		return m_eMailAddress;
	}

	/**
	 * "true" or "false".
	 */
	public String getIsNative()
	{
		// The flag is returned as the String "true" or "false", not as a boolean.
		return String.valueOf(m_isNative);
	}

	/**
	 * The key stored for the password.
	 */
	public String getPassword()
	{
		return m_password;
	}

	public RecordInterface dup()
	{
		// Every field is a String or a boolean, so this copy shares no mutable state with the
		// original.
		return new UserRecord(m_userName, m_fullName, m_eMailAddress, m_isNative, m_password);
	}
}
