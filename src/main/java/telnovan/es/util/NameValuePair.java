/*
 * A plain bean of three strings, all null until set. ConfigAccess stores settings as these or as
 * the subclass ConfigParameter, and write saves the description only when it is not null.
 */
package telnovan.es.util;

/**
 * A named setting with its value and description.
 */
public class NameValuePair
{
	protected String m_name = null;
	protected String m_value = null;
	protected String m_description = null;

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}
}
