/*
 * Drives the admin console's user pages through a ConsoleClient and checks both the pages and the
 * records read back with InternalUserDatabase. create() posts a non-native user whose e-mail
 * address is built from the user name, and it takes the password and its confirmation separately
 * so that a mismatch can be tried. A form page that was accepted once is refused when posted
 * again, so each save first fetches its own form page. The tests also cover these rules: the
 * system users admin and scheduler cannot be deleted, changing admin's password asks for a new
 * login, and system users can be imported one at a time or all at once.
 */
package telnovan.es.servlet.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import telnovan.es.db.InternalUserDatabase;
import telnovan.es.db.UserRecord;

import org.junit.Test;

/**
 * Jobs 6 and 7: users, created, listed, edited and deleted through the console, and the system's
 * users imported.
 */
public class UserConsoleTest
{
	protected static String create(ConsoleClient client, String userName, String fullName, String password, String password2) throws Exception
	{
		String page = client.get("/admin/editUser.do?action=create");
		return client.submit(page, "/admin/saveUser.do", "action", "create", "isNative", "", "userName", userName,
			"fullName", fullName, "EMailAddress", userName + "@example.com", "password", password, "password2", password2);
	}

	@Test
	public void createsListsEditsAndDeletesUsers() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = create(client, "u6zed", "Aaron Zed", "pw", "pw");
		assertTrue(page.contains("<td>u6zed</td>"));
		create(client, "u6amy", "Zoe Amy", "pw", "pw");
		UserRecord stored = (UserRecord) new InternalUserDatabase().select("u6zed");
		assertEquals("Aaron Zed", stored.getFullName());
		assertEquals("u6zed@example.com", stored.getEMailAddress());

		page = client.get("/admin/listUser.do?sort=uname");
		// Sorted by user name, u6amy comes before u6zed; sorted by full name, the order flips,
		// since Aaron Zed comes before Zoe Amy.
		assertTrue(page.indexOf("<td>u6amy</td>") < page.indexOf("<td>u6zed</td>"));
		page = client.get("/admin/listUser.do?sort=fname");
		assertTrue(page.indexOf("<td>u6zed</td>") < page.indexOf("<td>u6amy</td>"));

		// the edit form keeps the stored password unless a new one is typed
		page = client.get("/admin/editUser.do?action=edit&user=u6zed");
		assertTrue(page.contains("name=\"fullName\" value=\"Aaron Zed\""));
		// Both password fields carry SECUREDPASSWORD, and the stored password is unchanged
		// afterwards, so that value is not taken as a new password.
		page = client.submit(page, "/admin/saveUser.do", "action", "edit", "isNative", "false", "userName", "u6zed",
			"fullName", "Aaron Zedd", "EMailAddress", "", "password", "SECUREDPASSWORD", "password2", "SECUREDPASSWORD");
		assertTrue(page.contains("<td>Aaron Zedd</td>"));
		UserRecord edited = (UserRecord) new InternalUserDatabase().select("u6zed");
		assertEquals("Aaron Zedd", edited.getFullName());
		// stored was read before the edit, so this compares the password from before the edit with
		// the one after it.
		assertEquals(stored.getPassword(), edited.getPassword());

