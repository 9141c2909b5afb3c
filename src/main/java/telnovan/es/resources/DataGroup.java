package telnovan.es.resources;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * An implemenation of the NetCharts Server API to provide data grouping services 
 * along with NetCharts Server.  
 */
public class DataGroup implements NDSPostProcessorInterface
{
	/**
	 * logError uses whatever level is current. Parsing problems are logged at this level, and
	 * processing problems at the level set just before getGroups runs.
	 */
	private long debugLevel = 0x100000; 
	
	public static final String DATAGROUPS = "dataGroups";
	public static final String DATAGROUPKEYCOLUMN = "dataGroupKeyColumn";

	public Object[][] processNDS( Object[][] rawData, Hashtable params, int index)
	{
		String dataGroupsString = "";
		debugLevel = 0x100000;

		// Parameter keys carry the chain index, e.g. index 1 reads "dataGroups1" and
		// "dataGroupKeyColumn1".
		String indexString = "" + index;

		// parse parameters
		int keyColumnID = 0;
		Vector descriptors = new Vector();
		// When the key is absent this is null and the tokenizer throws. The exception is caught,
		// descriptors stay empty, and getGroups returns rawData unchanged.
		dataGroupsString = (String) params.get(DATAGROUPS+indexString);		
		try
		{
			StringTokenizer st = new StringTokenizer(dataGroupsString, ";");
			while (st.hasMoreTokens())
			{
				String curToken = st.nextToken();

				// keyword is left of colon
				// column ids after colon
				GroupDescriptor d = new GroupDescriptor();
				// A group without a colon gives -1 here and substring throws. Groups parsed before
				// it are kept; it and all later groups are dropped.
				int colonLoc = curToken.indexOf(":");
				d.keyword = curToken.substring( 0, colonLoc);
				String columnString = curToken.substring(colonLoc+1);
				StringTokenizer st2 = new StringTokenizer(columnString, ",");
				// The array is sized from the comma count. A non-numeric column makes parseInt
				// throw before this descriptor is added.
				d.columns = new int[st2.countTokens()];
				int x=0;
				while (st2.hasMoreTokens())
				{
					d.columns[x++] = Integer.parseInt(st2.nextToken().trim());
				}
				descriptors.addElement(d);
			}
		}
		catch (Exception ex)
		{
			logError("dataGroups parameter not parseable, details written to error log");
			ex.printStackTrace();
		}

		try
		{
			String ks = (String) params.get(DATAGROUPKEYCOLUMN+indexString);
			// The keyword column stays 0 when the parameter is absent or cannot be parsed.
			if (ks != null)
				keyColumnID = Integer.parseInt(ks);
		}
		catch(Exception ex)
		{
			logError("dataGroupKeyColumn parameter not parseable, "+
				"details written to error log");
			ex.printStackTrace();
		}
		debugLevel = 0x200000;
		try 
		{
			return getGroups( rawData, descriptors, keyColumnID);
		} 
		catch(Exception ex)
		{
			logError("processing failure, details written to error log");
			ex.printStackTrace();
		}		
		return null;
	}

	/**
	 * Sets the offset within each GroupDescriptor.  The offset is an absolute
	 * field position, i.e. fields are numbered sequentially based on number of columns in
	 * each group.  For example, given three groups, each containing two fields, the starting
	 * positions would be 0, 2, and 4.
	 * 
	 * @param descriptors A list of descriptors
	 * @return The total number of columns of all descriptors
	 */
	private int assignOffsets(Vector descriptors)
	{
		// offsets follow the order of the descriptors in the list
		int curOffset = 0;
		for (int i=0; i<descriptors.size(); i++)
		{
			GroupDescriptor d = (GroupDescriptor)descriptors.elementAt(i);
			d.offset = curOffset;
			// Example: ACTUAL:1,2;BUDGET:1 gives offsets 0 and 2 and a total width of 3.
			curOffset += d.columns.length;
		}
		return curOffset;
	}
	
