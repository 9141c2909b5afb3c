/*
 * Adds a disabled flag to NameValuePair; the flag is kept as a boolean and exchanged as the
 * strings the settings file uses.
 */
package telnovan.es.util;

/**
 * A server setting that can be switched off. A disabled setting keeps its value in the
 * configuration file, but the server runs as if it were not given.
 */
public class ConfigParameter extends NameValuePair
{
	protected boolean m_disabled = false;

	/** "true" or "false". */
	public String getDisabled()
	{
		return String.valueOf(m_disabled);
	}

	public void setDisabled(String disabled)
	{
		// Only "true", in any case, disables the setting; null, "yes" or "1" leave it enabled.
		m_disabled = "true".equalsIgnoreCase(disabled);
	}
}
