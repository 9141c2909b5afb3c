/*
 * Tests call get or submit, and both go through request, which opens a new connection for each
 * hop, carries the last session cookie and follows up to five 302 redirects by hand. submit needs
 * the page the form came from, because token pulls the transaction token out of that page and
 * posts it first. link finds the next URL to request in a page, and stored reads the files the
 * server wrote.
 */
package telnovan.es.servlet.adminconsole;

import telnovan.es.main.ServerFixture;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser of the console for the tests: keeps its session cookie, follows redirects, and sends
 * back the transaction token of the page a form comes from.
 */
class ConsoleClient
{
	/**
	 * The request parameter name under which Struts carries its transaction token.
	 */
	static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";

	/**
	 * The name=value part of the last Set-Cookie header, sent back on every later request.
	 */
	protected String m_cookie = null;
	/** The status of the last reply. */
	int m_status;
	/** Whether a redirect is followed, as a browser does, or its reply returned. */
	boolean m_followRedirects = true;

	/**
	 * The body of a GET of path, such as "/admin/listUser.do?sort=fname".
	 */
	String get(String path) throws Exception
	{
		return request(path, null);
	}

	/**
	 * Posts the form of page to path with the fields given as name, value pairs, and the page's
	 * token; returns the body of the reply.
	 */
	String submit(String page, String path, String... fields) throws Exception
	{
		StringBuffer body = new StringBuffer();
		String token = token(page);
		if (token != null)
			body.append(TOKEN + "=" + token);
		// The fields come in name, value pairs, and an odd count reads past the end. A name may
		// repeat, as permissions does for several checkboxes.
		for (int i = 0; i < fields.length; i += 2)
		{
			if (body.length() > 0)
				body.append('&');
			// Each name and value is URL-encoded as UTF-8; the token is hex digits and needs no
			// encoding.
			body.append(URLEncoder.encode(fields[i], "UTF-8") + "=" + URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return request(path, body.toString());
	}

	protected String request(String path, String post) throws Exception
	{
		// ServerFixture.start returns the base URL that the path is appended to.
		String url = ServerFixture.start() + path;
		for (int i = 0; i < 5; i++)
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are handled here, so the cookie of every hop is kept and m_status shows
			// the 302 when following is off.
			connection.setInstanceFollowRedirects(false);
			if (m_cookie != null)
				connection.setRequestProperty("Cookie", m_cookie);
			if (post != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().write(post.getBytes("UTF-8"));
			}
			m_status = connection.getResponseCode();
			String cookie = connection.getHeaderField("Set-Cookie");
			if (cookie != null)
				m_cookie = cookie.substring(0, cookie.indexOf(';'));
			String location = connection.getHeaderField("Location");
			if ((m_status != 302) || (location == null) || !m_followRedirects)
			{
				// Status 400 and above is read from the error stream, and a missing stream gives
				// an empty body.
				InputStream in = (m_status < 400) ? connection.getInputStream() : connection.getErrorStream();
				return (in == null) ? "" : new String(in.readAllBytes(), "UTF-8");
			}
			// A relative Location is resolved against the current URL, and the next hop is a GET,
			// as a browser does after a 302.
			url = new URL(new URL(url), location).toString();
			post = null;
		}
		// Reached only after five redirects in a row.
		throw new IllegalStateException("too many redirects: " + url);
	}

	/**
	 * The transaction token that a page's form carries, or null.
	 */
	static String token(String page)
	{
		// The token is the hex value of the hidden input named TOKEN; only the first match is
		// used.
		Matcher m = Pattern.compile("name=\"" + Pattern.quote(TOKEN) + "\" value=\"([0-9a-f]+)\"").matcher(page);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The first href of page that holds part and whose text is text, or null.
	 */
	static String link(String page, String text, String part)
	{
		// The link text must match exactly, while part is only a substring test on the href, so an
		// empty part takes the first link with that text.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		while (m.find())
			if (m.group(1).contains(part))
				return m.group(1);
		return null;
	}

	/**
	 * A stored file of the working folder, such as "db/user.db", as text.
	 */
	static String stored(String name) throws Exception
	{
		// Read as ISO-8859-1, so each byte maps to one character whatever the file holds.
		return new String(Files.readAllBytes(new File(ServerFixture.s_workingDir, name).toPath()), "ISO-8859-1");
	}
}