		// A user's Delete link removes the user in one request and answers with the list.
		page = client.get(ConsoleClient.link(client.get("/admin/listUser.do"), "Delete", "?user=u6amy"));
		assertFalse(page.contains("<td>u6amy</td>"));
		assertNull(new InternalUserDatabase().select("u6amy"));
	}

	@Test
	public void refusesDuplicatesDifferingPasswordsAndAReplayedForm() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		create(client, "u6dup", "Dup", "pw", "pw");
		String page = create(client, "u6dup", "Dup Again", "pw", "pw");
		assertTrue(page.contains("A user named u6dup already exists."));
		// A password2 that differs from password is refused, and nothing is stored.
		page = create(client, "u6other", "Other", "pw", "typo");
		assertTrue(page.contains("The two passwords differ."));
		assertNull(new InternalUserDatabase().select("u6other"));

		page = client.get("/admin/editUser.do?action=create");
		// Whatever this first post stores, posting the same form page again is refused, and
		// u6twice is never stored.
		client.submit(page, "/admin/saveUser.do", "action", "create", "userName", "u6once", "fullName", "Once",
			"password", "pw", "password2", "pw");
		String again = client.submit(page, "/admin/saveUser.do", "action", "create", "userName", "u6twice", "fullName", "Twice",
			"password", "pw", "password2", "pw");
		assertTrue(again.contains("This form was already submitted"));
		assertNull(new InternalUserDatabase().select("u6twice"));

		// the form opened without an action creates
		page = client.get("/admin/editUser.do");
		// The greedy pattern takes the form's last action field; sending it back and getting the
		// duplicate message shows that a form opened without an action is a create form.
		page = client.submit(page, "/admin/saveUser.do", "action", page.replaceFirst("(?s).*name=\"action\" value=\"([^\"]*)\".*", "$1"),
			"userName", "u6dup", "fullName", "Dup Replaced", "password", "pw", "password2", "pw");
		assertTrue(page.contains("A user named u6dup already exists."));
	}

	@Test
	public void createsANativeUserWithoutAPassword() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/editUser.do?action=create");
		// A native user is posted without any password fields and is stored with isNative "true"
		// and an empty password.
		client.submit(page, "/admin/saveUser.do", "action", "create", "isNative", "true", "userName", "u6native", "fullName", "José Núñez");
		UserRecord stored = (UserRecord) new InternalUserDatabase().select("u6native");
		assertEquals("true", stored.getIsNative());
		assertEquals("", stored.getPassword());
	}

	@Test
	public void keepsTheSystemUsersAndAsksForALoginAfterTheAdminPassword() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		// Both system users refuse deletion and stay stored.
		assertTrue(client.get("/admin/deleteUser.do?user=admin").contains("The system user admin cannot be deleted."));
		assertTrue(client.get("/admin/deleteUser.do?user=scheduler").contains("The system user scheduler cannot be deleted."));
		assertNotNull(new InternalUserDatabase().select("admin"));
		assertNotNull(new InternalUserDatabase().select("scheduler"));

		String before = ((UserRecord) new InternalUserDatabase().select("admin")).getPassword();
		String page = client.get("/admin/editUser.do?action=edit&user=admin");
		// The same new password typed twice replaces admin's stored password, and the answer asks
		// to log in again.
		page = client.submit(page, "/admin/saveUser.do", "action", "edit", "isNative", "false", "userName", "admin",
			"fullName", "Administrator", "EMailAddress", "", "password", "newpw", "password2", "newpw");
		assertTrue(page.contains("Log in again"));
		assertFalse(before.equals(((UserRecord) new InternalUserDatabase().select("admin")).getPassword()));
	}

	@Test
	public void importsOneSystemUserThenAll() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/listNative.do");
		// root is offered for import before it is imported, and it is no longer offered
		// afterwards.
		assertTrue(page.contains("<option value=\"root\">"));
		page = client.submit(page, "/admin/saveNative.do", "userName", "root", "submit", "Import");
		assertTrue(page.contains("<td>root</td>"));
		assertEquals("true", ((UserRecord) new InternalUserDatabase().select("root")).getIsNative());

		page = client.get("/admin/listNative.do");
		assertFalse(page.contains("<option value=\"root\">"));
		// The lazy .*? makes the pattern take the first remaining option on the page; if none is
		// left, replaceFirst returns the whole page unchanged.
		String other = page.replaceFirst("(?s).*?<option value=\"([^\"]*)\".*", "$1");
		// Import All stores the picked user along with the rest, after which the page reports that
		// every system user is already imported.
		client.submit(page, "/admin/saveNative.do", "userName", other, "submit", "Import All");
		assertNotNull(new InternalUserDatabase().select(other));
		assertTrue(client.get("/admin/listNative.do").contains("Every system user is already imported."));
	}
}
