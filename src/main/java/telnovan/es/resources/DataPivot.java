package telnovan.es.resources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * An implemenation of the NetCharts Server API.  Describes the DataPivot class.
 */
public class DataPivot implements NDSPostProcessorInterface
{
	//datapivot parameter names
	/**
	 * Parameter key to supply the row header name with.
	 */
	public static final String PIVOTROWHEADERNAME = "pivotRowHeaderName";
	
	/**
	 * Parameter key to supply the column header name with.
	 */
	public static final String PIVOTCOLUMNHEADERNAME = "pivotColumnHeaderName";
		
	/**
	 * Parameter key to supply the pivoting column with.
	 */
	public static final String PIVOTCOLUMN = "pivotColumn";
	
	/**
	 * Parameter key to supply the pivoting row with.
	 */
	public static final String PIVOTROW = "pivotRow";	
		
	/**
	 * Parameter key to supply the desired pivoted data columns.  
	 * Generally these will be Valid comma delimited columns.
	 */
	public static final String PIVOTDATACOLUMNS = "pivotDataColumns";
	
	/**
	 * Parameter key to supply whether or not the column names should be included.
	 * Ignored when only a single column is pivoted.
	 */
	public static final String INCLUDECOLUMNNAMES = "includeColumnNames";	
	
	/**
	 * Parameter key to supply whether or not all headers should be concatenated into one row.
	 * The delimiter used is "_".
	 */
	public static final String PIVOTCONCATCOLUMNNAMES = "pivotConcatColumnNames";
	
	/**
	 * Parameter key to supply the pivot function.
	 */
	public static final String PIVOTFUNCTION = "pivotFunction";
	
	private long debugLevel = 0x100000; 	
		
	//--Below are methods from NDSPostProcessorInterface interface------->	
		
	/**
	 * Mehtod required to Implement the NDSPostProcessorInterface interface.
	 * @param rawData2D is a primitive 2D array of Strings or other Object types
	 * @param analyticParameters contains a set of name/value pairs that appear
	 * in the analytic string
	 * @param index represents the position of the function in an
	 * analytic string where multiple functions are chained together
	 */	
	public Object[][] processNDS(
		Object[][] rawData2D, Hashtable analyticParameters, int index)
	{
		String indexString;
		
		indexString = "" + index;
		debugLevel = 0x200000;
		return getPivotTable(rawData2D,analyticParameters, indexString);
	}

	private void logMessage(String msg)
	{
		NFDebug.print( 0x200000, "DataPivot: " + msg);
	}	
	
	/*
	 * Pivots the data using the parameters from the hashtable h, without an index suffix
	 */
	public Object[][] getPivotTable( Object[][] t, Hashtable h)
	{
		return getPivotTable(t,h,"");
	}
	
	/**
	 * This method performs the pivot option based on the information supplied by the
	 * hashtable parameter and the rawData 2D array.
	 * @param rawData is the 2d array to pivot.
	 * @param params is the hasktable of name value pairs. Each supplied value
	 * that follows a named key will be extracted for use by the ensuing code.
	 * @param suffix is just an element to add to the appropriate parameter names
	 * inside the hashtable.
	 */
	public Object[][] getPivotTable( Object[][] rawData, Hashtable params, String suffix)
	{
		logMessage("in getPivotTable (with Hashtable)");
		if (rawData==null || rawData.length < 1 || params==null)
		{
			return rawData;
		}
		String rowHeaderName = (String)params.get(PIVOTROWHEADERNAME+suffix);
		String columnHeaderName = (String)params.get(PIVOTCOLUMNHEADERNAME+suffix);
		String pivotColumn = (String)params.get(PIVOTCOLUMN+suffix);
		String pivotRow = (String)params.get(PIVOTROW+suffix);
		String tmp = (String)params.get(PIVOTDATACOLUMNS+suffix);
		if (pivotColumn == null || pivotRow == null || tmp == null)
		{
			logMessage("invalid pivot parameters");
			return rawData;
		}
		if (rowHeaderName==null)
		{
			rowHeaderName = "";
		}
		if (columnHeaderName==null)
		{
			columnHeaderName = "";
		}		
		int pc = Integer.parseInt(pivotColumn);
		int pr = Integer.parseInt(pivotRow);
		StringTokenizer st =  new StringTokenizer(tmp,",",false);
		if (st.countTokens()<1)
		{
			logMessage("invalid pivot parameters");
			return rawData;
		}
		else
		{
			// read the data column indexes
			int[] pv = new int[st.countTokens()];
			int pvc = 0;
			while (st.hasMoreTokens())
			{
				pv[pvc++] = Integer.parseInt(st.nextToken().trim());
			}
			boolean ins = true;
			String si = (String)params.get(INCLUDECOLUMNNAMES+suffix);
			if (si != null)
			{
				ins = Boolean.valueOf(si).booleanValue();
			}
			boolean concatHeaders = true;
			si = (String)params.get(PIVOTCONCATCOLUMNNAMES+suffix);
			if (si != null)
			{
				concatHeaders = Boolean.valueOf(si).booleanValue();
			}
			return getPivotTable(rawData,rowHeaderName, pc, pr, pv, ins, concatHeaders, columnHeaderName);
		}
	}
	
