/*
 * Gives all server tests one shared running server. start copies the shipped folder, picks a free
 * port, rewrites HttpPort and calls Main.start once; get then opens connections against it. The
 * static base URL marks that the server is up, and start is synchronized so that concurrent tests
 * cannot start it twice.
 */
package telnovan.es.main;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the server once for the tests, through Main, from a copy of the shipped working folder
 * "server" in a temporary folder, on a free port of 127.0.0.1.
 */
public class ServerFixture
{
	public static File s_workingDir = null;
	protected static String s_baseUrl = null;

	/**
	 * The base URL of the started server, such as "http://127.0.0.1:40123".
	 */
	public static synchronized String start() throws Exception
	{
		if (s_baseUrl == null)
		{
			s_workingDir = Files.createTempDirectory("telnovan").toFile();
			copy(new File("server"), s_workingDir);
			int port;
			// Binding port 0 lets the system pick a free port; the socket is closed at once so
			// that Tomcat can bind the same number.
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
			File config = new File(s_workingDir, "server.properties");
			String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
			// (?m) makes ^ and $ match at each line, so only the HttpPort line is rewritten, for
			// example to HttpPort=40123; the copied file must already hold such a line.
			Files.write(config.toPath(), text.replaceFirst("(?m)^HttpPort=.*$", "HttpPort=" + port).getBytes("UTF-8"));
			// Main.start returns without awaiting, so the server keeps running in this JVM for
			// later tests, with Debug.m_workingDir pointing at the copy.
			Main.start(s_workingDir.getPath());
			s_baseUrl = "http://127.0.0.1:" + port;
		}
		return s_baseUrl;
	}

	/**
	 * A GET of path on the started server that does not follow redirects.
	 */
	public static HttpURLConnection get(String path) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
		// Redirects are not followed, so a test can check a redirect reply itself.
		connection.setInstanceFollowRedirects(false);
		return connection;
	}

	protected static void copy(File from, File to) throws Exception
	{
		File[] files = from.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			File target = new File(to, files[i].getName());
			if (files[i].isDirectory())
			{
				// The db, work and cache folders are skipped only directly inside a folder named
				// server, so the copy starts with no tables and no Tomcat work files; same-named
				// folders deeper down are copied.
				if (from.getName().equals("server") && java.util.Arrays.asList("db", "work", "cache").contains(files[i].getName()))
					continue;
				target.mkdirs();
				copy(files[i], target);
			}
			else
				Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
