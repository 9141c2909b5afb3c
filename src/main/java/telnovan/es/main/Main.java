/*
 * Boots the server: it fixes the working directory, loads its configuration, and opens the four
 * internal tables so that their files exist. It then sets up an embedded Tomcat from the settings
 * and serves the root directory as the root web application. Once that context has started, a
 * lifecycle listener publishes its ServletContext in m_agentContext and stores the welcome file
 * names as an attribute, where the resource code reads them. The working directory must be set
 * before ConfigAccess.getInstance is called, because the settings file is read from it.
 */
package telnovan.es.main;

import telnovan.es.db.InternalAclDatabase;
import telnovan.es.db.InternalEventDatabase;
import telnovan.es.db.InternalGroupDatabase;
import telnovan.es.db.InternalUserDatabase;
import telnovan.es.util.ConfigAccess;
import telnovan.es.util.Debug;

import java.io.File;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Starts the server: reads the configuration file of the working directory (the first argument,
 * "server" by default) and runs the web application of the root directory in embedded Tomcat.
 */
public class Main
{
	/** The attribute that TelnoVanServlet reads the welcome file names from. */
	public static final String WELCOME_FILES_ATTR = "org.apache.catalina.WELCOME_FILES";

	/** The context of the web application, from which the served files are found. */
	public static ServletContext m_agentContext = null;

	public static void main(String[] args) throws Exception
	{
		// await blocks this thread until Tomcat's server shuts down; start alone returns at once,
		// which is how ServerFixture runs the server inside the test JVM.
		start((args.length > 0) ? args[0] : "server").getServer().await();
	}

	/**
	 * Starts the server of the working directory workingDir and returns it.
	 */
	public static Tomcat start(String workingDir) throws Exception
	{
		// Set first: ConfigAccess reads server.properties from this folder and expands
		// "$WORKING_DIR" to this absolute path.
		Debug.m_workingDir = new File(workingDir).getAbsolutePath();
		ConfigAccess config = ConfigAccess.getInstance();

		// The tables are made at start: the configuration page requires their files to exist.
		new InternalUserDatabase().size();
		new InternalGroupDatabase().size();
		new InternalAclDatabase().size();
		new InternalEventDatabase().size();

		Tomcat tomcat = new Tomcat();
		String workDir = config.getValue("JSPWorkDir");
		// Tomcat's base folder is JSPWorkDir when that is set, else "work" under the working
		// directory; with working directory /srv/server and no JSPWorkDir it is /srv/server/work.
		tomcat.setBaseDir(new File((workDir != null) ? workDir : new File(Debug.m_workingDir, "work").getPath()).getAbsolutePath());
		// HttpPort is required: a missing setting throws NullPointerException and a non-number
		// throws NumberFormatException, and either one stops the start.
		tomcat.setPort(Integer.parseInt(config.getValue("HttpPort").trim()));
		Connector connector = tomcat.getConnector();
		// Without HostIP the connector keeps Tomcat's default address binding.
		if (config.getValue("HostIP") != null)
			connector.setProperty("address", config.getValue("HostIP").trim());

		// The empty context path makes RootDir the web application at "/".
		final Context context = tomcat.addWebapp("", new File(config.getValue("RootDir")).getAbsolutePath());
		// The Class-Path entries of the Struts jar's manifest name jars that are not there.
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
		context.addLifecycleListener(new LifecycleListener()
		{
			public void lifecycleEvent(LifecycleEvent event)
			{
				// The ServletContext and welcome files are taken only after the context has
				// started, so m_agentContext stays null until then; HttpResource's MIME lookup
				// needs it set.
				if (Lifecycle.AFTER_START_EVENT.equals(event.getType()))
				{
					m_agentContext = context.getServletContext();
					m_agentContext.setAttribute(WELCOME_FILES_ATTR, context.findWelcomeFiles());
				}
			}
		});
		// When this returns, a context that started has already run the listener above.
		tomcat.start();
		return tomcat;
	}
}
