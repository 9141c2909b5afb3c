/*
 * Extends the file-backed table so that select throws instead of returning null, and insert and
 * update refuse records naming unknown users or groups. Each check opens fresh user and group
 * tables, which read their own files. The check and the write run under the lock shared by all
 * internal tables, so no user or group can be deleted between them within this JVM.
 */
package telnovan.es.db;

import telnovan.es.servlet.util.AclUtil;

import java.util.Vector;

/**
 * InternalAclDatabase
 * 
 * The access control records (AclRecord) keyed by URL, kept in the file of the AclDB setting.
 * A URL without a record has no access control: selecting it throws a DatabaseException, which
 * the console takes for "no record yet". A record naming a user or group that the user or group
 * table lacks is refused with an InternalDatabaseException naming it, so that the caller can drop
 * that entry and try again.
 */
public class InternalAclDatabase extends InternalDatabase
{
	public InternalAclDatabase()
	{
		super("AclDB");
	}

	/**
	 * The record of this URL; a DatabaseException when there is none.
	 */
	public RecordInterface select(String key) throws DatabaseException
	{
		// super.select reloads the file under the lock, so the result reflects the latest saved
		// state.
		RecordInterface record = super.select(key);
		if(record == null)
		{
			throw new DatabaseException("No access control record: " + key);
		}
		return record;
	}

	public void insert(RecordInterface record) throws DatabaseException
	{
		// LOCK is static and shared with the user and group tables; synchronized is reentrant, so
		// the nested loads in checkAccess and in super.insert do not deadlock.
		synchronized(LOCK)
		{
			checkAccess((AclRecord)record);
			super.insert(record);
		}
	}

	public void update(RecordInterface record) throws DatabaseException
	{
		synchronized(LOCK)
		{
			checkAccess((AclRecord)record);
			super.update(record);
		}
	}

	/**
	 * Throws an InternalDatabaseException naming the first user of the record that the user
	 * table lacks and the first group that the group table lacks.
	 */
	protected void checkAccess(AclRecord record) throws DatabaseException
	{
		// Only the names in the two tables are checked, so m_accessAll and the permission values
		// are never checked here. insert and update do not call validateAclPermissionRecords, so
		// the permissions need that separate call.
		String badUser = findMissing(record.m_accessUsers.selectAllRecords(), new InternalUserDatabase());
		String badGroup = findMissing(record.m_accessGroups.selectAllRecords(), new InternalGroupDatabase());
		if(badUser != null || badGroup != null)
		{
			// Both names can be set at once, and the message names the user when there is one.
			throw new InternalDatabaseException("Unknown user or group: " + (badUser != null ? badUser : badGroup), badUser, badGroup);
		}
	}

	protected String findMissing(Vector access, Database table) throws DatabaseException
	{
		for(int i = 0; i < access.size(); i++)
		{
			String name = ((RecordInterface)access.elementAt(i)).getPrimaryKey();
			// isValid reloads the table's file, so this loop reads the file once per name.
			if(!table.isValid(name))
			{
				return name;
			}
		}
		return null;
	}

	/**
	 * Throws an InternalDatabaseException for a permission record that is neither one of the
	 * HTTP methods of AclUtil's READ and WRITE nor "NONE".
	 */
	public void validateAclPermissionRecords(Vector permissions) throws InternalDatabaseException
	{
		for(int i = 0; i < permissions.size(); i++)
		{
			String permission = ((RecordInterface)permissions.elementAt(i)).getPrimaryKey();
			// The permissions are compared only with the two lists and "NONE"; no file is read and
			// no lock is taken.
			if(!AclUtil.READPERMISSIONS.contains(permission) &&
			   !AclUtil.WRITEPERMISSIONS.contains(permission) &&
			   !"NONE".equals(permission))
			{
				throw new InternalDatabaseException("Unknown permission: " + permission, null, null);
			}
		}
	}
}
