/*
 * Sorts the rows of a two-dimensional array by one column, as a netcharts post-processor.
 * processNDS reads the column spec, the skip-first and skip-last flags and an optional date
 * pattern for one data set, then calls the sortData overloads. Each overload ends in the
 * six-argument version, which parses the spec, stores the date format and case flag in fields, and
 * quicksorts a shallow copy. compareValues reads those fields during the sort, so each sortData
 * call sets them before quickSort runs. Any failure inside the try returns the input array
 * unsorted.
 */
package telnovan.es.resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

public class DataSort implements NDSPostProcessorInterface
{

	public static final String COLUMNSORT = "columnSort";
	public static final String SKIPFIRSTROWSORT = "skipFirstRowSort";
	public static final String SKIPLASTROWSORT = "skipLastRowSort";
	public static final String SIMPLEDATEFORMAT = "simpleDateFormat";

	/**
	 * debugLog passes this level to NFDebug.print; processNDS overwrites it on every call, so this
	 * starting value only applies when sortData is called directly.
	 */
	private long debugLevel = 1048576L;

	// pattern used to compare date values, if one was given
	private SimpleDateFormat dateFormat = null;
	/**
	 * Set by each six-argument sortData call; processNDS and the shorter overloads always pass
	 * true.
	 */
	private boolean caseSensitive = true;
	
	public Object[][] processNDS(Object[][] curCategories, Hashtable params,
			int indexOfDataSet)
	{
		debugLevel = 2097152L;
		// Each key gets the data set index appended, e.g. index 2 reads "columnSort2" and
		// "skipFirstRowSort2".
		String indexString = indexOfDataSet + "";
		String columnSort = (String) params.get(COLUMNSORT + indexString);
		String skipFirstRow = (String) params.get(SKIPFIRSTROWSORT + indexString);
		String skipLastRow = (String) params.get(SKIPLASTROWSORT + indexString);
		
		int startIndex = 0;
		// The flags narrow the sorted range: with 5 rows and both set, only rows 1 to 3 are sorted
		// and the first and last rows stay in place. Skip-last is ignored for a one-row array, so
		// endIndex stays 0.
		int endIndex = curCategories.length - 1;
		if (skipFirstRow != null && (skipFirstRow.equalsIgnoreCase("true"))) {
			startIndex = 1;
		}
		if (skipLastRow != null && (skipLastRow.equalsIgnoreCase("true")) && curCategories.length > 1) {
			endIndex = curCategories.length - 2;
		}
		
		String simpleDateFormat = (String) params.get(SIMPLEDATEFORMAT + indexString);
		Object[][] results = null;
		// A date pattern is applied only when one is given; otherwise dates compare as plain
		// strings.
		if (simpleDateFormat != null) {
			results = sortData(curCategories, columnSort,startIndex,endIndex,simpleDateFormat,true);
		} else {
			results = sortData(curCategories, columnSort,startIndex,endIndex);
		}
		
		return results;
	}
	
	public Object[][] sortData(Object[][] data, String columnSort) {
		return sortData(data,columnSort,0,data.length-1);
	}
	
	public Object[][] sortData(Object[][] data, String columnSort,int startIndex,int endIndex) {
		return sortData(data,columnSort,startIndex,endIndex,null,true);
	}
	
	public Object[][] sortData(Object[][] data, String columnSort,int startIndex,int endIndex,String simpleDateFormat,boolean caseSensitive) {
		boolean reverse = false;
		// A null or blank spec returns the caller's own array, not a copy.
		if (columnSort == null || columnSort.trim().length() < 1) {
			return data;
		}
		
		dateFormat = (simpleDateFormat != null) ? new SimpleDateFormat(simpleDateFormat) : null;
		
		this.caseSensitive = caseSensitive;
		try {
			
			// A trailing R means descending: "2R" sorts column 2 in reverse. Text that is still
			// not a number after this, such as "x", throws in parseInt and lands in the catch
			// below.
			if (columnSort.endsWith("R")) {
				reverse = true;
				columnSort = columnSort.substring(0, columnSort.length() - 1);
			}

			// An empty data array makes data[0] below throw, which the catch turns into returning
			// the input unchanged.
			int columnToSort = Integer.parseInt(columnSort);
			debugLog("doing sort on column " + columnToSort);

			// rows are sorted in a shallow copy so the caller's array keeps its order
			if (columnToSort >= 0 && columnToSort < data[0].length) {
				Object[][] newdata = null;
				// Locks on the caller's array only while cloning; the row arrays themselves stay
				// shared with the caller.
				synchronized (data) {
					newdata = data.clone();
				}
				quickSort(newdata, startIndex, endIndex, columnToSort, reverse);
				return newdata;
			}
			else {
				throw new RuntimeException("Illegal column index ("
						+ columnToSort + ").");
			}

		} catch (Exception e) {
			// Reached by a bad spec, a bad column index or any error during the sort; the original
			// array is returned in its original order.
			e.printStackTrace();
			debugLog("sort failed " + e);
			return data;
		}
	}
	
