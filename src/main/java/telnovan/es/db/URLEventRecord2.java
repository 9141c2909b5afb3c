/*
 * A record that holds an event's URL, mail fields, three flags and three nested recipient tables,
 * keyed by the URL. It can be built from a URLEventRecord. Its getters return boxed Booleans and
 * name arrays for the console.
 */
package telnovan.es.db;

/**
 * URLEventRecord2
 * 
 * The data of an event that mails a URL, keyed by the URL: to the users, groups and other
 * addresses of its recipient tables (EMailRecipientRecords), as a link, or with the rendered
 * image attached (renderImage) or included in the mail (inlineAttachment).
 */
public class URLEventRecord2 extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_url;
	protected String m_owner;
	protected String m_subject;
	protected String m_message;
	protected boolean m_renderImage;
	protected boolean m_authorized;
	public Database m_recipientUsers;
	public Database m_recipientGroups;
	public Database m_miscRecipients;
	/**
	 * Only this flag is new compared with URLEventRecord.
	 */
	protected boolean m_inlineAttachment;

	public URLEventRecord2(String url, String owner, String subject, String message, boolean renderImage,
	                       boolean authorized, Database recipientUsers, Database recipientGroups,
	                       Database miscRecipients, boolean inlineAttachment)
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
		m_inlineAttachment = inlineAttachment;
	}

	/**
	 * The same data as an older record, not included inline.
	 */
	public URLEventRecord2(URLEventRecord record)
	{
		// The older record's three tables are shared, not copied, so a change made through either
		// record shows in both; to get separate tables, dup the old record first.
		this(record.m_url, record.m_owner, record.m_subject, record.m_message, record.m_renderImage,
		     record.m_authorized, record.m_recipientUsers, record.m_recipientGroups, record.m_miscRecipients, false);
	}

	public String getPrimaryKey()
	{
		return m_url;
	}

	public String getUrl()
	{
		return m_url;
	}

	public String getOwner()
	{
		return m_owner;
	}

	public String getSubject()
	{
		return m_subject;
	}

	public String getMessage()
	{
		return m_message;
	}

	public Boolean getRenderImage()
	{
		// The flags are boxed with Boolean.valueOf.
		return Boolean.valueOf(m_renderImage);
	}

	public Boolean getAuthorized()
	{
		return Boolean.valueOf(m_authorized);
	}

	public Boolean getInlineAttachment()
	{
		return Boolean.valueOf(m_inlineAttachment);
	}

	/**
	 * The user names of m_recipientUsers.
	 */
	public String[] getRecipientUsers()
	{
		// The names come in the nested Hashtable's order; no getter returns the keys of
		// m_miscRecipients.
		return m_recipientUsers.getPrimaryKeys();
	}

	/**
	 * The group names of m_recipientGroups.
	 */
	public String[] getRecipientGroups()
	{
		return m_recipientGroups.getPrimaryKeys();
	}

	public RecordInterface dup()
	{
		// All three tables are copied, so none of them may be null.
		return new URLEventRecord2(m_url, m_owner, m_subject, m_message, m_renderImage, m_authorized,
		                           m_recipientUsers.dup(), m_recipientGroups.dup(), m_miscRecipients.dup(),
		                           m_inlineAttachment);
	}
}
