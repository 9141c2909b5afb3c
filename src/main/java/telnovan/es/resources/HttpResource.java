/*
 * Serves one cached path. perform writes either a file's bytes, with the MIME type from the
 * servlet context, or a folder listing into the reply. A file's content is loaded lazily through
 * getContent and read again when its modification time changes; getSize and getLastUsed feed
 * FileCache's purge. Main.m_agentContext must be set before perform serves a file.
 */
package telnovan.es.resources;

import telnovan.es.main.Main;
import telnovan.es.util.ConfigAccess;
import telnovan.es.util.HTTPException;
import telnovan.es.util.HttpReply;
import telnovan.es.util.HttpRequest;
import telnovan.es.util.ReplyUtil;
import telnovan.es.util.URLUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * A file or folder under the root directory, served by its URL path. A file's content is kept
 * until the file changes or the FileCache drops the resource.
 */
public class HttpResource
{
	protected File m_file;
	protected String m_uri;
	/**
	 * Null until the first getContent, which is why getSize reports 0 for a resource that has
	 * never been served.
	 */
	protected byte[] m_content = null;
	/**
	 * The file's modification time at the moment m_content was read, compared on every getContent.
	 */
	protected long m_lastModified = 0;
	protected long m_lastUsed = 0;

	public HttpResource(File file, String uri)
	{
		m_file = file;
		m_uri = uri;
	}

	/**
	 * Replies with a file's bytes and content type, or with a folder's listing: a page, or for
	 * listing_mode=Object a Vector of its entries' paths, a folder's ending in "/".
	 */
	public void perform(HttpRequest request, HttpReply reply) throws HTTPException
	{
		// Stamped before any work, so even a request that fails counts as a use in the purge
		// order.
		m_lastUsed = System.currentTimeMillis();
		try
		{
			if (!m_file.isDirectory())
			{
				String type = Main.m_agentContext.getMimeType(m_file.getName());
				reply.setContent(getContent(), type == null ? "application/octet-stream" : type);
				return;
			}
			// A listing needs AllowDirectoryListing to be "true" in any case; an absent or
			// disabled setting refuses it.
			if (!"true".equalsIgnoreCase(ConfigAccess.getInstance().getValue("AllowDirectoryListing")))
				throw new HTTPException("Directory listing is not allowed: " + m_uri);

			// Adds a trailing "/" where it is missing, so that for /docs the entries become
			// /docs/a.txt and not /docsa.txt.
			String folder = m_uri.endsWith("/") ? m_uri : m_uri + "/";
			String[] names = m_file.list();
			// Sorted so that the listing order does not depend on the file system.
			Arrays.sort(names);
			Vector entries = new Vector();
			StringBuffer page = new StringBuffer("<html><head><title>" + ReplyUtil.escape(folder)
				+ "</title></head><body><h1>" + ReplyUtil.escape(folder) + "</h1><ul>\n");
			for (int i = 0; i < names.length; i++)
			{
				// Folder entries end in "/", so a folder can be told from a file by its path
				// alone.
				String path = folder + names[i] + (new File(m_file, names[i]).isDirectory() ? "/" : "");
				entries.addElement(path);
				// The href is the full path, encoded with its "/" kept and then HTML-escaped; the
				// link text is the name relative to the folder.
				page.append("<li><a href=\"" + ReplyUtil.escape(URLUtil.encode(path, true)) + "\">"
					+ ReplyUtil.escape(path.substring(folder.length())) + "</a></li>\n");
			}
			page.append("</ul></body></html>");
			// For listing_mode=Object the Vector is stored, and HttpReply.emit sends it one path
			// per line when the reply is programmatic.
			if (ReplyUtil.isProgrammaticRequest(request))
				reply.setContentObject(entries);
			else
				reply.setContent(page.toString().getBytes("UTF-8"), "text/html;charset=UTF-8");
		}
		catch (IOException e)
		{
			throw new HTTPException("Unable to read " + m_uri + ": " + e.getMessage());
		}
	}

	/**
	 * The file's bytes, read again when the file has changed.
	 */
	protected synchronized byte[] getContent() throws IOException
	{
		// Reads the file when nothing is held yet or its timestamp has changed; the method is
		// synchronized, so concurrent requests read the file only once per change.
		if ((m_content == null) || (m_lastModified != m_file.lastModified()))
		{
			m_lastModified = m_file.lastModified();
			m_content = Files.readAllBytes(m_file.toPath());
		}
		return m_content;
	}

	/**
	 * Bytes of content held in memory.
	 */
	public long getSize()
	{
		return (m_content == null) ? 0 : m_content.length;
	}

	public long getLastUsed()
	{
		return m_lastUsed;
	}
}
