/*
 * Turns the stored reply into a servlet response in emit, which is called once, after the resource
 * has filled the reply, and needs a non-null response.
 */
package telnovan.es.util;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * A reply sent on a servlet response. A programmatic reply sends its content object, one
 * element a line as plain text, in place of its content.
 */
public class HttpReply extends BaseReply
{
	protected HttpServletResponse m_response;
	protected boolean m_programmatic = false;

	/**
	 * response may be null for a reply that stays inside the server.
	 */
	public HttpReply(HttpServletResponse response)
	{
		m_response = response;
	}

	public void setProgrammatic(boolean programmatic)
	{
		m_programmatic = programmatic;
	}

	public void emit() throws IOException
	{
		// Only a Vector content object is converted; any other object, or a reply that is not
		// programmatic, sends the bytes as stored.
		if (m_programmatic && (m_contentObject instanceof Vector))
		{
			StringBuffer lines = new StringBuffer();
			Vector elements = (Vector) m_contentObject;
			for (int i = 0; i < elements.size(); i++)
				lines.append(elements.elementAt(i)).append('\n');
			// Replaces any earlier content: a Vector of "/a/" and "/a/b.txt" becomes the text
			// "/a/\n/a/b.txt\n".
			setContent(lines.toString().getBytes("UTF-8"), "text/plain;charset=UTF-8");
		}
		m_response.setStatus(m_status);
		if (m_contentType != null)
			m_response.setContentType(m_contentType);
		// Without content only the status and type are sent; with content, the length is set
		// before the bytes are written.
		if (m_content != null)
		{
			m_response.setContentLength(m_content.length);
			m_response.getOutputStream().write(m_content);
		}
	}
}
