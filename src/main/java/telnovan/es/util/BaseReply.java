/*
 * Holds a reply's status, its content bytes with their type, and an optional content object; the
 * setters only store. The status starts at 200, so a reply touched only by setContent is a
 * success.
 */
package telnovan.es.util;

/**
 * The reply of a resource: a status, and its content as bytes of a content type or as an object
 * for a caller inside the server.
 */
public class BaseReply
{
	protected int m_status = 200;
	protected String m_contentType = null;
	protected byte[] m_content = null;
	/**
	 * Read by callers inside the server, and by HttpReply.emit for a programmatic reply.
	 */
	protected Object m_contentObject = null;

	public void setStatus(int status)
	{
		m_status = status;
	}

	public void setContent(byte[] content, String contentType)
	{
		m_content = content;
		m_contentType = contentType;
	}

	public Object getContentObject()
	{
		return m_contentObject;
	}

	public void setContentObject(Object contentObject)
	{
		m_contentObject = contentObject;
	}
}
