package telnovan.es.resources;

import java.util.Hashtable;
import java.util.StringTokenizer;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * <p>
 * The DataColumnsMultiplier provides the ability to multiply a set of columns together on a row by row basis
 * and create a new column called the user specified column name at the specified output column index.  The
 * following is an example configuration for the DataColumnsMultiplier.
 * <br><code>
 * <pre>
 * datasourcePostProcessor=telnovan.es.resources.DataColumnsMultiplier
 * multiplyColumns=1,2,3
 * multiplyColumnName=Total Cost
 * multiplyColumnIndex=0
 * </pre>
 * <code>
 * In this example, columns 1, 2, and 3 are multiplied together on a row by row basis and the resultant value
 * is placed in the column at index 0.  The name of this column is Total Cost and this name is placed into row
 * 0, the first row of the result database.
 * </p>
 */

public class DataColumnsMultiplier implements NDSPostProcessorInterface
{
	// Constants
	public static String MULTIPLYCOLUMNS = "multiplyColumns";
	public static String MULTIPLYCOLUMNNAME = "multiplyColumnName";
	public static String MULTIPLYCOLUMNINDEX = "multiplyColumnIndex";

	/**
	 * Reads the multiplier parameters and multiplies the configured columns of the data.
	 */
	public Object[][] processNDS(Object[][] data, Hashtable tableParms, int imageNumber)
 	{
 		// Every key is tried with the image number appended first, then without it, e.g.
 		// "multiplyColumns2" before "multiplyColumns".
 		String suffix = imageNumber + "";
		String columns = (String) tableParms.get( MULTIPLYCOLUMNS + suffix );
		// If the column does not exist, check for one without the suffix
		if (columns == null)
			columns = (String) tableParms.get( MULTIPLYCOLUMNS );
		if (columns == null || columns.length() == 0)		// If there are no columns, then return
			return data;
		String name = (String) tableParms.get( MULTIPLYCOLUMNNAME + suffix );
		// If the column does not exist, check for one without the suffix
		if (name == null)
			name = (String) tableParms.get( MULTIPLYCOLUMNNAME );
		String outputIndex = (String) tableParms.get( MULTIPLYCOLUMNINDEX + suffix );
		// If the column does not exist, check for one without the suffix
		if (outputIndex == null)
			outputIndex = (String) tableParms.get( MULTIPLYCOLUMNINDEX );

		// A missing or non-integer output index stays -1, which multiplyData treats as "append
		// after the last column".
		int index = -1;
		if (outputIndex != null)
		{
			try
			{
				index = Integer.parseInt(outputIndex);
			}
			catch (Exception ignore)
			{
				index = -1;
			}
		}
		
		return multiplyData(data, columns, name, index, imageNumber);
	}
	
	/**
	 * Builds a new array one column wider; the input is not modified. All rows are expected to be
	 * no wider than row 0, whose width sizes the output.
	 */
	protected Object[][] multiplyData(Object[][] data, String columns, String columnName, int outputColumnIndex, int imageNumber)
	{
		debug("in multiplyData");
		if (data == null || data.length < 1 || columns == null)
		{
			// Nothing to do. Invalid input
			return data;
		}
		StringTokenizer tokenizer = new StringTokenizer(columns.trim(), ",", false);
		int[] columnsToMultiply = new int[tokenizer.countTokens()];
		int columnCount = 0;
		while (tokenizer.hasMoreTokens())
		{
			try
			{
				String val = tokenizer.nextToken().trim();
				int column = Integer.parseInt(val);
				columnsToMultiply[columnCount++] = column;
			}
			catch (NumberFormatException exc)
			{
				debug("An unknown number value exists within the " + MULTIPLYCOLUMNS + "[n] property.  Processing will continue.");
				continue;
			}			
		}
		// return unmodified data if there are no valid columns to multiply.
		if (columnCount == 0)
			return data;
		columnsToMultiply = java.util.Arrays.copyOf(columnsToMultiply, columnCount);	// unfilled slots would select column 0
		// The row 0 width plus one sets the width of every output row.
		Object[][] out = new Object[data.length][data[0].length + 1];
		int insertionColumn = data[0].length;
		// An out-of-range index falls back to appending. With 3 columns, index 7 inserts at 3.
		if (outputColumnIndex >=0 && outputColumnIndex < data[0].length)
			insertionColumn = outputColumnIndex;

		for (int k=0; k < data.length; k++)
		{
			double outColValue = 1;
			boolean valueExists = false;
			// Go through the columns of the row and multiply the specified columns
			for (int i=0; i < data[k].length; i++)
			{
				// Row 0 is multiplied like any other row. Its product is replaced by the column
				// name below when a name is given.
				if (doesColumnExist(columnsToMultiply, i))
				{
					// Value needs to be processed.
					if (data[k][i] instanceof Double)
						outColValue *= ((Double)data[k][i]).doubleValue();
					if (data[k][i] instanceof Integer)
						outColValue *= ((Integer)data[k][i]).intValue();
					if (data[k][i] instanceof Long)
						outColValue *= ((Long)data[k][i]).longValue();
					if (data[k][i] instanceof Float)
						outColValue *= ((Float)data[k][i]).floatValue();
					if (data[k][i] instanceof String)
					{
						// Value is a String and possibly numeric.
						try
						{
							double tempValue = Double.parseDouble( (String)data[k][i] );

							outColValue *= tempValue;
						}
						catch (NumberFormatException exc)
						{
							debug("An unknown number value exists at row " + k + "/column " + i + ".  Processing will continue.");							
						}
					}
 					// Set for every listed column present in the row, even when its cell was null
 					// or not numeric. A row whose listed cells are all non-numeric therefore
 					// yields "1.0".
 					valueExists = true;
				}
				// Columns at or after the insertion point shift right by one. With insertion at 0,
				// input column 1 lands in output column 2.
				out[k][(i < insertionColumn) ? i : (i+1)] = data[k][i];
			}
			// Stored as the String form of a double, e.g. cells "2", Integer 3 and "x" give "6.0".
			// Rows holding none of the listed columns get "".
			out[k][insertionColumn] = (valueExists) ? outColValue + "" : "";
		}
		// With no name, row 0 keeps its computed product.
		if (columnName != null)
			out[0][insertionColumn] = columnName;
		
		debug("leaving multiplyData.");
		debug("Returning " + out.length + " rows and " + out[0].length + " columns");
		return out;
	}
	
	protected boolean doesColumnExist(int[] columns, int index)
	{
		for (int k=0; k < columns.length; k++)
			if (columns[k] == index)
				return true;
		return false;
	}	
	
	protected void debug(String msg)
	{
		NFDebug.print(2097152L, "DataColumnsMultiplier: " + msg);
	}
}
