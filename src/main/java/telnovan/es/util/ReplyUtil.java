/*
 * Shared reply helpers: a 404 page, the test for a programmatic request, and the HTML escaping
 * used wherever a page echoes a path.
 */
package telnovan.es.util;

import java.io.UnsupportedEncodingException;

/**
 * Common replies.
 */
public class ReplyUtil
{
	/**
	 * Makes reply a 404 page that names uri.
	 */
	public static void notFound(HttpReply reply, String uri) throws UnsupportedEncodingException
	{
		reply.setStatus(404);
		reply.setContent(("<html><head><title>Not Found</title></head><body><h1>Not Found</h1><p>"
			+ escape(uri) + "</p></body></html>").getBytes("UTF-8"), "text/html;charset=UTF-8");
	}

	/**
	 * A programmatic request asks for the resource's content object, as with listing_mode=Object.
	 */
	public static boolean isProgrammaticRequest(HttpRequest request)
	{
		// The match is exact: "object", or a missing parameter, gives false.
		return "Object".equals(request.getParameter("listing_mode"));
	}

	/**
	 * Escapes text for an HTML page.
	 */
	public static String escape(String text)
	{
		// The & is replaced first; done later, it would turn the "&lt;" just written into
		// "&amp;lt;".
		text = StringUtil.replace("&", "&amp;", text);
		text = StringUtil.replace("<", "&lt;", text);
		text = StringUtil.replace(">", "&gt;", text);
		return StringUtil.replace("\"", "&quot;", text);
	}
}
