package netcharts.server.ejb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the chart vendor's EAR configurator, which is not available. It writes
 * outDir/earName, a zip that holds an EJB jar named ejbName, whose META-INF/server.properties
 * carries the working directory and the application server's base URL, and each additional jar,
 * read from webInfDir/lib. The unconfigured templates named by ejbJar and earJar are not read.
 */
public class NCSEarConfigurator
{
	public static void configureEar(String webInfDir, String outDir, String workingDir,
		String ejbJar, String ejbName, String earJar, String earName,
		String appServerBaseUrl, String[] additionalJars) throws IOException
	{
		File libDir = new File(webInfDir, "lib");
		for (int i = 0; (additionalJars != null) && (i < additionalJars.length); i++)
			if (!new File(libDir, additionalJars[i]).isFile())
				throw new IOException("Missing jar: " + new File(libDir, additionalJars[i]));

		Properties props = new Properties();
		props.setProperty("workingDir", workingDir == null ? "" : workingDir);
		props.setProperty("appServerBaseUrl", appServerBaseUrl == null ? "" : appServerBaseUrl);
		ByteArrayOutputStream ejb = new ByteArrayOutputStream();
		JarOutputStream ejbOut = new JarOutputStream(ejb);
		ejbOut.putNextEntry(new ZipEntry("META-INF/server.properties"));
		props.store(ejbOut, null);
		ejbOut.close();

		ZipOutputStream ear = new ZipOutputStream(new FileOutputStream(new File(outDir, earName)));
		try
		{
			ear.putNextEntry(new ZipEntry(ejbName));
			ear.write(ejb.toByteArray());
			for (int i = 0; (additionalJars != null) && (i < additionalJars.length); i++)
			{
				ear.putNextEntry(new ZipEntry(additionalJars[i]));
				InputStream in = new FileInputStream(new File(libDir, additionalJars[i]));
				try
				{
					in.transferTo(ear);
				}
				finally
				{
					in.close();
				}
			}
		}
		finally
		{
			ear.close();
		}
	}
}
