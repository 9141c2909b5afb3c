package telnovan.es.servlet.util.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

/**
 * Custom tag handler for a link parameter. A LinkParamTag
 * can only be used nested within a LinkTag.
 * <p>
 *
 * It takes a parameter name and value and encodes the
 * parameter as part of the enclosing link's URL.
 */

public class LinkParamTag extends BodyTagSupport {	
	
	//-----------------------------------------------------------
	//Instance Properties
	
	private String id = null;
	private String value = null;
	private String name = null;
	private String property = null;
	private String scope = null;
	/** The value of this use: the value attribute or the bean's, before the body is read. */
	private String paramValue = null;
	
	//-----------------------------------------------------------
	//Properties
	
	/**
	 * Sets the id required to encode the parameter.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Gets the id required to encode the parameter.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Sets the value to encode for the parameter.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Gets the value to encode for the parameter.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets the name of the parameter's bean.
	 */
	public void setName(String name) {
		this.name = name;		
	}
	
	/**
	 * Gets the name of the parameter's bean.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the property on the parameter's bean to get the value.
	 */
	public void setProperty(String property) {
		this.property = property;
	}
	
	/**
	 * Gets the property on the parameter's bean to get the value.
	 */
	public String getProperty() {
		return property;
	}
	
	/**
	 * Sets the scope to look up the parameter's bean.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	
	/**
	 * Gets the scope to look up the parameter's bean.
	 */
	public String getScope() {
		return scope;
	}
	
	//-----------------------------------------------------------
	//Overriden Methods from BodyTagSupport

	/**
	 * Looks for a LinkTag ancestor and if present
	 * adds the encoded parameter to the link url.
	 * A non-empty body overrides the value; with no value
	 * at all the string "null" is used.
	 */
	public int doAfterBody() throws JspException {
		
		//if not within a link tag then error
		LinkTag lt = (LinkTag)TagSupport.findAncestorWithClass(
							   this, LinkTag.class);
							   
		// The ancestor search lets this tag sit at any depth inside a LinkTag, not only as a
		// direct child.
		if( lt != null ) {
			//set the value
			
			BodyContent bcont = getBodyContent();
			// Value precedence: non-empty body first, then the value attribute or bean lookup,
			// then the literal string "null".
			if( bcont != null && ! bcont.getString().equals( "" ) ) {
				paramValue = bcont.getString();
			} else if( paramValue == null ) {
				paramValue = "null";
			}
			
			// The parameter name is id; name only selects the bean whose property supplies the
			// value.
			lt.addRequestParameter( getId(), paramValue );
					    	   
		} else {
			throw new JspException( "linkparam tag not nested within link tag" );
		}
					
		// Continue processing this page
		return SKIP_BODY;
	}
	
	/**
	 * Starts the tag. If a name has been specified then looks
	 * up the bean whose property becomes the value.
	 */
	public int doStartTag() throws JspException {
		
		// Each use starts from the value attribute, not from what an earlier use of this pooled
		// instance found. The bean lookup runs before the body, so a non-empty body still
		// overrides it.
		paramValue = value;
		if( name != null ) {

			//lookup the value
			Object v = RequestUtils.lookup(pageContext, name, property, scope);
		
			//if null then leave the value unchanged
			if( v == null ) {
			
				// A null lookup keeps any value set by the value attribute.
				return EVAL_BODY_BUFFERED;
				
			}

			//set this value
			paramValue = v.toString();
			
		}

		return EVAL_BODY_BUFFERED;
	}
	
}
