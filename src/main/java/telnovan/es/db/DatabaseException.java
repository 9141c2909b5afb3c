/*
 * A checked exception that carries only a message.
 */
package telnovan.es.db;

/**
 * DatabaseException
 * 
 * Thrown by a table for a key that is present when it must not be (insert) or absent when it must
 * be (update, delete), and when an internal table's file cannot be read or written.
 */
public class DatabaseException extends Exception
{
	public DatabaseException(String message)
	{
		// The message names the key or file involved.
		super(message);
	}
}
