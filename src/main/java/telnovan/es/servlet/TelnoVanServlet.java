/*
 * Serves each HTTP request from the file cache unless the request names a directory that holds a
 * welcome file, in which case it redirects there. getWelcomeFile decides whether to redirect, and
 * getQueryString rebuilds the parameters so the redirect keeps them. Otherwise the decoded URI is
 * looked up in FileCache and either gets a not-found reply or is handed to the resource to
 * perform. FileCache.purgeCache runs after a perform that succeeds and also after one that throws
 * HTTPException.
 */
package telnovan.es.servlet;

import telnovan.es.main.Main;
import telnovan.es.resources.FileCache;
import telnovan.es.resources.HttpResource;
import telnovan.es.util.BaseReply;
import telnovan.es.util.HTTPException;
import telnovan.es.util.HttpReply;
import telnovan.es.util.HttpRequest;
import telnovan.es.util.ReplyUtil;
import telnovan.es.util.URLUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TelnoVanServlet extends HttpServlet
{
	/*
     * This is the attribute used to look up an array of welcome file names (strings).
     */
    protected static final String WELCOME_FILES_ATTR = "org.apache.catalina.WELCOME_FILES";

    /**
     * Service method for HTTP servlet.
     *
     * @param req HttpServletRequest request.
     * @param res HttpServletResponse response.
     * @throws IOException on error in accepting connection or receiving/sending data.
     */

    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException
    {
        {
        	// A non-null result is a context-relative path such as "/docs/index.html", so the
        	// request is redirected rather than served.
        	String welcome = getWelcomeFile( req );
        	if (welcome != null)
        	{
        		String redirect = req.getContextPath();
                // With context "/app" and welcome "/docs/index.html", no slash is added because
                // the welcome path starts with "/", giving "/app/docs/index.html"; an empty or "/"
                // context leaves the welcome path alone.
                if ((redirect != null) && (!redirect.equals("")) && (!redirect.equals("/")))
                {
                	if ((!redirect.endsWith("/")) && (!welcome.startsWith("/")))
                		redirect += "/";
                	redirect += welcome;
                }
                else
                	redirect = welcome;

                // The path is encoded before the query is appended, because getQueryString already
                // encodes each key and value.
                redirect = URLUtil.encode(redirect, true);
                String query = getQueryString(req);
                if (query != null)
                	redirect += "?" + query;
        		res.sendRedirect(redirect);
        		return;
        	}
            // The lookup uses the full decoded request URI, context path included.
            HttpResource resource = FileCache.get(Main.m_agentContext, URLUtil.decode( req.getRequestURI()));
            HttpReply reply = new HttpReply(res);

            if (resource == null)
            {
                ReplyUtil.notFound(reply, URLUtil.decode(req.getRequestURI()));
                reply.emit();
            }
            else
            {
                HttpRequest request = new HttpRequest(req);
                boolean isProgrammatic = ReplyUtil.isProgrammaticRequest(request);
                reply.setProgrammatic(isProgrammatic);

                try
                {
                    resource.perform(request, reply);

                    FileCache.purgeCache();
                }
                catch (HTTPException httpEx)
                {
                    // The cache is purged on this failure path too, so a failed perform clears it
                    // just as a successful one does.
                    FileCache.purgeCache();
                    httpEx.printStackTrace();

                    String msg = httpEx.getMessage();
                    // This path returns before reply.emit(), so the container's error response
                    // replaces anything the resource wrote to the reply.
                    res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, msg);
                    return;
                }
                reply.emit();
            }
        }
    }
    
    public String getWelcomeFile( HttpServletRequest req )
    {
    	String method = req.getMethod();
    	// BROWSE requests are never redirected to a welcome file.
    	if (method.equalsIgnoreCase( "BROWSE" ))
    		return( null );
    	
    	String uri = URLUtil.decode( req.getRequestURI());
    	String contextPath = req.getContextPath();
    	// For "/app/docs" with context "/app" this gives "/docs", and the trailing slash then
    	// makes it "/docs/".
    	if ((uri.startsWith( contextPath )) && (!contextPath.equals( "/")))
    		uri = uri.substring( contextPath.length());
    	if (!uri.endsWith( "/" ))
    		uri += "/";

    	// getRealPath gives null for a file named with a trailing "/", which is no directory.
    	if (getServletContext().getRealPath( uri ) == null)
    		return( null );
    	File urlFile = new File( getServletContext().getRealPath( uri ));
    	
    	if (!urlFile.isDirectory())
    		return( null );
    	
    	// The container's welcome list is checked in order, and the first entry that exists and is
    	// readable in the directory is returned.
    	String[] welcomeFiles = (String[]) getServletContext().getAttribute( WELCOME_FILES_ATTR );
    	for (int i = 0; (welcomeFiles != null) && (i < welcomeFiles.length); i++)
    	{
    		if (welcomeFiles[ i ] == null)
    			continue;
    		
    		File possibleWelcome = new File( urlFile, welcomeFiles[ i ]);
    		if (possibleWelcome.exists() && possibleWelcome.canRead())
    			return( uri + welcomeFiles[ i ]);
    	}
    	
    	return( null );
    }
    
    public String getQueryString( HttpServletRequest req )
    {
    	StringBuffer query = new StringBuffer( );

    	Enumeration keys= req.getParameterNames();
    	int index = 0;
    	while (keys.hasMoreElements())
    	{
    		if (index > 0 )
    			query.append( "&" );
    		String key = (String) keys.nextElement();
    		String[] values = req.getParameterValues( key );
    		// Repeated keys give one pair per value, so a=1, a=2 and b=x become "a=1&a=2&b=x".
    		for (int j = 0; j < values.length; j++)
    		{
    			query.append( URLUtil.encode( key ));
    			query.append( "=" );
    			query.append( URLUtil.encode( values[ j ]));
    			if (j < (values.length-1))
    				query.append( "&" );
    		}
    		index++;
    	}
        
    	// Null instead of "" lets the caller skip appending "?".
    	if (query.length() == 0)
    		return( null );
    	return( query.toString());
    }
}