	// Swap rows i and j; c is not used
	private void swap(Object[][] a, int i, int j, int c)
	{
		Object[] temp = a[i];
		a[i] = a[j];
		a[j] = temp;
	}

	/**
	 * Numbers come first: "10" against "9" parses to 10 and 9 and returns 1, where string order
	 * would put "10" first. A null makes toString throw, which routes it to the catch, where nulls
	 * sort before non-nulls ascending and after them in reverse.
	 */
	private int compareValues(Object v1, Object v2, boolean reverse) {
		try {
			Double d1 = new Double(v1.toString());
			Double d2 = new Double(v2.toString());
			if (reverse) {
				return compareNumbers(d2,d1);
			} else {
				return compareNumbers(d1,d2);
			}
			
		} catch (Exception e) {
			if (v1 == null && v2 == null) {
				return 0;
			} else if (v1 == null) {
				return (reverse) ? 1 : -1;
			} else if (v2 == null) {
				return (reverse) ? -1 : 1;
			} else {
				Date d1 = null;
				Date d2 = null;
				// d1 holds v2 and d2 holds v1, so d2.compareTo(d1) below is v1 against v2 in
				// ascending order. If either value fails to parse, both become null and the
				// comparison falls back to strings.
				try {
					if (dateFormat != null) {
						d1 = dateFormat.parse(v2.toString());
						d2 = dateFormat.parse(v1.toString());
					}
				} catch (Exception e1) {
					d2 = d1 = null;
				}
				
				if (d1 != null && d2 != null) {
					if (reverse) {
						return d1.compareTo(d2);
					} else {
						return d2.compareTo(d1);
					}
				} else {
					// The string fallback lowercases both sides first when caseSensitive is false.
					if (reverse) {
						if (!caseSensitive) {
							return v2.toString().toLowerCase().compareTo(v1.toString().toLowerCase());
						}
						return v2.toString().compareTo(v1.toString());
					} else {
						if (!caseSensitive) {
							return v1.toString().toLowerCase().compareTo(v2.toString().toLowerCase());
						}
						return v1.toString().compareTo(v2.toString());
					}
				}
			}
		}
	}

	/**
	 * Only the sign is returned. NaN compares equal to every value, because neither test holds for
	 * it.
	 */
	private int compareNumbers(Number n1,Number n2) {
		double d1 = n1.doubleValue();
		double d2 = n2.doubleValue();
		if (d1 > d2) {
			return 1;
		} else if (d1 < d2) {
			return -1;
		} else {
			return 0;
		}
	}

	// Sorts rows l..r by column c, using the middle row as pivot
	private void quickSort(Object[][] a, int l, int r, int c, boolean reverse) {
        if (l >= r) {
            return;
        }
        // The middle row moves to l as the pivot. After the loop, rows l+1 to last hold keys that
        // order before the pivot. The final swap puts the pivot between the two parts, and each
        // part is then sorted on its own.
        swap(a,l,(l+r)/2,c);
        int last = l;
        for (int i = l+1; i <= r; i++) {
            int order = compareValues(a[i][c],a[l][c],reverse);
            // Keys equal to the pivot go left at every other row, so that many equal keys split evenly.
            if (order < 0 || (order == 0 && i % 2 == 0)) {
                last++;
                swap(a,last,i,c);
            }
        }
        swap(a,l,last,c);
        quickSort(a,l,last-1,c,reverse);
        quickSort(a,last+1,r,c,reverse);
    }

	private void debugLog(String msg)
	{
		NFDebug.print(debugLevel, "DataSort: " + msg);
	}
	
}
