/*
 * Drives the admin console through ConsoleClient as a browser would, and checks both the pages and
 * what InternalAclDatabase stores. The access-control test follows links found in each reply, so
 * the order of steps matters: the file and user must exist before the access page is opened, and
 * each step works on the page the previous one returned. Users and folders carry distinct names
 * such as a10user, so one test's records do not meet another's in the shared working folder.
 */
package telnovan.es.servlet.adminconsole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import telnovan.es.db.AclAccessRecord;
import telnovan.es.db.AclRecord;
import telnovan.es.db.InternalAclDatabase;
import telnovan.es.main.ServerFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Jobs 9, 10 and 11: the file browser, the access control of a file, and the applications'
 * security.
 */
public class AccessConsoleTest
{
	protected static AclRecord stored(String url) throws Exception
	{
		try
		{
			// Reads the record stored for a URL straight from the database; any exception,
			// including one for a missing record, becomes null, so callers can assert on absence.
			return (AclRecord) new InternalAclDatabase().select(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	protected static String[] permissions(AclRecord record, String user) throws Exception
	{
		// The permission names stored for one user of a record; the user must be present, or there
		// is nothing to call getPermissions on.
		return ((AclAccessRecord) record.m_accessUsers.select(user)).getPermissions();
	}

	@Test
	public void browsesTheProjectsFolderOnly() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/navigateFileSystem.do");
		// The link is found by its text, and its href must carry the folder as an encoded path
		// parameter.
		String folder = ConsoleClient.link(page, "/projects/sample/", "path=%2Fprojects%2Fsample%2F");
		page = client.get(folder);
		assertTrue(page.contains("<td>/projects/sample/sales.csv</td>"));
		assertTrue(page.contains("editACL.do?file=%2Fprojects%2Fsample%2Fsales.csv"));
		assertTrue(page.contains("editEvent.do?file=%2Fprojects%2Fsample%2Fsales.csv"));

		// A path that climbs out of the projects folder with .., or one that points at /admin/,
		// falls back to the projects listing and never shows WEB-INF or admin files.
		String[] outside = { "/projects/../WEB-INF/", "/admin/" };
		for (int i = 0; i < outside.length; i++)
		{
			page = client.get("/admin/navigateFileSystem.do?path=" + outside[i]);
			assertTrue(page.contains(">/projects/sample/</a>"));
			assertFalse(page.contains("web.xml"));
			assertFalse(page.contains("userList.jsp"));
		}
		// the path is decoded once, and a file or a missing folder lists nothing
		String[] empty = { "/projects/%252e%252e/admin/", "/projects/sample/sales.csv" };
		for (int i = 0; i < empty.length; i++)
		{
			page = client.get("/admin/navigateFileSystem.do?path=" + empty[i]);
			// %252e decodes once to %2e, which is not a dot, so no admin file appears and the
			// status stays 200.
			assertEquals(200, client.m_status);
			assertFalse(page.contains("userList.jsp"));
		}
	}

	@Test
	public void addsEditsRemovesAndSwitchesAccessOfAFile() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		ServerFixture.start();
		// The file is written under root/projects in the working folder, where the console's
		// browser looks.
		File folder = new File(ServerFixture.s_workingDir, "root/projects/acl10");
		folder.mkdirs();
		Files.write(new File(folder, "acl10.csv").toPath(), "a\n1\n".getBytes());
		UserConsoleTest.create(client, "a10user", "A User", "pw", "pw");
		String url = "/projects/acl10/acl10.csv";

		String page = client.get(ConsoleClient.link(client.get("/admin/navigateFileSystem.do?path=/projects/acl10/"),
			"Access control", "acl10.csv"));
		// A file without access entries shows security off; the exact newlines match the page's
		// markup.
		assertTrue(page.contains("Security:\noff"));
		page = client.get(ConsoleClient.link(page, "Add users or groups", "acl10.csv"));
		// READ is stored as BROWSE, GET, HEAD and POST, and creating the first entries switches
		// security on.
		page = client.submit(page, "/admin/saveAccess.do", "action", "create", "url", url,
			"selectedUsers", "a10user", "selectedGroups", "developer", "permissions", "READ");
		assertTrue(page.contains("<td>a10user</td>\n<td>READ</td>"));
		assertTrue(page.contains("<td>developer</td>\n<td>READ</td>"));
		assertTrue(page.contains("Security:\n\non"));
		AclRecord record = stored(url);
		assertFalse(record.getDisableSecurity());
		assertArrayEquals(new String[] { "BROWSE", "GET", "HEAD", "POST" }, sorted(permissions(record, "a10user")));

		page = client.get(ConsoleClient.link(page, "Edit", "user=a10user"));
		assertTrue(page.contains("value=\"READ\" checked=\"checked\""));
		// Adding WRITE grows the stored list to six permissions.
		page = client.submit(page, "/admin/updateAccess.do", "action", "edit", "url", url, "name", "a10user", "type", "user",
			"permissions", "READ", "permissions", "WRITE");
		assertTrue(page.contains("<td>a10user</td>\n<td>READ,WRITE</td>"));
		assertEquals(6, permissions(stored(url), "a10user").length);

		// Removing the developer group deletes it from the stored record, not just from the page.
		page = client.get(ConsoleClient.link(page, "Remove", "group=developer"));
		assertFalse(page.contains("<td>developer</td>"));
		assertNull(stored(url).m_accessGroups.select("developer"));

		// Each time the switch link is followed, it flips the stored disable flag.
		page = client.get(ConsoleClient.link(page, "switch", "acl10.csv"));
		assertTrue(page.contains("Security:\noff"));
		assertTrue(stored(url).getDisableSecurity());
		page = client.get(ConsoleClient.link(page, "switch", "acl10.csv"));
		assertFalse(stored(url).getDisableSecurity());
	}

	@Test
	public void dropsTheEntryOfAUserDeletedSinceTheFormOpened() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		UserConsoleTest.create(client, "a10stays", "Stays", "pw", "pw");
		UserConsoleTest.create(client, "a10gone", "Gone", "pw", "pw");
		String url = "/projects/sample/readme.txt";
		// The form is opened while a10gone still exists, and the user is deleted before the form
		// is posted.
		String page = client.get("/admin/createAccess.do?file=" + url);
		assertTrue(page.contains("<option value=\"a10gone\">"));
		client.get("/admin/deleteUser.do?user=a10gone");
		// The deleted user is dropped silently and the rest of the form is saved.
		page = client.submit(page, "/admin/saveAccess.do", "action", "create", "url", url,
			"selectedUsers", "a10gone", "selectedUsers", "a10stays", "permissions", "WRITE");
		assertTrue(page.contains("<td>a10stays</td>\n<td>WRITE</td>"));
		assertFalse(page.contains("a10gone"));
		assertNull(stored(url).m_accessUsers.select("a10gone"));

		// Posting with no users or groups is refused with a message.
		page = client.submit(client.get("/admin/createAccess.do?file=" + url), "/admin/saveAccess.do", "action", "create", "url", url);
		assertTrue(page.contains("At least one user or group is required."));
	}

