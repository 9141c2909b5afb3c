package telnovan.es.servlet.util.taglib;

import telnovan.es.util.URLUtil;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionForwards;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Link tag that collects request parameters from nested
 * LinkParamTags before writing the anchor.
 */
public class LinkTag extends org.apache.struts.taglib.html.LinkTag {

	/**
	 * Holds the opening anchor from doStartTag until doEndTag writes it; nested LinkParamTags
	 * append query parameters to it in between.
	 */
	private StringBuffer linkBuffer = new StringBuffer();
	/**
	 * Do start tag.
	 */
	public int doStartTag() throws JspException {
		
		// Special case - <a name=""> is used in templates. doEndTag closes the quote and the tag.
		if( linkName != null ) {
			linkBuffer = new StringBuffer("<a name=\"");
			linkBuffer.append( linkName );
			text = null;
			return EVAL_BODY_BUFFERED;
		}
		
		// compute the parameters to be included in this URL
		Map params = RequestUtils.computeParameters(pageContext, this.paramId,
				this.paramName, this.paramProperty, this.paramScope,
				this.name, this.property, this.scope, this.transaction);
		String url = null;
		try {
			url = RequestUtils.computeURL(pageContext, forward, href, page, params, anchor, false);
		} catch (MalformedURLException e) {
			RequestUtils.saveException(pageContext, e);
			throw new JspException(
				messages.getMessage("rewrite.url", e.toString()));
		}
		
		// Render as an angle-bracket
		linkBuffer = new StringBuffer("<a href=\"");
		linkBuffer.append( url );
		// Cleared so text from an earlier use of this instance is not written into this link.
		text = null;

		// Process this page
		return EVAL_BODY_BUFFERED;
	}

	public void addRequestParameter(String key, String value) {
		
		// The first parameter opens the query with '?' and later ones use '&'; a URL like
		// "view.do?id=3" gets "&key=value".
		if( linkBuffer.toString().indexOf('?') >= 0 ) {
			linkBuffer.append( '&' );
		} else {
			linkBuffer.append( '?' );
		}
		linkBuffer.append( URLUtil.encode( key ) );
		linkBuffer.append( '=' );
		linkBuffer.append( URLUtil.encode( value ) );
		
	}

	/**
	 * Do end tag.
	 */
	public int doEndTag() throws JspException {

		// Closes the href or name quote opened in doStartTag; target, styles and event handlers must
		// follow before the closing '>'.
		linkBuffer.append("\"");
		
		//Add target attribute if specified.
		if (target != null) {
			linkBuffer.append(" target=\"");
			linkBuffer.append(target);
			linkBuffer.append("\"");
		}
		linkBuffer.append(prepareStyles());
		linkBuffer.append(prepareEventHandlers());

		linkBuffer.append(">");

		if (text != null) {
			linkBuffer.append(text);
		}

		linkBuffer.append("</a>");
		
		// Data to insert into the output stream
		ResponseUtils.write( pageContext, linkBuffer.toString() );

		// Continue processing this page
		return EVAL_PAGE;		
	}

	/**
	 * Release all allocated resources.
	 */
	public void release() {
		// linkBuffer is not reset here; doStartTag replaces it on every use.
		super.release();
		this.forward = null;
		this.href = null;
		this.name = null;
		this.property = null;
		this.target = null;
	}

	/**
	 * Return the hyperlink resolved URL.
	 */
	protected String hyperlink() throws JspException {

		// A local copy, so resolving a forward never changes the href attribute itself.
		String href = this.href;
		
		// If requested, lookup the appropriate forward to get context rooted path
        if (forward != null) {
			
			// Look up the action forwards we will use
            ActionForwards forwards = (ActionForwards) pageContext
                    .getAttribute("org.apache.struts.action.FORWARDS",
                            PageContext.APPLICATION_SCOPE);
            if (forwards == null) {
                throw new JspException(messages.getMessage("linkTag.forwards"));
            }

            // Add the corresponding context rooted path (if any)
            ActionForward forward = forwards.findForward(this.forward);
            if (forward == null) {
                throw new JspException(
                        messages.getMessage("linkTag.forward"));
            }
			
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// The forward path is made context-rooted, e.g. context "/app" plus "/main.do" gives
			// "/app/main.do".
			StringBuffer fullpath = new StringBuffer( request.getContextPath() );
			fullpath.append( forward.getPath() );									
            href = fullpath.toString();

        }

		// If necessary, lookup the bean and do the dereference
        if (property != null) {
            // A property without a bean name is an error.
            if (name == null) {
                throw new JspException(messages.getMessage("getter.name"));
            }
        }
        if (name == null) {
            return (href);
        }
        Object bean = pageContext.findAttribute(name);
        if (bean == null) {
            throw new JspException(messages.getMessage("getter.bean", name));
        }
        Object value = null;
        Map params = null;
        // Without a property, the bean itself must be the Map of parameters.
        if (property == null) {
			try {
				params = (Map) bean;
			} catch( ClassCastException e ) {
				throw new JspException(messages.getMessage("linkTag.type"));
			}
        } else {
            try {
                params = (Map) PropertyUtils.getProperty(bean, property);
                if (params == null) {
                    throw new JspException
                        (messages.getMessage("getter.property", property));
                }
            } catch (IllegalAccessException e) {
                throw new JspException
                    (messages.getMessage("getter.access", property, name));
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                throw new JspException
                    (messages.getMessage("getter.result",
                                         property, t.toString()));
            } catch (ClassCastException e) {
				throw new JspException(messages.getMessage("linkTag.type"));
            } catch (NoSuchMethodException e) {
                throw new JspException
                    (messages.getMessage("getter.method", property, name));
            }
        }

        // Add the specified query parameters
        StringBuffer sb = new StringBuffer(href );
        // If href already has a query, the first added parameter starts with '&'.
        boolean question = (href.indexOf("?") >= 0);
        
        // Parameters appear in the map's iteration order.
        Set keys = params.keySet();
        Iterator keyI = keys.iterator();
		
        while (keyI.hasNext()) {
            String key = (String) keyI.next();
            Object values = params.get(key);
            // An array repeats the key once per element, e.g. key k with {"a","b"} gives
            // "k=a&k=b"; any other value is encoded via toString().
            if (values instanceof String[]) {
                String[] valuesArray = (String[]) values;
                for (int i = 0; i < valuesArray.length; i++) {
                    sb.append((question) ? '&' : '?');
                    question = true;
                    sb.append(URLUtil.encode(key));
                    sb.append('=');
                    sb.append(URLUtil.encode(valuesArray[i]));
                }
            } else {
                sb.append((question) ? '&' : '?');
                question = true;
                sb.append(URLUtil.encode(key));
                sb.append('=');
                sb.append(URLUtil.encode(values.toString()));
            }
        }

        return (sb.toString());
	}	
	
}
