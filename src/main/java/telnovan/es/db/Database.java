/*
 * A key-to-record map with insert, update, delete and select operations, plus a deep copy.
 * InternalDatabase extends it with file persistence, and records use it for their nested tables.
 */
package telnovan.es.db;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Database
 * 
 * An in-memory table of records keyed by their primary keys. Inserting a present key, or updating
 * or deleting an absent one, throws a DatabaseException; selecting an absent key gives null.
 */
public class Database implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Because Hashtable refuses null keys, a record whose primary key is null fails every
	 * operation with a NullPointerException.
	 */
	protected Hashtable m_records = new Hashtable();

	public Database()
	{
	}

	public void insert(RecordInterface record) throws DatabaseException
	{
		// The check comes before the put, so insert never replaces an existing record.
		if(m_records.containsKey(record.getPrimaryKey()))
		{
			throw new DatabaseException("Record already exists: " + record.getPrimaryKey());
		}
		m_records.put(record.getPrimaryKey(), record);
	}

	public void update(RecordInterface record) throws DatabaseException
	{
		if(!m_records.containsKey(record.getPrimaryKey()))
		{
			throw new DatabaseException("No such record: " + record.getPrimaryKey());
		}
		m_records.put(record.getPrimaryKey(), record);
	}

	public void delete(String key) throws DatabaseException
	{
		// Hashtable.remove returns null for an absent key, which is how a missing record is
		// detected.
		if(m_records.remove(key) == null)
		{
			throw new DatabaseException("No such record: " + key);
		}
	}

	/**
	 * The record with this key, or null.
	 */
	public RecordInterface select(String key) throws DatabaseException
	{
		return (RecordInterface)m_records.get(key);
	}

	/**
	 * A new Vector of all the records, in no particular order.
	 */
	public Vector selectAllRecords() throws DatabaseException
	{
		// The Vector is new, but the records in it are the table's own objects.
		return new Vector(m_records.values());
	}

	/**
	 * Whether a record has this key.
	 */
	public boolean isValid(String key) throws DatabaseException
	{
		return m_records.containsKey(key);
	}

	public int size() throws DatabaseException
	{
		return m_records.size();
	}

	/**
	 * The primary keys of the records, for the records' getters that give a nested table as
	 * names.
	 */
	String[] getPrimaryKeys()
	{
		// The keys come in Hashtable order; for an empty table the array is empty.
		String[] keys = new String[m_records.size()];
		m_records.keySet().toArray(keys);
		return keys;
	}

	/**
	 * A copy of this table holding a copy of each record.
	 */
	public Database dup()
	{
		Database copy = new Database();
		Enumeration e = m_records.elements();
		while(e.hasMoreElements())
		{
			// Each copy is stored under its own primary key, which dup keeps equal to the
			// original's key for the records of this package.
			RecordInterface record = ((RecordInterface)e.nextElement()).dup();
			copy.m_records.put(record.getPrimaryKey(), record);
		}
		return copy;
	}
}