	@Test
	public void switchesTheApplicationsSecurity() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String[][] applications = { { "Developer", "/developer/", "toggleDeveloper" }, { "Projects", "/projects/", "toggleProject" },
			{ "Root", "/", "toggleRoot" } };
		for (int i = 0; i < applications.length; i++)
		{
			// Each application row shows its security as true or false. The loop reads the current
			// value, switches it, checks the opposite, then switches back so the state is left as
			// found.
			String row = "<tr><td>" + applications[i][0] + "</td><td>";
			String page = client.get("/admin/appSecurity.do");
			boolean on = page.contains(row + "true</td>");
			page = client.get(ConsoleClient.link(page, "Switch", applications[i][2]));
			assertTrue(applications[i][0], page.contains(row + !on + "</td>"));
			AclRecord record = stored(applications[i][1]);
			// Security counts as on only when a record exists for the application's path and its
			// disable flag is false.
			assertEquals(!on, (record != null) && !record.getDisableSecurity());
			page = client.get(ConsoleClient.link(page, "Switch", applications[i][2]));
			assertTrue(page.contains(row + on + "</td>"));
		}
	}

	protected static String[] sorted(String[] values)
	{
		// Sorts in place and returns the same array, so the assertions do not depend on stored
		// order.
		java.util.Arrays.sort(values);
		return values;
	}
}
