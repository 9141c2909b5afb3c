/*
 * A record that holds only the subject and the text of a mail, keyed by the subject.
 */
package telnovan.es.db;

/**
 * EMailEventRecord
 * 
 * The data of an event that only sends a mail, keyed by its subject. The console does not list
 * such events.
 */
public class EMailEventRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_subject;
	protected String m_message;

	public EMailEventRecord(String subject, String message)
	{
		m_subject = subject;
		m_message = message;
	}

	public String getPrimaryKey()
	{
		return m_subject;
	}

	public RecordInterface dup()
	{
		// Copying both Strings gives a fully independent record.
		return new EMailEventRecord(m_subject, m_message);
	}
}
