/*
 * Shows a file listing for a directory that is kept under a base path. The base is the mapping
 * parameter or, if that is absent, the projects application name. The requested path comes from
 * the request parameter or attribute "path", is cleaned up by normalize, and is replaced by the
 * base when it falls outside it. The server's reply object for that path is put in the request as
 * "files".
 */
package telnovan.es.servlet.adminconsole.action;

import telnovan.es.db.ServerDatabase;
import telnovan.es.server.ServerReplyUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class NavigateFileSystem extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        getLocale(req);
        getResources(req);
        req.getSession();

        String basePath = mapping.getParameter();
        if(basePath==null) basePath = ServerDatabase.getProjectsApplicationName();

        String currentPath = req.getParameter("path");
        // The request parameter wins; the attribute covers a forward from another action that set
        // "path" itself.
        if(currentPath==null) currentPath = (String) req.getAttribute("path");
        currentPath = normalize(currentPath);
        // The prefix test runs after normalizing, so "/base/../other" first becomes "/other" and
        // then falls back to the base. A null result from normalize (a path climbing above root)
        // also falls back.
        if(currentPath==null || !currentPath.startsWith(basePath)) currentPath = basePath;

        //retrieve file listing from server
        Vector fileList = null;
        try {
            // The listing mode is added with '?' or '&' depending on whether a query is already
            // present: "/p/dir" becomes "/p/dir?listing_mode=Object", and "/p/dir?x=1" becomes
            // "/p/dir?x=1&listing_mode=Object".
            fileList = (Vector) ServerReplyUtil.getServerReply(currentPath+
                                                   (currentPath.indexOf("?")==-1 ? '?' : '&')+
                                                   "listing_mode=Object").getContentObject();
        } catch(Exception ex) {
            // Any failure, including a reply that is not a Vector, shows an empty listing instead
            // of an error page.
            fileList = new Vector();
        }

        req.setAttribute("files", fileList);
        return (mapping.findForward("success"));
    }


    /**
     * Produces a normalized form of the specified path.  This method will
     * return a normalized form of the specified path regardless of whether the
     * specified path is relative or absolute.
     *
     * This method will respect any query portion of the specified
     * path and leave it intact in the result path.
     *
     * If 'null' is supplied in input then 'null' will be returned.
     *
     * @param path path to be normalized
     */
    protected String normalize(String path) {
        if(path==null) return null;

        String queryString = "";
        // The query is set aside and added back at the end, so "." and ".." inside it are never
        // rewritten.
        int queryIdx = path.indexOf("?");
        if(queryIdx>-1) {
            queryString = path.substring(queryIdx);
            path = path.substring(0, queryIdx);
        }

        // A trailing ".." gets a slash so the "/../" rule below can match it: "/a/b/.." becomes
        // "/a/b/../" and then "/a/".
        if(path.endsWith("..")) path += "/";
        String result = path;
        if(result==null) return(null);

        // short-circuit the simple case of the root path all by itself
        if(result.equals("/.")) return( "/"+queryString);
        // ensure a leading slash character (convert backslashes to slashes)
        if(result.indexOf('\\')>=0)
            result = result.replace('\\', '/');
        if(!result.startsWith("/"))
            result = "/"+result;

        // RULE: any occurrence of "//" is simplified to "/"
        int index = -1;
        // Each pass removes one slash, so "/a///b" becomes "/a//b" and then "/a/b".
        while((index=result.indexOf("//"))>=0)
            result = result.substring(0,index) + result.substring(index+1);
        // RULE: any occurrence of "/./" is simplified to "/"
        while((index=result.indexOf("/./"))>=0)
            result = result.substring(0,index) + result.substring(index+2);
        // RULE: any occurrence of "/../" (except at beginning) is simplified to "/"
        while((index=result.indexOf("/../"))>=0) {
            // A "/../" at the very start would climb above root, so the path is rejected.
            if(index==0) return(null);  // invalid input
            // This finds the segment before "..". For "/a/b/../c", index is 4 and index2 is 2,
            // giving "/a" + "/c" = "/a/c".
            int index2 = result.lastIndexOf('/',index-1);
            result = result.substring(0,index2) + result.substring(index+3);
        }

        //append query string
        result+=queryString;
        
        // all done
        return(result);
    }
}
