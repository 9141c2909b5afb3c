/*
 * Presents one object that satisfies both the Catalina HttpResponse contract and the servlet
 * HttpServletResponse contract by forwarding each call to one of two wrapped objects.
 * Container-side members such as connector, context, stream, suspension, commit flags and the
 * recorded headers and cookies go to the Catalina response. Servlet-facing members such as writing
 * headers and cookies, status, redirects, buffering and URL encoding go to the servlet response.
 * The only member that forwards nothing is getResponse, which hands back the proxy itself, and the
 * proxy keeps no state beyond the two references set at construction.
 */
package telnovan.es.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.HttpResponse;

/**
* ResponseProxy is a proxy to a tomcat HttpResponse and HttpServletResponse
* allowing the response.getResponse() to work against either.
**/
public class ResponseProxy implements HttpResponse, HttpServletResponse {
	/**
	 * Target of every Catalina-contract method except getResponse; this class never reassigns it,
	 * so a null given to the constructor makes each of those calls throw NullPointerException.
	 */
	protected HttpResponse response;
	/**
	 * Target of every servlet-contract method; it is independent of the field above, and nothing
	 * here keeps the two in step.
	 */
	protected HttpServletResponse httpServletResponse;

	/**
	 * Stores both targets without checking them, so neither needs to be the other or wrap the same
	 * underlying response.
	 */
	public ResponseProxy(HttpResponse response, HttpServletResponse httpServletResponse) {
		this.response = response;
		this.httpServletResponse = httpServletResponse;
	}
	public ServletOutputStream createOutputStream() throws IOException{ return response.createOutputStream(); }
	public void finishResponse() throws IOException{ response.finishResponse(); }
	public Connector getConnector(){ return response.getConnector(); }
	public int getContentCount(){ return response.getContentCount(); }
	public int getContentLength(){ return response.getContentLength(); }
	/**
	 * Content type and length are read from the Catalina response, while setContentType and
	 * setContentLength write through the servlet response, so a value set on the proxy shows up
	 * here only if both targets share that state.
	 */
	public String getContentType(){ return response.getContentType(); }
	public Context getContext(){ return response.getContext(); }
	public Cookie[] getCookies(){ return response.getCookies(); }
	/**
	 * Header and cookie reads likewise come from the Catalina response, whereas addHeader,
	 * setHeader and addCookie go to the servlet response.
	 */
	public String getHeader(String str){ return response.getHeader(str); }
	public String[] getHeaderNames(){ return response.getHeaderNames(); }
	public String[] getHeaderValues(String str){ return response.getHeaderValues(str); }
	public boolean getIncluded(){ return response.getIncluded(); }
	public String getInfo(){ return response.getInfo(); }
	public String getMessage(){ return response.getMessage(); }
	public PrintWriter getReporter(){ return response.getReporter(); }
	public org.apache.catalina.Request getRequest(){ return response.getRequest(); }
	/**
	 * Returns the proxy rather than either target, so code that unwraps a response through
	 * getResponse still gets an object of both interfaces, and its calls keep being split between
	 * the two targets.
	 */
	public ServletResponse getResponse(){ return this; }
	public int getStatus(){ return response.getStatus(); }
	public OutputStream getStream(){ return response.getStream(); }
	public boolean isAppCommitted(){ return response.isAppCommitted(); }
	public boolean isError(){ return response.isError(); }
	public boolean isSuspended(){ return response.isSuspended(); }
	public void recycle(){ response.recycle(); }
	/**
	 * This two-argument reset is declared by the Catalina interface and goes to that response,
	 * while the no-argument reset further down goes to the servlet response, so each overload
	 * follows the interface that declares it.
	 */
	public void reset(int status, String message){ response.reset(status,message); }
	public void resetBuffer(){ response.resetBuffer(); }
	public void setAppCommitted(boolean appCommitted){ response.setAppCommitted(appCommitted); }
	public void setConnector(Connector connector){ response.setConnector(connector); }
	public void setContext(Context context){ response.setContext(context); }
	public void setError(){ response.setError(); }
	public void setIncluded(boolean included){ response.setIncluded(included); }
	public void setRequest(org.apache.catalina.Request request){ response.setRequest(request); }
	public void setStream(OutputStream out){ response.setStream(out); }
	public void setSuspended(boolean suspended){ response.setSuspended(suspended); }

	/**
	 * Every method from here on belongs to the servlet interface and is passed unchanged to
	 * httpServletResponse; any IOException from the target propagates to the caller as is.
	 */
	public void addCookie(javax.servlet.http.Cookie cookie){ httpServletResponse.addCookie(cookie); }
	public void addDateHeader(String name, long date){ httpServletResponse.addDateHeader(name,date); }
	public void addHeader(String name, String value){ httpServletResponse.addHeader(name,value); }
	public void addIntHeader(String name, int value){ httpServletResponse.addIntHeader(name,value); }
	public boolean containsHeader(String name){ return httpServletResponse.containsHeader(name); }
	public String encodeRedirectUrl(String url){ return httpServletResponse.encodeRedirectUrl(url); }
	public String encodeRedirectURL(String url){ return httpServletResponse.encodeRedirectURL(url); }
	public String encodeUrl(String url){ return httpServletResponse.encodeUrl(url); }
	public String encodeURL(String url){ return httpServletResponse.encodeURL(url); }
	public void flushBuffer() throws IOException{ httpServletResponse.flushBuffer(); }
	public int getBufferSize(){ return httpServletResponse.getBufferSize(); }
	public String getCharacterEncoding(){ return httpServletResponse.getCharacterEncoding(); }
	public Locale getLocale(){ return httpServletResponse.getLocale(); }
	public ServletOutputStream getOutputStream() throws IOException{ return httpServletResponse.getOutputStream(); }
	public PrintWriter getWriter() throws IOException{ return httpServletResponse.getWriter(); }
	public boolean isCommitted(){ return httpServletResponse.isCommitted(); }
	public void reset(){ httpServletResponse.reset(); }
	public void sendError(int status, String message) throws IOException{ httpServletResponse.sendError(status,message); }
	public void sendError(int status) throws IOException{ httpServletResponse.sendError(status); }
	public void sendRedirect(String location) throws IOException{ httpServletResponse.sendRedirect(location); }
	public void setBufferSize(int size){ httpServletResponse.setBufferSize(size); }
	public void setContentLength(int length){ httpServletResponse.setContentLength(length); }
	public void setContentType(String type){ httpServletResponse.setContentType(type); }
	public void setDateHeader(String name, long date){ httpServletResponse.setDateHeader(name,date); }
	public void setHeader(String name, String value){ httpServletResponse.setHeader(name,value); }
	public void setIntHeader(String name, int value){ httpServletResponse.setIntHeader(name,value); }
	public void setLocale(Locale locale){ httpServletResponse.setLocale(locale); }
	public void setStatus(int status, String message){ httpServletResponse.setStatus(status,message); }
	public void setStatus(int status){ httpServletResponse.setStatus(status); }
}