	/**
	 * Primary interface method.  Based on a defined set of keywords, this method combines
	 * the contents of cells in the keyword columns with those specified in the descriptors array.  
	 * Given a matching set of descriptors and rows, the output would be:
	 * 
	 * A1 A2  B1 B2  C1
	 * A1 A2  B1 B2  C1
	 * 
	 * The column count is the total number of columns of all descriptors, and each
	 * group starts at its assigned offset.  The first output row holds the keyword of
	 * each group.
	 * 
	 * @param rawData
	 * @param descriptors To construct a GroupDescriptor, use the 
	 * {@link telnovan.es.resources.DataGroup#makeDescriptor} method
	 * @param keywordColumnIndex
	 * @return A new array based on the number of descriptors
	 */
	public Object[][] getGroups( Object[][] rawData, Vector descriptors, 
		int keywordColumnIndex)
	{
		// No groups means nothing to rearrange, so the input is passed through untouched.
		if (descriptors==null || descriptors.size()<1 || rawData==null)
		{
			return rawData;
		}
		
		// set positions for each descriptor
		int outputWidth = assignOffsets(descriptors);		
		Vector newData = new Vector();

		// add a key row
		Object[] keyList = new Object[outputWidth];	

		for (int i=0; i<descriptors.size(); i++)
		{
			// add a key to the list
			GroupDescriptor d = (GroupDescriptor)descriptors.elementAt(i);
			for (int j=0; j<d.columns.length; j++)
			{
				// Every output column of a group gets that group's keyword. With the example above
				// the key row is ACTUAL ACTUAL BUDGET.
				keyList[j+d.offset] = d.keyword;
			}
		}
		newData.addElement(keyList);
		
		for (int i=0; i<rawData.length; i++)
		{
			GroupDescriptor d = null;
			for (int j=0; j<descriptors.size(); j++)
			{
				// for each string, check the rule to determine what type of 
				// match is required (exact or contains, default is contains)				
				Object cell = rawData[i][keywordColumnIndex];
				if (cell != null)
				{
					String val = cell.toString();
					d = (GroupDescriptor)descriptors.elementAt(j);
					// The first matching descriptor in list order wins. With contains matching, an
					// earlier keyword that is a substring of a later one captures its rows.
					if (d.matchContains ? (val.indexOf(d.keyword) >= 0) : val.equals(d.keyword))
					{
						break;
					}
					// reset match if nothing found
					d = null;
				}
			}
			
			// if we have a match, then add to the row
			if (d != null)
			{
				// rowCount starts at 0 and output row 0 is the key row, so a group's first match
				// lands in row 1. The count is never reset here, so passing the same descriptors
				// again continues from the old count.
				d.rowCount++;
				
				// if new row is needed on output grid, then allocate it
				if (d.rowCount >= newData.size())
				{
					newData.addElement(new Object[outputWidth]);
				}
				
				// get the row on the output grid and add each required field
				// from the matching descriptor
				Object[] oRow = (Object[])newData.elementAt(d.rowCount);
				for (int j=0; j<d.columns.length; j++)
				{
					// A column index outside the input row throws here. processNDS catches it and
					// returns null.
					oRow[j+d.offset] = rawData[i][d.columns[j]];
				}
			}
		}
		
		// convert results to array
		Object[][] result = new Object[newData.size()][outputWidth];
	
		for (int i=0; i<newData.size(); i++)
		{
			// Each row already has outputWidth cells, so it replaces the row allocated above.
			result[i] = (Object[])newData.elementAt(i);
		}
		return result;
	}	

	/**
	 * Provides a simple interface to create a GroupDescriptor outside of this class.
	 * 
	 * @return Returns a new GroupDescriptor with default (contains) matching enabled
	 */
	public GroupDescriptor makeDescriptor()
	{
		return new GroupDescriptor();
	}
	
	/**
	 * Allows the user to create a group of columns with a particular label
	 */
	public class GroupDescriptor
	{
		/**
		 * Field containing the keyword to match on
		 */
		String keyword;
		
		/**
		 * Number of rows this group has filled in the output
		 */
		int rowCount=0;
		int position;
		int[] columns;
		
		/**
		 * Field indicating group offset
		 */
		int offset;
		
		/**
		 * Whether keyword and searched string must match exactly, or whether 
		 * matching is based on index of (if keyword is contained in search string).
		 */
		boolean matchContains = true;
	}

	private void logError(String msg)
	{
		NFDebug.print( debugLevel, "DataGroup: " + msg);
	}	
		
	public static void main(String[] args)
	{
		String[][] test =
		{
			{"LOCATION", "All"},
			{"CAFFEINATED", "All"},
			{"JANACTUAL", "355281.576875"},
			{"JANBUDGET", "348543.1"},
			{"JANVARIANCE", "6738.476875000051"},
			{"FEBACTUAL", "374662.8355523"},
			{"FEBBUDGET", "363686.34500000003"},
			{"FEBVARIANCE", "10976.490552299947"},
			{"MARACTUAL", "390704.679779737"},
			{"MARBUDGET", "379748.02"},
			{"MARVARIANCE", "10956.659779737005"},
			{"APRACTUAL", "395736.3521359653"},
			{"APRBUDGET", "383875.17"},
		};
		
		// analytic syntax: dataGroupsN=value
		DataGroup f = new DataGroup();
		Hashtable t = new Hashtable();
		// With column 0 as the keyword column: ACTUAL and BUDGET each match 4 rows and VARIANCE
		// matches 3. The output is 5 rows by 3 columns, and the last VARIANCE cell is null.
		t.put("dataGroups1", "ACTUAL:1;BUDGET:1;VARIANCE:1");
		t.put("dataGroupsKeyColumn1", "0");
		Object[][] p = f.processNDS(test,t,1);
		// print the result
		for (int q=0; q<p.length;q++)
		{
			Object[] s = p[q];
			for (int r=0; r<s.length;r++)
			{
				System.out.print(s[r]+"\t");					
			}
			System.out.println("");
		}
	}  
}
