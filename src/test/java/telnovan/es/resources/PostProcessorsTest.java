/*
 * Runs the joiner, column math, modifier, multiplier, group, pivot and transpose post-processors,
 * each from a new instance. The expected arrays show where each processor inserts or appends its
 * new column and how it treats the header row and null cells. They also show which results stay
 * strings and which become Integer or Double.
 */
package telnovan.es.resources;

import static org.junit.Assert.assertArrayEquals;

import java.util.Hashtable;

import org.junit.Test;

/**
 * Each of the other post-processors through processNDS, with its parameters named as the
 * data-source engine names them for the data set's index.
 */
public class PostProcessorsTest
{
	@Test
	public void columnJoinerInsertsTheJoinedColumn()
	{
		Object[][] data = {{"Name", "A", "B"}, {"x", "a", null}, {"y", "b", "c"}};
		Hashtable params = new Hashtable();
		// Columns 1 and 2 are joined with a dash, and the new Key column goes in at index 1,
		// shifting A and B right. The header cell gets the name and a null part becomes ?, so row
		// x gives a-?.
		params.put("joinColumns1", "1,2");
		params.put("joinColumnDelimiter1", "-");
		params.put("joinColumnName1", "Key");
		params.put("joinColumnIndex1", "1");
		params.put("joinColumnNullValue1", "?");
		assertArrayEquals(new Object[][] {{"Name", "Key", "A", "B"}, {"x", "a-?", "a", null}, {"y", "b-c", "b", "c"}},
			new DataColumnJoiner().processNDS(data, params, 1));
	}

	@Test
	public void columnMathAppendsTheComputedColumn()
	{
		Object[][] data = {{"Name", "A"}, {"x", "3"}, {"y", "1.5"}};
		// Each case gives the method, then the expected values for 3 and 1.5 with factor 2.
		// MULTIPLY yields Doubles, while the other methods yield text, such as 3+2 as 5.0 and
		// 1.5/2 as 0.75. The header row gets the name New.
		Object[][] cases = {
			{"MULTIPLY", new Double(6), new Double(3)},
			{"ADD", "5.0", "3.5"},
			{"SUBTRACT", "1.0", "-0.5"},
			{"DIVIDE", "1.5", "0.75"},
		};
		for (int i = 0; i < cases.length; i++)
		{
			Hashtable params = new Hashtable();
			params.put("columnMathColumn0", "1");
			params.put("columnMathFactor0", "2");
			params.put("columnMathMethod0", cases[i][0]);
			params.put("columnMathColumnName0", "New");
			assertArrayEquals((String) cases[i][0], new Object[][] {{"Name", "A", "New"}, {"x", "3", cases[i][1]}, {"y", "1.5", cases[i][2]}},
				new DataColumnMath().processNDS(data, params, 0));
		}
	}

	@Test
	public void columnModifierSuffixesAllButTheIgnoredRows()
	{
		Object[][] data = {{"Name", "Share"}, {"x", "10"}, {"y", null}, {"Total", "30"}};
		Hashtable params = new Hashtable();
		// Row 0 and the word last keep the header and the final Total row unchanged; a null cell
		// becomes just the suffix, %.
		params.put("columnModifierColumn3", "1");
		params.put("columnModifierType3", "suffix");
		params.put("columnModifierValue3", "%");
		params.put("columnModifierIgnoreRows3", "0,last");
		assertArrayEquals(new Object[][] {{"Name", "Share"}, {"x", "10%"}, {"y", "%"}, {"Total", "30"}},
			new DataColumnModifier().processNDS(data, params, 3));
	}

