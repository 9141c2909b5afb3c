/*
 * A file-backed table with no initial records, stored in the file named by the EventDB setting.
 */
package telnovan.es.db;

/**
 * InternalEventDatabase
 * 
 * The scheduled events (EventRecord), kept in the file of the EventDB setting.
 */
public class InternalEventDatabase extends InternalDatabase
{
	public InternalEventDatabase()
	{
		super("EventDB");
	}
}
