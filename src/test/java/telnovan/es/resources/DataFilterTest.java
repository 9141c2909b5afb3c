/*
 * Checks the filtering post-processor, which keeps the rows and columns named by a filter string
 * of comma-separated fields: single indices, ranges a-b, open ranges a* with an optional :step, a
 * trailing ? for an optional field, and column names. Settings reach processNDS as rowFilterN and
 * columnFilterN for data set N. The filter helper builds them for data set 0 and leaves out a null
 * side, so only one dimension is limited.
 */
package telnovan.es.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

public class DataFilterTest
{
	private static final Object[][] TABLE = {
		{"Month", "Plan1", "Plan2", "Plan3"},
		{"Jan", "1", "2", "3"},
		{"Feb", "4", "5", "6"},
		{"Mar", "7", "8", "9"},
		{"Apr", "10", "11", "12"},
	};

	private Object[][] filter(String rowFilter, String columnFilter)
	{
		Hashtable params = new Hashtable();
		if (rowFilter != null)
			params.put("rowFilter0", rowFilter);
		if (columnFilter != null)
			params.put("columnFilter0", columnFilter);
		return new DataFilter().processNDS(TABLE, params, 0);
	}

	@Test
	public void processNDSKeepsTheFilteredRowsAndColumnsOfItsDataSet()
	{
		Hashtable params = new Hashtable();
		// Rows 0, 2 and 3 with column 0 and columns 2 onward give the header plus Feb and Mar.
		params.put("rowFilter2", "0,2-3");
		params.put("columnFilter2", "0,2*");
		DataFilter filter = new DataFilter();
		assertArrayEquals(new Object[][] {{"Month", "Plan2", "Plan3"}, {"Feb", "5", "6"}, {"Mar", "8", "9"}},
			filter.processNDS(TABLE, params, 2));
		// another data set of the chain has no filter of its own
		assertSame(TABLE, filter.processNDS(TABLE, params, 1));
	}

	@Test
	public void rangesStepAndStopAtTheLastIndex()
	{
		// 1*:2 takes row 1 and then every second row, so rows 1 and 3, and stops at the last
		// index, 4. The range 1-9 runs past the three data columns without failing, unlike a
		// single index that is out of range.
		assertArrayEquals(new Object[][] {{"1", "2", "3"}, {"7", "8", "9"}}, filter("1*:2", "1-9"));
	}

	@Test
	public void testFilterSkipsTheIndicesBetweenSteps()
	{
		// Built straight from the same filter; with step 2 from 1, index 3 passes and 2 does not.
		DataFilter filter = new DataFilter("1*:2", 4, null);
		assertTrue(filter.testFilter(3));
		assertFalse(filter.testFilter(2));
	}

	@Test
	public void optionalFieldsOutsideTheDataAreSkipped()
	{
		// 7? is out of range and dropped, leaving row 0; 3-1? is a reversed range that is dropped
		// instead of thrown, leaving column 1.
		assertArrayEquals(new Object[][] {{"Plan1"}}, filter("0,7?", "3-1?,1"));
		// nothing left selects everything
		assertArrayEquals(new Object[][] {{"Plan2"}, {"2"}, {"5"}, {"8"}, {"11"}}, filter("7?", "2"));
	}

	@Test
	public void columnNamesSelectTheirColumnsAndUnknownNamesVanish()
	{
		// Names are matched against header row 0; Nope matches no column and is simply left out.
		assertArrayEquals(new Object[][] {{"Jan", "3"}, {"Feb", "6"}}, filter("1-2", "Month,Plan3"));
		assertArrayEquals(new Object[][] {{"Month"}, {"Apr"}}, filter("0,4", "Month,Nope"));
	}

	@Test
	public void badFiltersThrow()
	{
		// Each is rejected: an index past row 4, a reversed range, a range with no start, a range
		// of three parts, an empty step and a step of zero.
		String[] bad = {"7", "3-1", "-3", "1-2-3", "2*:", "2*:0"};
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				filter(bad[i], null);
				fail("accepted " + bad[i]);
			}
			catch (RuntimeException e)
			{
				// Any RuntimeException passes, provided its message starts with Bad filter field.
				assertTrue(bad[i] + ": " + e.getMessage(), e.getMessage().startsWith("Bad filter field"));
			}
		}
	}

	@Test
	public void undefinedFilterGivesNoData()
	{
		// The word undefined in either filter yields null instead of a table.
		assertNull(filter("undefined", null));
		assertNull(filter("0", "undefined"));
	}
}
