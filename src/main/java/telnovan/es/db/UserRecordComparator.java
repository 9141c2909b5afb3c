/*
 * Compares two UserRecords by one field, chosen once when the comparator is made, so that lists of
 * records can be sorted.
 */
package telnovan.es.db;

import java.util.Comparator;

/**
 * UserRecordComparator
 * 
 * Orders UserRecords by user name or by full name.
 */
public class UserRecordComparator implements Comparator
{
	public static final int USER_NAME = 0;
	public static final int FULL_NAME = 1;

	protected int m_field;

	/**
	 * @param field USER_NAME or FULL_NAME
	 */
	public UserRecordComparator(int field)
	{
		m_field = field;
	}

	public int compare(Object o1, Object o2)
	{
		UserRecord u1 = (UserRecord)o1;
		UserRecord u2 = (UserRecord)o2;
		// Any field value other than FULL_NAME orders by user name, not only USER_NAME; both
		// comparisons are the case-sensitive String.compareTo.
		if(m_field == FULL_NAME)
		{
			return u1.getFullName().compareTo(u2.getFullName());
		}
		return u1.getUserName().compareTo(u2.getUserName());
	}
}
