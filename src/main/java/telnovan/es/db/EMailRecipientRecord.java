/*
 * A record that holds one recipient string as its key.
 */
package telnovan.es.db;

/**
 * EMailRecipientRecord
 * 
 * A recipient of an event's mail, keyed by a user name, a group name or an e-mail address.
 */
public class EMailRecipientRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_recipient;

	public EMailRecipientRecord(String recipient)
	{
		m_recipient = recipient;
	}

	public String getPrimaryKey()
	{
		return m_recipient;
	}

	public RecordInterface dup()
	{
		return new EMailRecipientRecord(m_recipient);
	}
}
