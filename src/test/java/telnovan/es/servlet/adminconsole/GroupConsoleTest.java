/*
 * Drives the admin console's group pages through a ConsoleClient and checks the pages and the
 * records read back with InternalGroupDatabase. Users made with UserConsoleTest.create serve as
 * members, and members() sorts what is stored so the assertions do not depend on its order. The
 * stored members always include admin, whether or not it was posted, so every expected array
 * starts with it. A group is deleted with one request from its list link, and the developer group,
 * which the tests find already present, cannot be deleted.
 */
package telnovan.es.servlet.adminconsole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import telnovan.es.db.GroupRecord;
import telnovan.es.db.InternalGroupDatabase;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 8: groups, created, listed, given members and deleted through the console.
 */
public class GroupConsoleTest
{
	/**
	 * Reads the stored members and sorts them alphabetically; for a group that is not stored,
	 * select gives null and this call fails with a NullPointerException, so it is only used on
	 * groups just created or edited.
	 */
	protected static String[] members(String group) throws Exception
	{
		String[] members = ((GroupRecord) new InternalGroupDatabase().select(group)).getUserMembers();
		Arrays.sort(members);
		return members;
	}

	/**
	 * Opens a fresh create form and posts it with one userMembers pair per member, as a
	 * multi-select sends them: create(client, "g", "a", "b") posts action=create, groupName=g,
	 * userMembers=a, userMembers=b. With no members, only the first two pairs are sent.
	 */
	protected static String create(ConsoleClient client, String group, String... members) throws Exception
	{
		String page = client.get("/admin/editGroup.do?action=create");
		Vector fields = new Vector(Arrays.asList("action", "create", "groupName", group));
		for (int i = 0; i < members.length; i++)
		{
			fields.add("userMembers");
			fields.add(members[i]);
		}
		return client.submit(page, "/admin/saveGroup.do", (String[]) fields.toArray(new String[0]));
	}

	@Test
	public void createsListsEditsAndDeletesGroups() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		UserConsoleTest.create(client, "g8ann", "Ann", "pw", "pw");
		UserConsoleTest.create(client, "g8ben", "Ben", "pw", "pw");
		String page = create(client, "g8zeta", "g8ann", "g8ben");
		create(client, "c8alpha");
		assertTrue(page.contains("<td>g8zeta</td>"));
		page = client.get("/admin/listGroup.do");
		// The list is ordered by group name, with c8alpha, then the existing developer group, then
		// g8zeta, although g8zeta was created before c8alpha.
		assertTrue(page.indexOf("<td>c8alpha</td>") < page.indexOf("<td>developer</td>"));
		assertTrue(page.indexOf("<td>developer</td>") < page.indexOf("<td>g8zeta</td>"));
		// admin was never posted, yet it is stored as a member.
		assertArrayEquals(new String[] { "admin", "g8ann", "g8ben" }, members("g8zeta"));

		// the admin is a member of every group without being offered
		page = client.get("/admin/editGroup.do?action=edit&group=g8zeta");
		assertTrue(page.contains("<option value=\"g8ann\" selected=\"selected\">"));
		assertFalse(page.contains("<option value=\"admin\""));
		// Posting only g8ben drops g8ann while admin stays, so an edit replaces the posted members
		// rather than adding to them.
		client.submit(page, "/admin/saveGroup.do", "action", "edit", "groupName", "g8zeta", "userMembers", "g8ben");
		assertArrayEquals(new String[] { "admin", "g8ben" }, members("g8zeta"));

		// Unlike events, a group's Delete link removes it at once and answers with the updated
		// list.
		page = client.get(ConsoleClient.link(client.get("/admin/listGroup.do"), "Delete", "?group=c8alpha"));
		assertFalse(page.contains("<td>c8alpha</td>"));
		assertNull(new InternalGroupDatabase().select("c8alpha"));
	}

	@Test
	public void refusesADuplicateNameAndTheDeveloperGroupsDelete() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String form = client.get("/admin/editGroup.do?action=create");
		client.submit(form, "/admin/saveGroup.do", "action", "create", "groupName", "g8dup");
		// the same form sent again after its save
		String page = client.submit(form, "/admin/saveGroup.do", "action", "create", "groupName", "g8replay");
		// The page is passed as the failure message, so a mismatch shows what the console
		// returned.
		assertTrue(page, page.contains("This form was already submitted"));
		assertNull(new InternalGroupDatabase().select("g8replay"));
		assertTrue(create(client, "g8dup").contains("A group named g8dup already exists."));
		// the form opened without an action, or for a group that is not there, creates
		form = client.get("/admin/editGroup.do");
		// The action posted is whatever the form wrote into its hidden action field; the
		// duplicate-name answer shows that this field holds the create action when no action was
		// asked for.
		page = client.submit(form, "/admin/saveGroup.do", "action", form.replaceFirst("(?s).*name=\"action\" value=\"([^\"]*)\".*", "$1"), "groupName", "g8dup");
		assertTrue(page.contains("A group named g8dup already exists."));
		// Editing an unknown group still gives an editable form with a Group Name field.
		assertTrue(client.get("/admin/editGroup.do?action=edit&group=g8none").contains("name=\"groupName\""));
		assertTrue(create(client, "").contains("Group Name is required."));

		// The refusal leaves the developer group stored.
		page = client.get("/admin/deleteGroup.do?group=developer");
		assertTrue(page.contains("The developer group cannot be deleted."));
		assertNotNull(new InternalGroupDatabase().select("developer"));
	}
}
