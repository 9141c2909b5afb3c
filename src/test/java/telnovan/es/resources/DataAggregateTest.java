/*
 * Checks the aggregating post-processor through processNDS, which reads its settings from a
 * Hashtable whose keys end with the data set's index, such as aggregateFunction0 for index 0. The
 * shared TABLE has a header row, a text cell x and a null, so each case shows which cells a
 * function skips. Expected results are compared row by row with assertArrayEquals, and the last
 * test shows that an unusable setting returns the very array passed in.
 */
package telnovan.es.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;

import org.junit.Test;

public class DataAggregateTest
{
	/**
	 * Column A holds 2, 3 and the text x; column B holds -1, null and -5. Once text and null are
	 * dropped, SUM gives 5 and -6.
	 */
	private static final Object[][] TABLE = {
		{"Name", "A", "B"},
		{"x", "2", "-1"},
		{"y", "3", null},
		{"z", "x", "-5"},
	};

	/**
	 * Builds the settings for data set 0 with only a function named, so each test adds the keys it
	 * needs on top.
	 */
	private static Hashtable params(String function)
	{
		Hashtable params = new Hashtable();
		params.put("aggregateFunction0", function);
		return params;
	}

	@Test
	public void processNDSAggregatesColumnsUnderTheLabelRow()
	{
		Hashtable params = new Hashtable();
		params.put("includeColumnNames", "true");
		params.put("aggregateFunction2", "SUM");
		params.put("aggregateLabel2", "Total");
		// With column names included, the result keeps TABLE[0] as its first row and puts the
		// label in column 0 of the totals row, where a plain total at index 0 has an empty string.
		assertArrayEquals(new Object[][] {TABLE[0], {"Total", new Integer(5), new Integer(-6)}},
			new DataAggregate().processNDS(TABLE, params, 2));
	}

	@Test
	public void eachFunctionSkipsTextAndNulls()
	{
		// Each case is the function, then the expected column 0, A and B. Column 0 is all text, so
		// only COUNT gives it a value: 4, counting the header. The lower-case avg is accepted; 2
		// and 3 average to Double 2.5, while -1 and -5 stay Integer -3. COUNT of B is 3 because
		// its null is left out.
		Object[][] cases = {
			{"SUM", "", new Integer(5), new Integer(-6)},
			{"avg", "", new Double(2.5), new Integer(-3)},
			{"MIN", "", new Integer(2), new Integer(-5)},
			{"MAX", "", new Integer(3), new Integer(-1)},
			{"COUNT", new Integer(4), new Integer(4), new Integer(3)},
		};
		for (int i = 0; i < cases.length; i++)
		{
			Object[] expected = {cases[i][1], cases[i][2], cases[i][3]};
			assertArrayEquals((String) cases[i][0], new Object[][] {expected},
				new DataAggregate().processNDS(TABLE, params((String) cases[i][0]), 0));
		}
	}

	@Test
	public void countIncludesNullsWhenAsked()
	{
		Hashtable params = params("COUNT");
		// With this flag the null in column B is counted too, giving 4 like the other columns.
		params.put("includeNullValuesInCount0", "true");
		assertArrayEquals(new Object[][] {{new Integer(4), new Integer(4), new Integer(4)}},
			new DataAggregate().processNDS(TABLE, params, 0));
	}

	@Test
	public void rowAndBothAggregateAlongRows()
	{
		Object[][] data = {{"r1", "1", "2"}, {"r2", "3", "4.5"}};
		Hashtable params = params("SUM");
		// ROW gives one total per row and skips the text label: 1+2 is Integer 3 and 3+4.5 is
		// Double 7.5, so a whole sum stays an Integer and a fraction turns it into a Double.
		params.put("orderBy0", "ROW");
		assertArrayEquals(new Object[][] {{new Integer(3)}, {new Double(7.5)}}, new DataAggregate().processNDS(data, params, 0));
		// BOTH appends each row's total as a new column and adds a totals row: 1+3=4, 2+4.5=6.5,
		// and the corner is 3+7.5=10.5.
		params.put("aggregateBy0", "BOTH");
		assertArrayEquals(new Object[][] {
				{"r1", "1", "2", new Integer(3)},
				{"r2", "3", "4.5", new Double(7.5)},
				{"", new Integer(4), new Double(6.5), new Double(10.5)}},
			new DataAggregate().processNDS(data, params, 0));
	}

	@Test
	public void startAndStopRowsBoundTheColumns()
	{
		Object[][] data = {{"h", "1"}, {"a", "2"}, {"b", "3"}, {"c", "4"}};
		Hashtable params = params("SUM");
		// Rows 1 to 2 inclusive are summed, 2+3=5, so the header row 0 and row 3 are left out.
		params.put("aggregateStartRow0", "1");
		params.put("aggregateStopRow0", "2");
		assertArrayEquals(new Object[][] {{"", new Integer(5)}}, new DataAggregate().processNDS(data, params, 0));
	}

	@Test
	public void rowsBeyondTheDataAreSkippedByRow()
	{
		Object[][] data = {{"a", "1"}, {"b", "2"}};
		Hashtable params = params("SUM");
		params.put("orderBy0", "ROW");
		// In ROW mode a stop row past the last index is no error; only the two rows that exist
		// give totals.
		params.put("aggregateStopRow0", "5");
		assertArrayEquals(new Object[][] {{new Integer(1)}, {new Integer(2)}}, new DataAggregate().processNDS(data, params, 0));
	}

	@Test
	public void noUsableSettingReturnsTheDataItself()
	{
		Hashtable params = params("SUM");
		// A start row that does not parse, or an unknown function such as MEDIAN, makes processNDS
		// return its input unchanged, the same array reference.
		params.put("aggregateStartRow0", "x");
		assertSame(TABLE, new DataAggregate().processNDS(TABLE, params, 0));
		assertSame(TABLE, new DataAggregate().processNDS(TABLE, params("MEDIAN"), 0));
	}
}
