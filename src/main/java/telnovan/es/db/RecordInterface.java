package telnovan.es.db;

import java.io.Serializable;

/**
 * RecordInterface
 * 
 * A record of a table. The table keys each record by its primary key. Records are serializable,
 * since the internal tables keep them in files.
 */
public interface RecordInterface extends Serializable
{
	/**
	 * The key of this record in its table.
	 */
	public String getPrimaryKey();

	/**
	 * A copy of this record, nested tables included.
	 */
	public RecordInterface dup();
}
