/*
 * A raw Comparator that sorts GroupRecords by the natural String order of their names.
 */
package telnovan.es.db;

import java.util.Comparator;

/**
 * GroupRecordComparator
 * 
 * Orders GroupRecords by group name.
 */
public class GroupRecordComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		// Any object that is not a GroupRecord throws a ClassCastException, and a null group name
		// throws a NullPointerException.
		return ((GroupRecord)o1).getGroupName().compareTo(((GroupRecord)o2).getGroupName());
	}
}
