/*
 * Edits the server configuration through the console form and reads server.properties back to
 * check what was written. Form fields use names such as maxVersions, while the file uses keys such
 * as MaxVersions. Each setting has a checkbox field ending in Disabled, stored as
 * Name.Disabled=true or false. The second test shows that failed validation keeps the rejected
 * values out of the file.
 */
package telnovan.es.servlet.adminconsole;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 12: the server configuration, edited through the console and saved to its file.
 */
public class ConfigConsoleTest
{
	@Test
	public void savesSettingsAndTheirDisabledFlags() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/editConfig.do");
		// The form starts from the stored value 5 and shows a description line for each setting.
		assertTrue(page.contains("name=\"maxVersions\" size=\"40\" value=\"5\""));
		assertTrue(page.contains("Number of versions kept of a file."));
		assertTrue(page.contains("File of the user table."));

		// A checked box is sent as on. A setting whose box is not sent, such as JPGQuality, is
		// stored with Disabled=false. The non-ASCII letter in the server name must come back
		// unchanged on the form.
		page = client.submit(page, "/admin/saveConfig.do", "maxVersions", "7", "mailHost", "mail.example.com", "serverName", "Servidor de gráficos",
			"mailHostDisabled", "on", "imageCacheRootDir", "$WORKING_DIR/cache", "imageCacheRootDirDisabled", "on", "hostIPDisabled", "on");
		assertTrue(page, page.contains("Server configuration saved"));
		String stored = ConsoleClient.stored("server.properties");
		assertTrue(stored.contains("MaxVersions=7"));
		assertTrue(stored.contains("MailHost=mail.example.com"));
		assertTrue(stored.contains("MailHost.Disabled=true"));
		assertTrue(stored.contains("ImageCacheRootDir.Disabled=true"));
		assertTrue(stored.contains("HostIP.Disabled=true"));
		assertTrue(stored.contains("JPGQuality.Disabled=false"));

		// an unchecked box clears the flag again
		page = client.get("/admin/editConfig.do");
		// The saved flag shows as a checked box, and the server name is shown again as it was
		// sent.
		assertTrue(page.contains("name=\"mailHostDisabled\" value=\"on\" checked=\"checked\""));
		assertTrue(page.contains("value=\"Servidor de gráficos\""));
		// This post sends no Disabled fields at all, so the flags return to false.
		page = client.submit(page, "/admin/saveConfig.do", "maxVersions", "5", "mailHost", "localhost", "serverName", "localhost", "imageCacheRootDir", "$WORKING_DIR/cache");
		stored = ConsoleClient.stored("server.properties");
		assertTrue(stored.contains("MaxVersions=5"));
		assertTrue(stored.contains("MailHost.Disabled=false"));
		assertTrue(stored.contains("ImageCacheRootDir.Disabled=false"));
	}

	@Test
	public void refusesAValueOutOfRangeOrNotANumber() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/editConfig.do");
		// Several errors are reported together: 150 is outside 0 to 100, eighty is not a whole
		// number, and the empty required fields are named. A field left out entirely, such as
		// images per chart, raises no error.
		page = client.submit(page, "/admin/saveConfig.do", "JPGQuality", "150", "httpPort", "eighty", "serverName", "", "chartCacheSize", "");
		assertTrue(page.contains("JPG Quality must be from 0 to 100."));
		assertTrue(page.contains("HTTP Port must be a whole number."));
		assertTrue(page.contains("Server Name is required."));
		assertTrue(page.contains("Chart Cache Size is required."));
		assertFalse(page.contains("Images Per Chart must be a whole number."));
		String stored = ConsoleClient.stored("server.properties");
		// Neither rejected value reaches the file.
		assertFalse(stored.contains("JPGQuality=150"));
		assertFalse(stored.contains("HttpPort=eighty"));
	}
}
