/*
 * Posts the embedded-server form, follows the returned link to the download servlet, and opens the
 * reply as nested zip archives. The outer archive's first entry is ncs-ejb.jar, whose first entry
 * is META-INF/server.properties. The second test covers the validation messages and the report
 * when an extra jar named on the form cannot be found.
 */
package telnovan.es.servlet.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import telnovan.es.main.ServerFixture;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * Job 14: the embedded-server archive, built into a temp folder and downloaded through job 5.
 */
public class EmbeddedServerConsoleTest
{
	@Test
	public void buildsTheArchiveAndOffersItsDownload() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/editEmbeddedServer.do");
		page = client.submit(page, "/admin/saveEmbeddedServer.do", "workingDir", "/opt/charts",
			"appServerBaseUrl", "http://localhost:8080/charts");
		// An empty part matches any href, so this is the first link whose text is the archive
		// name.
		String link = ConsoleClient.link(page, "NetChartsServer.ear", "");
		// The link passes a temp file name starting with netcharts- and a display name, which the
		// servlet sends as the download name.
		assertTrue(page, link.startsWith("/servlet/BinaryFileStreamerServlet?fileName=netcharts-"));
		assertTrue(link.endsWith("&displayName=NetChartsServer.ear"));

		HttpURLConnection connection = ServerFixture.get(link);
		assertEquals(200, connection.getResponseCode());
		assertEquals("attachment;filename=\"NetChartsServer.ear\"", connection.getHeaderField("Content-Disposition"));
		ZipInputStream ear = new ZipInputStream(connection.getInputStream());
		ZipEntry entry = ear.getNextEntry();
		assertEquals("ncs-ejb.jar", entry.getName());
		// The inner jar is read in full from the outer stream at its first entry and opened again
		// from memory.
		ZipInputStream ejb = new ZipInputStream(new ByteArrayInputStream(ear.readAllBytes()));
		assertEquals("META-INF/server.properties", ejb.getNextEntry().getName());
		String settings = new String(ejb.readAllBytes(), "ISO-8859-1");
		assertTrue(settings.contains("workingDir=/opt/charts"));
		// The settings are in properties format, where a colon is escaped with a backslash.
		assertTrue(settings.contains("appServerBaseUrl=http\\://localhost\\:8080/charts"));
	}

	@Test
	public void refusesABadUrlAndReportsAMissingJar() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/editEmbeddedServer.do");
		// An empty working folder and a URL that is not valid are both reported; the double space
		// is part of the expected message.
		String reply = client.submit(page, "/admin/saveEmbeddedServer.do", "workingDir", "", "appServerBaseUrl", "charts");
		assertTrue(reply.contains("workingDir is required."));
		assertTrue(reply.contains("appServerBaseUrl  - This is not a valid URL"));

		// The first page's token is sent again. A jar that does not exist stops the build and is
		// named in the reply.
		reply = client.submit(page, "/admin/saveEmbeddedServer.do", "workingDir", "/opt/charts",
			"appServerBaseUrl", "http://localhost:8080/charts", "additionalJars", "missing.jar");
		assertTrue(reply.contains("Embedded-server archive not built"));
		assertTrue(reply.contains("Missing jar: "));
	}
}
