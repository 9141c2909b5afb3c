/*
 * Gives resources one view of a request, whether it came through the servlet or was built inside
 * the server from a URL string: a decoded path and a table of parameter values.
 */
package telnovan.es.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * A request for a resource: its decoded path and its parameters (the first value of each).
 */
public class HttpRequest
{
	protected String m_uri;
	protected Hashtable m_parameters = new Hashtable();

	public HttpRequest(HttpServletRequest req)
	{
		// The raw request URI is percent-decoded here, with "+" kept, so that FileCache looks up
		// the real file name.
		m_uri = URLUtil.decode(req.getRequestURI());
		Enumeration names = req.getParameterNames();
		while (names.hasMoreElements())
		{
			String name = (String) names.nextElement();
			m_parameters.put(name, req.getParameter(name));
		}
	}

	/**
	 * A request made inside the server for url, a decoded path with an optional encoded query.
	 */
	public HttpRequest(String url)
	{
		int query = url.indexOf('?');
		// For "/docs/?listing_mode=Object&x", the path is "/docs/" and the parameters are
		// listing_mode = "Object" and x = "".
		m_uri = query < 0 ? url : url.substring(0, query);
		StringTokenizer pairs = new StringTokenizer(query < 0 ? "" : url.substring(query + 1), "&");
		while (pairs.hasMoreTokens())
		{
			String pair = pairs.nextToken();
			int equals = pair.indexOf('=');
			String name = URLUtil.decode(equals < 0 ? pair : pair.substring(0, equals));
			// The first occurrence of a name wins, as in the servlet constructor.
			if (!m_parameters.containsKey(name))
				m_parameters.put(name, equals < 0 ? "" : URLUtil.decode(pair.substring(equals + 1)));
		}
	}

	public String getURI()
	{
		return m_uri;
	}

	public String getParameter(String name)
	{
		return (String) m_parameters.get(name);
	}
}