	@Test
	public void columnsMultiplierInsertsTheProductOfTheListedColumns()
	{
		Object[][] data = {{"Id", "Units", "Price"}, {"4", "3", "2.5"}, {"5", "2", null}};
		// Cost goes in at index 1 as the text of 3*2.5=7.5. The null Price is skipped, so the
		// second row's product is 2.0, from Units alone.
		Object[][] expected = {{"Id", "Cost", "Units", "Price"}, {"4", "7.5", "3", "2.5"}, {"5", "2.0", "2", null}};
		Hashtable params = new Hashtable();
		params.put("multiplyColumns1", "1,2");
		params.put("multiplyColumnName1", "Cost");
		params.put("multiplyColumnIndex1", "1");
		assertArrayEquals(expected, new DataColumnsMultiplier().processNDS(data, params, 1));
		// a column number that does not parse is skipped
		params.put("multiplyColumns1", "1,x,2");
		assertArrayEquals(expected, new DataColumnsMultiplier().processNDS(data, params, 1));
		// so are spaces after the commas
		params.put("multiplyColumns1", "1, 2");
		assertArrayEquals(expected, new DataColumnsMultiplier().processNDS(data, params, 1));
	}

	@Test
	public void groupGathersTheRowsOfEachKeyword()
	{
		Object[][] data = {{"JANACTUAL", "10"}, {"JANBUDGET", "12"}, {"FEBACTUAL", "11"}, {"FEBBUDGET", "13"}, {"MARACTUAL", "9"}};
		Hashtable params = new Hashtable();
		// Each group is keyword:columns. ACTUAL rows, found by key column 0, give columns 0 and 1,
		// and BUDGET rows add column 1 beside them in the same order. MAR has no budget row, so it
		// gets null. The header row repeats each keyword once per column it contributes.
		params.put("dataGroups1", "ACTUAL:0,1;BUDGET:1");
		params.put("dataGroupKeyColumn1", "0");
		assertArrayEquals(new Object[][] {
				{"ACTUAL", "ACTUAL", "BUDGET"},
				{"JANACTUAL", "10", "12"},
				{"FEBACTUAL", "11", "13"},
				{"MARACTUAL", "9", null}},
			new DataGroup().processNDS(data, params, 1));
	}

	@Test
	public void pivotSpreadsEachDataColumnOverThePivotValues()
	{
		Object[][] data = {{"Region", "Product", "Units", "Sales"}, {"East", "Coffee", "10", "25"}, {"West", "Tea", "7", "21"}, {"East", "Coffee", "5", "12.5"}, {"West", "Tea", null, "3"}};
		Hashtable params = new Hashtable();
		// Product values become column groups and Region values become rows, and each data column
		// is spread over every product as product_column. Repeated pairs are summed: East Coffee
		// Units 10+5=15 and Sales 25+12.5=37.5. A single value stays a string, as West Tea Units 7
		// beside its null, while West Tea Sales 21+3 becomes Integer 24.
		params.put("pivotColumn0", "1");
		params.put("pivotRow0", "0");
		params.put("pivotDataColumns0", "2,3");
		params.put("pivotRowHeaderName0", "Region");
		assertArrayEquals(new Object[][] {
				{"Region", "Coffee_Units", "Coffee_Sales", "Tea_Units", "Tea_Sales"},
				{"East", new Integer(15), new Double(37.5), null, null},
				{"West", null, null, "7", new Integer(24)}},
			new DataPivot().processNDS(data, params, 0));
		// one data column, the column header name on a second header row
		params.put("pivotDataColumns0", "2");
		// Without concatenated names the product alone heads each column. With a column header
		// name, the expected layout gains an extra column 1, a Product row and a Region, Units row
		// before the data rows, and the values shift one column right.
		params.put("pivotConcatColumnNames0", "false");
		params.put("pivotColumnHeaderName0", "Product");
		assertArrayEquals(new Object[][] {
				{"Region", "Product", "Coffee", "Tea"},
				{"Product", null, null, null},
				{"Region", "Units", null, null},
				{"East", null, new Integer(15), null},
				{"West", null, null, "7"}},
			new DataPivot().processNDS(data, params, 0));
	}

	@Test
	public void transposeTurnsRowsIntoColumns()
	{
		Object[][] data = {{"a", "b", "c"}, {"1", "2", "3"}};
		// A 2x3 table becomes 3x2; no settings are needed, so an empty Hashtable is passed.
		assertArrayEquals(new Object[][] {{"a", "1"}, {"b", "2"}, {"c", "3"}}, new DataTranspose().processNDS(data, new Hashtable(), 0));
	}
}
