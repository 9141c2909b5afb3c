/*
 * Loads the settings file into ConfigParameter objects keyed by setting name, folding each
 * setting's description and disabled flag into it. One shared instance serves the values to the
 * rest of the server. getValue hides disabled settings and expands the working directory, while
 * write saves the settings held in memory back to the file, sorted. The instance is rebuilt
 * whenever Debug.m_workingDir points to another folder, so the working directory must be set
 * first.
 */
package telnovan.es.util;

import java.beans.Introspector;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * The server configuration, read from the file CONFIG_FILE in Debug.m_workingDir. Each setting
 * is a line "Name=value", with "Name.Description" and "Name.Disabled" beside it.
 */
public class ConfigAccess
{
	public static final String CONFIG_FILE = "server.properties";
	protected static final String DESCRIPTION = ".Description";
	protected static final String DISABLED = ".Disabled";

	/**
	 * The shared instance, tied to the file it was read from.
	 */
	protected static ConfigAccess m_instance = null;

	protected File m_file;
	/**
	 * Maps a setting name to its NameValuePair; it is filled in the constructor and changed
	 * afterwards only through the table that getParameters returns.
	 */
	protected Hashtable m_parameters = new Hashtable();

	protected ConfigAccess(File file) throws IOException
	{
		m_file = file;
		Properties props = new Properties();
		// A missing file makes the constructor, and so getInstance, throw FileNotFoundException.
		InputStream in = new FileInputStream(file);
		try
		{
			props.load(in);
		}
		finally
		{
			in.close();
		}
		Enumeration names = props.propertyNames();
		while (names.hasMoreElements())
		{
			String name = (String) names.nextElement();
			// Keys ending in either suffix are attributes of another setting, not settings of
			// their own.
			if (name.endsWith(DESCRIPTION) || name.endsWith(DISABLED))
				continue;
			ConfigParameter p = new ConfigParameter();
			p.setName(name);
			p.setValue(props.getProperty(name));
			p.setDescription(props.getProperty(name + DESCRIPTION));
			// A missing flag, or any value other than "true", leaves the setting enabled.
			p.setDisabled(props.getProperty(name + DISABLED));
			m_parameters.put(name, p);
		}
	}

	/**
	 * The configuration of the working directory, read on first use.
	 */
	public static synchronized ConfigAccess getInstance() throws IOException
	{
		File file = new File(Debug.m_workingDir, CONFIG_FILE);
		// File.equals compares paths, so a different spelling of the same folder, such as relative
		// against absolute, reads the file again.
		if ((m_instance == null) || !m_instance.m_file.equals(file))
			m_instance = new ConfigAccess(file);
		return m_instance;
	}

	/**
	 * The settings, NameValuePair objects keyed by name, such as "HostName".
	 */
	public Hashtable getParameters()
	{
		return m_parameters;
	}

	/**
	 * The value of a setting, with "$WORKING_DIR" expanded, or null when it is absent or
	 * disabled.
	 */
	public String getValue(String name)
	{
		NameValuePair p = (NameValuePair) m_parameters.get(name);
		// Only a ConfigParameter can be disabled; a plain NameValuePair in the table is always
		// enabled.
		if ((p == null) || ((p instanceof ConfigParameter) && "true".equals(((ConfigParameter) p).getDisabled())))
			return null;
		// With working directory /srv/server, "$WORKING_DIR/db/user.db" gives
		// "/srv/server/db/user.db".
		return StringUtil.replace("$WORKING_DIR", Debug.m_workingDir, p.getValue());
	}

	/**
	 * Writes the settings back to the configuration file, sorted by name.
	 */
	public synchronized void write() throws IOException
	{
		final TreeMap sorted = new TreeMap();
		Enumeration en = m_parameters.elements();
		while (en.hasMoreElements())
		{
			NameValuePair p = (NameValuePair) en.nextElement();
			// A null value is saved as an empty string and reads back as "".
			sorted.put(p.getName(), p.getValue() == null ? "" : p.getValue());
			if (p.getDescription() != null)
				sorted.put(p.getName() + DESCRIPTION, p.getDescription());
			// Every ConfigParameter gets its .Disabled line, "true" or "false", even when the file
			// had none.
			if (p instanceof ConfigParameter)
				sorted.put(p.getName() + DISABLED, ((ConfigParameter) p).getDisabled());
		}
		Properties props = new Properties()
		{
			// Properties.store takes its entries from entrySet, so serving them from the sorted
			// map writes the file sorted by key, for example HostName, HostName.Description,
			// HostName.Disabled.
			public Set entrySet()
			{
				return Collections.unmodifiableMap(sorted).entrySet();
			}
		};
		props.putAll(sorted);
		OutputStream out = new FileOutputStream(m_file);
		try
		{
			props.store(out, "Server configuration: each setting with its .Description and .Disabled flag.\n$WORKING_DIR stands for the folder of this file.");
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * The bean property name of a setting, as java.beans.Introspector gives it: "HostName" gives
	 * "hostName", and "JPGQuality" stays "JPGQuality".
	 */
	public static String toInitLower(String name)
	{
		return Introspector.decapitalize(name);
	}
}
