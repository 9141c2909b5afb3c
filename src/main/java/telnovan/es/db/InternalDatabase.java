/*
 * Turns Database into a file-backed table in which every operation reloads the whole serialized
 * Hashtable under one static lock, and every change saves it back at once. The file name is looked
 * up on each call through the setting given to the constructor. When the file is missing, load
 * fills the table with getInitialRecords and writes it before continuing. Subclasses choose the
 * setting and the initial records.
 */
package telnovan.es.db;

import telnovan.es.util.ConfigAccess;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * InternalDatabase
 * 
 * A table kept in the file that a server setting names (such as UserDB), holding the serialized
 * Hashtable of its records. Each call reads the file again, so every instance sees the others'
 * changes and a selected record is the caller's own copy; a change is written back at once. The
 * file and its folder are created on first use, holding the table's initial records.
 */
public abstract class InternalDatabase extends Database
{
	/**
	 * Guards the files of all the internal tables.
	 */
	protected static final Object LOCK = new Object();

	/**
	 * The setting is read again on every call, so a change to its value moves the table to another
	 * file.
	 */
	protected String m_setting;

	/**
	 * @param setting the name of the setting that holds the table's file name
	 */
	protected InternalDatabase(String setting)
	{
		m_setting = setting;
	}

	/**
	 * The records that a new table file starts with; none by default.
	 */
	protected Vector getInitialRecords() throws DatabaseException
	{
		return new Vector();
	}

	protected File getFile() throws DatabaseException
	{
		String name = null;
		try
		{
			name = ConfigAccess.getInstance().getValue(m_setting);
		}
		catch(IOException e)
		{
			throw new DatabaseException("Cannot read the configuration: " + e.getMessage());
		}
		// A missing setting is an error and does not fall back to a default file.
		if(name == null)
		{
			throw new DatabaseException("The setting " + m_setting + " is not set");
		}
		return new File(name);
	}

	/**
	 * Reads the table's file into m_records, first creating it when it does not exist.
	 */
	protected void load() throws DatabaseException
	{
		File file = getFile();
		// A missing file is created at once with the initial records, so the operation that
		// follows sees them.
		if(!file.exists())
		{
			m_records = new Hashtable();
			Vector records = getInitialRecords();
			for(int i = 0; i < records.size(); i++)
			{
				RecordInterface record = (RecordInterface)records.elementAt(i);
				m_records.put(record.getPrimaryKey(), record);
			}
			save();
			return;
		}
		try
		{
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			try
			{
				// The whole table is replaced. A file that does not hold a Hashtable fails with a
				// ClassCastException, which is not turned into a DatabaseException.
				m_records = (Hashtable)in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch(IOException e)
		{
			throw new DatabaseException("Cannot read " + file + ": " + e);
		}
		catch(ClassNotFoundException e)
		{
			throw new DatabaseException("Cannot read " + file + ": " + e);
		}
	}

	/**
	 * Writes m_records to the table's file.
	 */
	protected void save() throws DatabaseException
	{
		File file = getFile();
		// getParentFile is null for a bare file name, which then lands in the working directory.
		if(file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}
		try
		{
			// FileOutputStream truncates the file, so each save rewrites the full table.
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try
			{
				out.writeObject(m_records);
			}
			finally
			{
				out.close();
			}
		}
		catch(IOException e)
		{
			throw new DatabaseException("Cannot write " + file + ": " + e);
		}
	}

	public void insert(RecordInterface record) throws DatabaseException
	{
		// Load, change and save all run under one lock so that concurrent writers in this JVM
		// cannot lose each other's changes. If super.insert throws, save is skipped and the file
		// is left as it was.
		synchronized(LOCK)
		{
			load();
			super.insert(record);
			save();
		}
	}

	public void update(RecordInterface record) throws DatabaseException
	{
		synchronized(LOCK)
		{
			load();
			super.update(record);
			save();
		}
	}

	public void delete(String key) throws DatabaseException
	{
		synchronized(LOCK)
		{
			load();
			super.delete(key);
			save();
		}
	}

	public RecordInterface select(String key) throws DatabaseException
	{
		synchronized(LOCK)
		{
			// The record comes from a fresh deserialization, so a caller's changes to it reach the
			// file only through update.
			load();
			return super.select(key);
		}
	}

	public Vector selectAllRecords() throws DatabaseException
	{
		synchronized(LOCK)
		{
			load();
			// The Vector holds freshly read records that no other caller shares.
			return super.selectAllRecords();
		}
	}

	public boolean isValid(String key) throws DatabaseException
	{
		synchronized(LOCK)
		{
			load();
			return super.isValid(key);
		}
	}

	public int size() throws DatabaseException
	{
		synchronized(LOCK)
		{
			load();
			return super.size();
		}
	}
}
