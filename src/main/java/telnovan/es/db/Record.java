/*
 * Base class that gives every record equality and a hash code based on the primary key, whatever
 * its concrete type.
 */
package telnovan.es.db;

/**
 * Record
 * 
 * Base of the records of this package: two records are equal when their primary keys are, so a
 * record selected again from a table can be removed from a list of that table's records.
 */
public abstract class Record implements RecordInterface
{
	private static final long serialVersionUID = 1L;

	public boolean equals(Object object)
	{
		if(object instanceof RecordInterface)
		{
			String pk = ((RecordInterface)object).getPrimaryKey();
			// Two null keys are equal; records of different types with the same key are equal too.
			return (pk == null && getPrimaryKey() == null) || (getPrimaryKey() != null && getPrimaryKey().equals(pk));
		}
		return false;
	}

	public int hashCode()
	{
		// The hash follows the key, so equal records always hash alike.
		return getPrimaryKey() == null ? 0 : getPrimaryKey().hashCode();
	}
}
