package telnovan.es.resources;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * <p>
 * The DataColumnModifier provides the ability to modify the data in a specified column of the
 * underlying query data.  The user can prefix/suffix the data with a given text string.  
 * The following is an example of a configuration for the DataColumnModifier:
 * <br><code><pre>
 * datasourcePostProcessor=telnovan.es.resources.DataColumnModifier
 * columnModifierColumn=0                                                    
 * columnModifierType=SUFFIX                                                    
 * columnModifierValue=%s                                                    
 * columnModifierIgnoreRows=last
 * </pre></code>
 * </p>
 */


public class DataColumnModifier implements NDSPostProcessorInterface
{
	// NO INSTANCE FIELDS

	// CONSTANTS
	public static String COLUMNMODIFIERCOLUMN = "columnModifierColumn";
	public static String COLUMNMODIFIERTYPE = "columnModifierType";
	public static String COLUMNMODIFIERVALUE = "columnModifierValue";
	public static String COLUMNMODIFIERIGNOREROWS = "columnModifierIgnoreRows";
	public static String TYPE_PREFIX = "PREFIX";			
	public static String TYPE_SUFFIX = "SUFFIX";
	public static String LAST = "LAST";
	
	/**
	 * Reads the modifier settings for one image and applies them. Each key is looked up with the
	 * image number appended first, then without it. For image 2 that is "columnModifierColumn2",
	 * then "columnModifierColumn".
	 */
	public Object[][] processNDS(Object[][] data, Hashtable tableParms, int imageNumber)
 	{
 		String suffix = imageNumber + "";
		String columnValue = (String) tableParms.get( COLUMNMODIFIERCOLUMN + suffix );
		// If the column does not exist, check for one without the suffix
		if (columnValue == null)
			columnValue = (String) tableParms.get( COLUMNMODIFIERCOLUMN );
		// A missing or empty column, type or value returns the data untouched. Only the
		// ignored-rows setting is optional.
		if (columnValue == null || columnValue.length() == 0)		// If there is no column, then return
			return data;
		int columnIndex = -1;
		try
		{
			// A non-integer column setting also returns the data unchanged.
			columnIndex = Integer.parseInt(columnValue);
		}
		catch (Exception ignore)
		{
			debug( "Invalid " + COLUMNMODIFIERCOLUMN + " value." );
			return data;
		}
		String type = (String) tableParms.get( COLUMNMODIFIERTYPE + suffix );
		if (type == null)
			type = (String) tableParms.get( COLUMNMODIFIERTYPE );
		if ( type == null || type.length() == 0)
			return data;
		String value = (String) tableParms.get( COLUMNMODIFIERVALUE + suffix );
		if (value == null)
			value = (String) tableParms.get( COLUMNMODIFIERVALUE );
		if ( value == null || value.length() == 0)
			return data;

		// May stay null; modifyData treats null as no ignored rows.
		String ignoreRowsValue = (String) tableParms.get( COLUMNMODIFIERIGNOREROWS + suffix );
		if (ignoreRowsValue == null)
			ignoreRowsValue = (String) tableParms.get( COLUMNMODIFIERIGNOREROWS );
		
		return modifyData(data, columnIndex, type, value, ignoreRowsValue);
	}
	
	/**
	 * Modifies the input array in place and returns the same reference. Row indices count from 0
	 * and include any header row.
	 */
	protected Object[][] modifyData(Object[][] data, int column, String type, String valueToAppend, String ignoreRowsValue)
	{
		debug("in modifyData");
		if (data == null || data.length < 1)
		{
			// Nothing to do. Invalid input
			return data;
		}

		// Convert the ignored rows from the property file into an integer array to be consumed by the core functionality below.
		StringTokenizer tokenizer = new StringTokenizer(ignoreRowsValue != null ? ignoreRowsValue : "", ",", false);
		ArrayList tempArray = new ArrayList();
		while (tokenizer.hasMoreTokens())
		{
			String temp = tokenizer.nextToken().trim();
			// "LAST" matches in any case and resolves to the last row of this data set, e.g. 10
			// rows gives index 9.
			if (temp.equalsIgnoreCase(LAST))
			{
				Integer lastIndex = new Integer(data.length - 1);
				tempArray.add(lastIndex);
				continue;
			}
			try
			{
				// Tokens that are not integers are skipped and the rest still apply. Duplicate
				// indices are harmless.
				Integer value = new Integer(temp);
				tempArray.add(value);
			}
			catch (NumberFormatException exc)
			{
				debug("An unknown number value exists within the " + COLUMNMODIFIERIGNOREROWS + "[n] property.  Processing will continue.");
				continue;
			}
		}		
		int[] ignoredRows = new int[tempArray.size()];
		for (int k=0; k < tempArray.size(); k++)
		{
			ignoredRows[k] = ((Integer)tempArray.get(k)).intValue();
		}			
		
		for (int k=0; k < data.length; k++)
		{
			// Null rows and rows too short to hold the column are left as they are.
			if ( data[k] == null || data[k].length <= column )	// The suffix column does not exist.
				continue;
			if (doesRowExist(ignoredRows, k)) 	// Ignored row
				continue;
			// The type is compared without regard to case. Any type other than PREFIX or SUFFIX
			// changes no row.
			if (type.equalsIgnoreCase(this.TYPE_PREFIX))
			{
				// The result is always a String. A null cell counts as empty, so Integer 5 with
				// prefix "$" becomes "$5".
				data[k][column] = valueToAppend + ( (data[k][column] != null) ? data[k][column] : "");
			}
			else if (type.equalsIgnoreCase(this.TYPE_SUFFIX))
			{
				data[k][column] = ( (data[k][column] != null) ? data[k][column] : "") + valueToAppend;				
			}
		}
		debug("leaving modifyData.");
		return data;
	}
	
	/**
	 * Linear scan, which is enough for the short ignore lists this takes.
	 */
	protected boolean doesRowExist(int[] rows, int index)
	{
		for (int k=0; k < rows.length; k++)
			if (rows[k] == index)
				return true;
		return false;
	}

	
	protected void debug(String msg)
	{
		NFDebug.print(2097152L, "DataColumnModifier: " + msg);
	}
	
	public static void main(String[] args)
	{
		
	}	
}
