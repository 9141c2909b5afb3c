/*
 * A record that holds an event's URL, mail fields, two flags and three nested recipient tables,
 * keyed by the URL; URLEventRecord2's constructor reads its fields directly.
 */
package telnovan.es.db;

/**
 * URLEventRecord
 * 
 * The older data of an event that mails a URL, keyed by the URL. The console converts it to a
 * URLEventRecord2.
 */
public class URLEventRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_url;
	protected String m_owner;
	protected String m_subject;
	protected String m_message;
	protected boolean m_renderImage;
	protected boolean m_authorized;
	/**
	 * The three tables are public and are shared, not copied, by the URLEventRecord2 constructor.
	 */
	public Database m_recipientUsers;
	public Database m_recipientGroups;
	public Database m_miscRecipients;

	public URLEventRecord(String url, String owner, String subject, String message, boolean renderImage,
	                      boolean authorized, Database recipientUsers, Database recipientGroups, Database miscRecipients)
	{
		m_url = url;
		m_owner = owner;
		m_subject = subject;
		m_message = message;
		m_renderImage = renderImage;
		m_authorized = authorized;
		m_recipientUsers = recipientUsers;
		m_recipientGroups = recipientGroups;
		m_miscRecipients = miscRecipients;
	}

	public String getPrimaryKey()
	{
		return m_url;
	}

	public String getUrl()
	{
		return m_url;
	}

	public RecordInterface dup()
	{
		// dup copies all three tables, so none of them may be null.
		return new URLEventRecord(m_url, m_owner, m_subject, m_message, m_renderImage, m_authorized,
		                          m_recipientUsers.dup(), m_recipientGroups.dup(), m_miscRecipients.dup());
	}
}