	/**
	 * Actual pivot method that does all the work.
	 * @param rawData is the original data
	 * @param pivotedColumn is the column to pivot upon.
	 */
	public Object[][] getPivotTable( Object[][] rawData,
		String headerName, int pivotedColumn, int pivotingColumn,
		int[] pivotingValues, boolean includeColumnNames, boolean concatHeaders, 
		String columnHeaderName)
	{
		logMessage("in getPivotTable (with values)");
		Object[][] resultData = null;
		Vector newHeaders = null;
		Hashtable h, h2;
		int yoffset = 0;
		int ykoffset = concatHeaders ? 1 : 2; // 2 in double-header case
		
		try
		{
			// group the rows
			h = doGroupBy(rawData, pivotingColumn);
			
			// group the columns
			h2 = doGroupBy(rawData, pivotedColumn);
			
			int rowDimension;
			int colDimension;
			// initialize a new array per requested size
			// if there is only one pivoting column
			if (pivotingValues.length == 1)
			{
				// special case - only one data field
				colDimension = h2.size()+1;
				rowDimension = h.size()+1;
			}
			else
			{
				// there is no row to shift in this case
				if (!includeColumnNames)
				{
					colDimension = (h2.size())*pivotingValues.length+1;
					rowDimension = h.size()+1;
				}
				else
				{
					// shift one line over 
					// if there already is a header line, then need to adjust rows and columns
					colDimension = (h2.size()-1)*pivotingValues.length+1;
					rowDimension = h.size();
				}
			}
			if (!concatHeaders)
			{
				rowDimension++;
			}

			resultData = new Object[rowDimension][colDimension];
			// extract the headers
			Vector v = getHeaderVector(h);
			Vector v2 = getHeaderVector(h2);
			
			// single field case is easy
			if (pivotingValues.length == 1)
			{
				// add the data, headers at the same time
				for (int i=0; i<rawData.length; i++)
				{
					Integer yi = (Integer)h.get((String)rawData[i][pivotingColumn]);
					Integer xi = (Integer)h2.get((String)rawData[i][pivotedColumn]);
					
					doAggregate(resultData, yi.intValue()+ykoffset, xi.intValue()+1, 
						rawData, i, pivotingValues[0]);
				}
				// add the headers back in
				for (int i=0; i < v.size(); i++)
				{
					resultData[i+ykoffset][0] = (String)v.elementAt(i);
				}					
				for (int i=0; i < v2.size(); i++)
				{
					resultData[0][i+1] = (String)v2.elementAt(i);
				}
			}
			else
			{
				// multivalue 
				// The vector will be used to keep track of what the 
				// new column headers will be
				newHeaders = new Vector(colDimension+1);
				
				// process each pivVal, skipping the header row's value if column names are included
				int columnPosition=0;
				for (int i=(includeColumnNames ? 1 : 0); i<v2.size(); i++)
				{
					String prefix = (String)v2.elementAt(i)+"";
					
					// each data field gets expanded
					for (int j=0; j<pivotingValues.length; j++)
					{
						if (includeColumnNames)
							newHeaders.add(columnPosition, prefix+'\u0001'+(String)rawData[0][pivotingValues[j]]);
						else
							newHeaders.add(columnPosition, prefix+"\u0001Field"+(j+1));
							
						columnPosition++;
					}
				}
				
				// now - the pivot occurs
				// strip out the header row (as pivot row) if it is included
				if (includeColumnNames)
				{
					v.remove(0);
				}
				
				// actually process the data
				// for each record in the original data
				int firstDataRow = 0;
				if (includeColumnNames)
				{
					firstDataRow = 1;
				}
				
				// check 1 extra row when outputting new headers
				yoffset = 1;
				if (concatHeaders)
				{
					yoffset=1;
				}
				else
				{
					yoffset = 2;
				}
				
				for (int i=firstDataRow; i<rawData.length; i++)
				{
					// get the row
					int rowPosition = v.indexOf((String)rawData[i][pivotingColumn])+yoffset;
						
					// get the column header
					String columnValue = (String)rawData[i][pivotedColumn];
					
					// put it into each column
					for (int k=0; k<pivotingValues.length; k++)
					{
						String columnHead;
						if (includeColumnNames)
							columnHead = columnValue+""+'\u0001'+(String)rawData[0][pivotingValues[k]];
						else
							columnHead = columnValue+"\u0001Field"+(k+1);
						
						doAggregate(resultData, rowPosition, newHeaders.indexOf(columnHead)+1, rawData, i, pivotingValues[k]);
					}
				}
				
				// update the row base for adding the new row headers
				if (concatHeaders)
					ykoffset = 1;
				else
					ykoffset = 2;
				
				// add in the row headers
				for (int i=0; i < v.size(); i++)
				{
					if (concatHeaders)
					{
						resultData[i+ykoffset][0] = (String)v.elementAt(i);
					}
					else
					{
						resultData[i+ykoffset][0] = (String)v.elementAt(i);
					}
				}
				
				// add the column headers
				for (int i=0; i<newHeaders.size(); i++)
				{
					if (concatHeaders)
					{
						String colName = (String)newHeaders.elementAt(i);
						String newColName = colName.replace( '\u0001', '_');
						resultData[0][i+1] = newColName;
					}
					else
					{
						String colNameRow1 = ((String)newHeaders.elementAt(i)).substring(0,((String)newHeaders.elementAt(i)).indexOf('\u0001') );
						String colNameRow2 = ((String)newHeaders.elementAt(i)).substring( ((String)newHeaders.elementAt(i)).indexOf('\u0001') + 1 );
						resultData[0][i+1] = colNameRow1;
						resultData[1][i+1] = colNameRow2;
					}
				}
			}
			resultData[0][0] = headerName;
			if (!concatHeaders)
			{
				resultData[1][0] = columnHeaderName;
			}
		}
		catch (Exception ex)
		{
			logMessage("getPivotTable failed "+ex);
			return null;
		}
		logMessage("Done data pivot.");
		logMessage("Returning "+resultData.length+" rows and "+resultData[0].length+" columns");
		return resultData;
	}
	
