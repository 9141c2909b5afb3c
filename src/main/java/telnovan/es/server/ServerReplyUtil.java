/*
 * Lets server code fetch one of its own files, or a folder listing, as a reply object without an
 * HTTP connection. It goes through FileCache and HttpResource just as a servlet request does.
 */
package telnovan.es.server;

import telnovan.es.main.Main;
import telnovan.es.resources.FileCache;
import telnovan.es.resources.HttpResource;
import telnovan.es.util.BaseReply;
import telnovan.es.util.HTTPException;
import telnovan.es.util.HttpReply;
import telnovan.es.util.HttpRequest;
import telnovan.es.util.ReplyUtil;

import java.io.IOException;

/**
 * Replies of the server's own resources, for callers inside the server.
 */
public class ServerReplyUtil
{
	/**
	 * Performs the resource at url, a path with an optional query, and returns its reply: a 404
	 * reply when there is none.
	 */
	public static BaseReply getServerReply(String url) throws HTTPException, IOException
	{
		HttpRequest request = new HttpRequest(url);
		// There is no servlet response here: the reply is only read by the caller, so emit must
		// not be called on it.
		HttpReply reply = new HttpReply(null);
		// With listing_mode=Object, a folder listing arrives as a Vector in getContentObject.
		reply.setProgrammatic(ReplyUtil.isProgrammaticRequest(request));
		// Needs Main.m_agentContext, so the server must have started first.
		HttpResource resource = FileCache.get(Main.m_agentContext, request.getURI());
		if (resource == null)
			ReplyUtil.notFound(reply, request.getURI());
		else
			resource.perform(request, reply);
		return reply;
	}
}
