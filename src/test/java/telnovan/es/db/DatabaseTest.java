/*
 * Exercises the table classes on fresh files. Each test gets its own temporary working folder,
 * with a settings file that puts every table under db there, so the internal tables start anew.
 * Debug.m_workingDir is swapped in setUp and restored in tearDown, because ConfigAccess reads its
 * file from it. The tests check the key rules of a plain Database and of a file table, the
 * creation and seeding of tables, that changes persist in reopened tables, and that the ACL table
 * refuses unknown users, groups and permissions.
 */
package telnovan.es.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import telnovan.es.util.Debug;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the tables: keys, the internal tables' files, and the access control table's
 * checks. The internal tables work in a temporary working folder.
 */
public class DatabaseTest
{
	/**
	 * Saved so that tearDown can put the shared static back.
	 */
	protected String m_oldWorkingDir;
	protected File m_dir;

	@Before
	public void setUp() throws Exception
	{
		m_oldWorkingDir = Debug.m_workingDir;
		m_dir = Files.createTempDirectory("telnovan-db").toFile();
		// Every table path goes through $WORKING_DIR, so no test touches the shipped server's
		// files.
		String config = "UserDB=$WORKING_DIR/db/user.db\nGroupDB=$WORKING_DIR/db/group.db\n"
			+ "AclDB=$WORKING_DIR/db/acl.db\nEventDB=$WORKING_DIR/db/event.db\n";
		Files.write(new File(m_dir, "server.properties").toPath(), config.getBytes("UTF-8"));
		// Set last: from here on, ConfigAccess.getInstance sees a different folder and reads this
		// settings file.
		Debug.m_workingDir = m_dir.getPath();
	}

	@After
	public void tearDown()
	{
		// the server of the other tests runs in this JVM
		Debug.m_workingDir = m_oldWorkingDir;
	}

	@Test
	public void duplicateAndAbsentKeysAreRefused() throws Exception
	{
		// An in-memory table keyed by each record's key, here the member name.
		Database db = new Database();
		db.insert(new GroupMemberRecord("alice"));
		try
		{
			db.insert(new GroupMemberRecord("alice"));
			fail("duplicate insert");
		}
		catch (DatabaseException e)
		{
		}
		try
		{
			db.update(new GroupMemberRecord("bob"));
			fail("update of an absent key");
		}
		catch (DatabaseException e)
		{
		}
		try
		{
			db.delete("bob");
			fail("delete of an absent key");
		}
		catch (DatabaseException e)
		{
		}
		// select of an absent key returns null instead of throwing, unlike update and delete.
		assertNull(db.select("bob"));
		assertEquals(1, db.size());

		// the same rules hold in a file table, and a failed change leaves the file as it was
		InternalDatabase users = new InternalUserDatabase();
		try
		{
			// admin is one of the seeded users, so this insert collides with it.
			users.insert(new UserRecord("admin", "Other", "", false, ""));
			fail("duplicate insert");
		}
		catch (DatabaseException e)
		{
		}
		// The seeded record keeps its own full name after the refused insert.
		assertEquals("Administrator", ((UserRecord) users.select("admin")).getFullName());
		try
		{
			users.delete("nobody");
			fail("delete of an absent key");
		}
		catch (DatabaseException e)
		{
		}
		assertNull(users.select("nobody"));
	}

	@Test
	public void tablesAreCreatedSeededAndPersist() throws Exception
	{
		InternalDatabase users = new InternalUserDatabase();
		// A new user table is seeded with exactly admin, scheduler and anonymous, and is written
		// to the file that UserDB names.
		assertEquals(3, users.size());
		assertTrue(users.isValid("admin") && users.isValid("scheduler") && users.isValid("anonymous"));
		assertTrue(new File(m_dir, "db/user.db").isFile());

		// The developer group is seeded with admin as its only user member.
		GroupRecord developer = (GroupRecord) new InternalGroupDatabase().select(ServerDatabase.getDeveloperGroupName());
		assertEquals(Arrays.asList(new String[] { "admin" }), Arrays.asList(developer.getUserMembers()));

		users.insert(new UserRecord("alice", "Alice A", "alice@localhost", false, "key"));
		users.delete("anonymous");
		// A second table object reads the file again, so it sees the insert and the delete made
		// through the first.
		InternalDatabase reopened = new InternalUserDatabase();
		assertEquals("Alice A", ((UserRecord) reopened.select("alice")).getFullName());
		assertFalse(reopened.isValid("anonymous"));

		// a selected record is a copy: changing it changes nothing stored
		developer.m_userMembers.delete("admin");
		// The literal "developer" is expected to name the same group that getDeveloperGroupName
		// returned above; the stored group still has its one member.
		assertEquals(1, ((GroupRecord) new InternalGroupDatabase().select("developer")).m_userMembers.size());
	}

	@Test
	public void aclRecordWithMissingUserOrGroupIsRefused() throws Exception
	{
		InternalAclDatabase acldb = new InternalAclDatabase();
		try
		{
			// Unlike Database.select, the ACL table throws for a URL it has no record of.
			acldb.select("/projects/a.html");
			fail("select of a URL without a record");
		}
		catch (DatabaseException e)
		{
		}

		// A permission table holding only GET, shared by the three access entries below.
		Database read = new Database();
		read.insert(new AclPermissionRecord("GET"));
		AclRecord record = new AclRecord("/projects/a.html", false);
		record.m_accessUsers.insert(new AclAccessRecord("admin", read));
		// ghost is not a seeded user, while admin and developer exist.
		record.m_accessUsers.insert(new AclAccessRecord("ghost", read));
		record.m_accessGroups.insert(new AclAccessRecord("developer", read));
		try
		{
			acldb.insert(record);
			fail("insert naming a missing user");
		}
		catch (InternalDatabaseException e)
		{
			// The exception names the missing user and leaves the group null.
			assertEquals("ghost", e.getBadUser());
			assertNull(e.getBadGroup());
		}
		// The refused insert stores nothing for the URL.
		assertFalse(acldb.isValid("/projects/a.html"));

		record.m_accessUsers.delete("ghost");
		// With ghost removed every name exists, so this insert succeeds.
		acldb.insert(record);
		record.m_accessGroups.insert(new AclAccessRecord("nogroup", read));
		try
		{
			acldb.update(record);
			fail("update naming a missing group");
		}
		catch (InternalDatabaseException e)
		{
			assertNull(e.getBadUser());
			// A missing group is reported through getBadGroup, with getBadUser null.
			assertEquals("nogroup", e.getBadGroup());
		}
		// The record passed in now holds two groups, but the stored one still has only developer,
		// so the failed update changed nothing.
		assertEquals(1, ((AclRecord) acldb.select("/projects/a.html")).m_accessGroups.size());
	}

	@Test
	public void unknownPermissionIsRefused() throws Exception
	{
		InternalAclDatabase acldb = new InternalAclDatabase();
		Vector permissions = new Vector();
		permissions.add(new AclPermissionRecord("GET"));
		permissions.add(new AclPermissionRecord("DELETE"));
		permissions.add(new AclPermissionRecord("NONE"));
		// GET, DELETE and NONE are accepted permission names, so this call does not throw.
		acldb.validateAclPermissionRecords(permissions);
		permissions.add(new AclPermissionRecord("READ"));
		try
		{
			acldb.validateAclPermissionRecords(permissions);
			fail("unknown permission");
		}
		catch (InternalDatabaseException e)
		{
			// READ is not accepted, and the error names neither a user nor a group.
			assertNull(e.getBadUser());
			assertNull(e.getBadGroup());
		}
	}
}