	/**
	 * Method for generating a hashtable for the specified column. Used to create columns and rows
	 * for the new pivoted table.
	 * @param rawData 
	 * @param colIndex the column to index with
	 * @return h Hashtable mapping each unique value to its order of first appearance
	 */
	protected Hashtable doGroupBy( Object[][] rawData, int colIndex)
	{
		Hashtable h = new Hashtable();
		
		// put the unique rows into a hashtable
		// check if row already exists
		int i=0;
		int nextVal = 0;
		while (i < rawData.length)
		{	
			String uniqueKey = (String)rawData[i][colIndex];
			
			if (h.get(uniqueKey) == null)
			{
				// if value is null, add it with a unique id
				h.put(uniqueKey,new Integer(nextVal++));
			}
			i++;
		}
		return h;
	}
	
	/**
	 * Method for initializing the columns and rows of the new pivot table.
	 * @param h Hastable from doGroupBy method.
	 * @return v The keys of h, each at the position of its index.
	 */
	protected Vector getHeaderVector(Hashtable h)
	{
		Enumeration e = null;
		Vector v = new Vector();
		v.setSize(h.size());
		e = h.keys();
		while (e.hasMoreElements())
		{
			String s = (String)e.nextElement();
			// add the index - used for later
			v.setElementAt(s, ((Integer)h.get(s)).intValue());
		}
		return v;
	}
		
	
	/**
	 * Method which is the pivot aggregation method
	 */
	protected void doAggregate( Object[][] resultData, int yIndex, int xIndex,
		Object[][] rawData, int srcIndex, int valueIndex)
	{
		// add to the aggregate
		Object o = rawData[srcIndex][valueIndex];
		try
		{
			if (o == null || (o instanceof String && (((String)o).toLowerCase().trim().equals("null"))))
			{
				// do not add null
				return;
			}
			else if (resultData[yIndex][xIndex] == null)
			{
				resultData[yIndex][xIndex] = rawData[srcIndex][valueIndex];
			}
			else
			{				
				Double dNewVal = new Double(o.toString());
				Double dOldVal = new Double(resultData[yIndex][xIndex].toString());
				double dVal = dNewVal.doubleValue() + dOldVal.doubleValue();
				Number sum = null;
				if (dVal == (int)dVal)
					sum = new Integer((int)dVal);
				else
					sum = new Double(dVal);
				
				resultData[yIndex][xIndex] = sum;
			}
		}
		catch (Exception ex)
		{
			// in all other cases, simply copy the value
			resultData[yIndex][xIndex] = rawData[srcIndex][valueIndex];
		}
	}
	
}
