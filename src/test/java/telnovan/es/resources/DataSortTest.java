/*
 * Checks the sorting post-processor. processNDS reads columnSortN, with a trailing R for reverse
 * order, flags that hold the first or last row in place, and a date pattern, and it returns a
 * sorted copy. sortData sorts by a column string directly. Cells that look numeric compare as
 * numbers, and dates compare by the given pattern.
 */
package telnovan.es.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;

import org.junit.Test;

public class DataSortTest
{
	@Test
	public void processNDSSortsACopyByItsColumnNumerically()
	{
		Object[][] data = {{"b", "10"}, {"a", "9"}, {"c", "100"}};
		Hashtable params = new Hashtable();
		params.put("columnSort1", "1");
		// Numeric order puts 9 before 10 before 100, where text order would put 10 first. The
		// input still has b first, so the sort works on a copy.
		assertArrayEquals(new Object[][] {{"a", "9"}, {"b", "10"}, {"c", "100"}}, new DataSort().processNDS(data, params, 1));
		assertEquals("b", data[0][0]);
	}

	@Test
	public void reverseSortLeavesSkippedFirstAndLastRows()
	{
		Object[][] data = {{"Name", "Units"}, {"a", "3"}, {"b", "12"}, {"c", "7"}, {"Total", "22"}};
		Hashtable params = new Hashtable();
		params.put("columnSort0", "1R");
		// The flags are read without regard to case; the header and total rows stay at the ends
		// while 12, 7 and 3 run in descending order.
		params.put("skipFirstRowSort0", "TRUE");
		params.put("skipLastRowSort0", "true");
		assertArrayEquals(new Object[][] {{"Name", "Units"}, {"b", "12"}, {"c", "7"}, {"a", "3"}, {"Total", "22"}},
			new DataSort().processNDS(data, params, 0));
	}

	@Test
	public void datesSortInDateOrderWithAPattern()
	{
		Object[][] data = {{"15/01/2024", "a"}, {"03/02/2024", "b"}, {"20/12/2023", "c"}};
		Hashtable params = new Hashtable();
		params.put("columnSort0", "0");
		// Parsed with the pattern, 20/12/2023 comes first, although as text it would sort last.
		params.put("simpleDateFormat0", "dd/MM/yyyy");
		assertArrayEquals(new Object[][] {{"20/12/2023", "c"}, {"15/01/2024", "a"}, {"03/02/2024", "b"}},
			new DataSort().processNDS(data, params, 0));
	}

	@Test(timeout = 5000)
	public void manyEqualKeysSortQuickly()
	{
		// Builds 40000 rows alternating between 0 and 1 that must sort within the five-second
		// timeout, which guards against a sort that slows down badly on many equal keys. The two
		// halves meet at indices 19999 and 20000.
		Object[][] data = new Object[40000][];
		for (int i = 0; i < data.length; i++)
			data[i] = new Object[] {"" + (i % 2)};
		Object[][] sorted = new DataSort().sortData(data, "0");
		assertEquals("0", sorted[19999][0]);
		assertEquals("1", sorted[20000][0]);
	}

	@Test
	public void unusableColumnReturnsTheDataUnsorted()
	{
		Object[][] data = {{"b", "2"}, {"a", "1"}};
		// A column that does not parse, one past the last index 1, and a blank one each return the
		// input array itself.
		String[] columns = {"x", "2", " "};
		for (int i = 0; i < columns.length; i++)
		{
			Hashtable params = new Hashtable();
			params.put("columnSort0", columns[i]);
			assertSame(columns[i], data, new DataSort().processNDS(data, params, 0));
		}
	}
}
