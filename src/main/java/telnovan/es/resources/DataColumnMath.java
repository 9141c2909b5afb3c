/*
 * Adds one computed column to a two-dimensional table by applying a single arithmetic operation,
 * with a float factor, to each value of a chosen source column. processNDS reads the source
 * column, factor, optional header text, operation and optional output position from the parameter
 * table. It returns the input unchanged if any required value is missing or unparseable, and
 * otherwise dispatches to one of four private methods. All four have the same shape: build an
 * array one column wider, copy every cell across with cells at or after the insert position
 * shifted right, write the computed value at the insert position, and optionally overwrite row 0
 * there with the header. No state is kept between calls.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

public class DataColumnMath implements NDSPostProcessorInterface
{
	/**
	 * These are base parameter keys. processNDS first looks each one up with the ndsIndex appended
	 * (for index 2, "columnMathColumn2") and falls back to the bare key.
	 */
	public static String COLUMNMATHCOLUMN = "columnMathColumn";
	public static String COLUMNMATHFACTOR = "columnMathFactor";
	public static String COLUMNMATHCOLUMNNAME = "columnMathColumnName";
	public static String COLUMNMATHCOLUMNINDEX = "columnMathColumnIndex";
	public static String COLUMNMATHMETHOD = "columnMathMethod";
		/**
		 * Operation names are compared with case-sensitive equals, so "add" matches nothing and
		 * the data comes back unchanged.
		 */
		public static String COLUMNMATHMETHOD_ADD = "ADD";
		public static String COLUMNMATHMETHOD_SUBTRACT = "SUBTRACT";
		public static String COLUMNMATHMETHOD_MULTIPLY = "MULTIPLY";
		public static String COLUMNMATHMETHOD_DIVIDE = "DIVIDE";

		public Object[][] processNDS(Object[][] data, Hashtable nds, int ndsIndex)
		{
			// The string form of ndsIndex, used as the suffix for the indexed key lookups below.
			String indexStr = ndsIndex + "";
			
			//get which column to do the math part on...
			String columnStr = (String)nds.get(COLUMNMATHCOLUMN+indexStr);
			if( columnStr == null )
				columnStr = (String)nds.get(COLUMNMATHCOLUMN);
			// An empty column value returns early here. An empty factor instead reaches parseFloat
			// below and returns through its catch.
			if( columnStr == null || columnStr.length() == 0 )
				return data;
			int column = 0;
			try
			{
				column = Integer.parseInt(columnStr);
			}
			catch(Exception e)
			{
				debug("Invalid " + COLUMNMATHCOLUMN + " value.");
				return data;
			}
			
			//get the factor amount...
			String factorStr = (String)nds.get(COLUMNMATHFACTOR+indexStr);
			if( factorStr == null )
				factorStr = (String)nds.get(COLUMNMATHFACTOR);
			if( factorStr == null )
				return data;
			// The factor is held as a float. An Integer or Long cell combined with it is computed
			// in float arithmetic before being widened to Double, so large Long values lose
			// precision.
			float factor = 0;
			try
			{
				factor = Float.parseFloat(factorStr);
			}
			catch(Exception e)
			{
				debug("Invalid " + COLUMNMATHFACTOR + " value.");
				return data;
			}
			
			//get the column name, if specified...
			String columnName = (String)nds.get(COLUMNMATHCOLUMNNAME+indexStr);
			if( columnName == null )
				columnName = (String)nds.get(COLUMNMATHCOLUMNNAME);
		  
			//get the method...
			String method = (String)nds.get(COLUMNMATHMETHOD+indexStr);
			if( method == null )
				method = (String)nds.get(COLUMNMATHMETHOD);
			if( method == null )
				return data;	  	 
			
			//Get the output column index, if specified...
			String columnIndex = (String)nds.get(COLUMNMATHCOLUMNINDEX+indexStr);
			if( columnIndex == null )
				columnIndex = (String)nds.get(COLUMNMATHCOLUMNINDEX);
			// -1 means append. An unparseable index also falls back to -1 instead of aborting,
			// unlike the column and the factor.
			int index = -1;
			if( columnIndex != null )
				try{ index = Integer.parseInt(columnIndex); }catch(Exception e){ index = -1; }
			
			// A method value that matches none of the four constants returns the input array
			// itself, with no column added.
			if( method.equals(COLUMNMATHMETHOD_MULTIPLY) ) return multiplyData(data,column,factor,columnName,index,ndsIndex);
			else if( method.equals(COLUMNMATHMETHOD_ADD) ) return addData(data,column,factor,columnName,index,ndsIndex);
			else if( method.equals(COLUMNMATHMETHOD_SUBTRACT) ) return subtractData(data,column,factor,columnName,index,ndsIndex);
			else if( method.equals(COLUMNMATHMETHOD_DIVIDE) ) return divideData(data,column,factor,columnName,index,ndsIndex);
			else return data;
		}
		
		
		
		
		private Object[][] multiplyData(Object[][] data, int column, float factor, String columnName, int index, int ndsIndex)
		{
			debug("in multiplyData");
			if( data == null || data.length < 1 )
				return data;
			// The width is taken from row 0 plus one, while each row is copied over its own
			// length, so rows are expected to be no wider than row 0.
			Object[][] newData = new Object[data.length][data[0].length+1];
			// A negative or out-of-range index means append. With 3 columns, index -1 or 5 gives
			// insertPos 3, and index 1 gives insertPos 1.
			int insertPos = ((index<0)||(index>=data[0].length))?data[0].length:index;
			for(int x=0; x<data.length;x++)
			{
				for(int i=0; i<data[x].length;i++)
				{
					// Only cells in the source column are computed. A null cell, a column number
					// outside the row, or a type not tested below leaves the new cell null. For
					// example, Integer 7 with factor 2.5 gives Double 17.5.
					if(column==i && data[x][i] != null)
					{
						if(data[x][i]instanceof Double)
						{
							newData[x][insertPos] = new Double(((Double)data[x][i]).doubleValue()*factor);
						}
						if(data[x][i] instanceof Integer)
						{
							newData[x][insertPos] = new Double(((Integer)data[x][i]).intValue()*factor);
						}
						if(data[x][i] instanceof Long)
						{
							newData[x][insertPos] = new Double(((Long)data[x][i]).longValue()*factor);
						}
						if(data[x][i] instanceof Float)
						{
							newData[x][insertPos] = new Double(((Float)data[x][i]).floatValue()*factor);
						}
						if(data[x][i] instanceof String)
						{
							try{
									// Numeric strings yield a Double here, so "4" with factor 2
									// becomes Double 8.0. On a parse failure the new cell stays
									// null and the row continues.
									newData[x][insertPos] = new Double(Double.parseDouble((String)data[x][i])*factor);
								}
						      catch(NumberFormatException nfe)
						      {
						      	debug("An unknown number value exists at row "+x+"/column "+i+".  Processing will continue.");
						      }
						}
					}
					// Cells shift past the inserted column. With insertPos 1, source columns 0, 1
					// and 2 land in 0, 2 and 3, leaving column 1 free for the computed value.
					int newDataOffsetI = i < insertPos ? i : i+1;
					newData[x][newDataOffsetI] = data[x][i];
				}
			}
			// Header text replaces whatever was computed for row 0 in the new column.
			if( columnName != null )
				newData[0][insertPos] = columnName;
			debug("leaving multiplyData.");
			debug("Returning " + newData.length + " rows and " + newData[0].length + " columns");
			return newData;
		}

		private Object[][] subtractData(Object[][] data, int column, float factor, String columnName, int index, int ndsIndex)
		{
			debug("in subtractData");
			if( data == null || data.length < 1 )
				return data;
			Object[][] newData = new Object[data.length][data[0].length+1];
			int insertPos = ((index<0)||(index>=data[0].length))?data[0].length:index;
			for(int x=0; x<data.length;x++)
			{
				for(int i=0; i<data[x].length;i++)
				{
					if(column==i && data[x][i] != null)
					{
					  if(data[x][i]instanceof Double)
					  {
					    newData[x][insertPos] = new Double(((Double)data[x][i]).doubleValue()-factor);
					  }
					  if(data[x][i] instanceof Integer)
					  {
					    newData[x][insertPos] = new Double(((Integer)data[x][i]).intValue()-factor);
					  }
					  if(data[x][i] instanceof Long)
					  {
					    newData[x][insertPos] = new Double(((Long)data[x][i]).longValue()-factor);
					  }
					  if(data[x][i] instanceof Float)
					  {
					    newData[x][insertPos] = new Double(((Float)data[x][i]).floatValue()-factor);
					  }
					  if(data[x][i] instanceof String)
					  {
					    try{
					      // Unlike multiplyData, a numeric string result is stored as a String
					      // here: "4" minus 1 becomes "3.0", while the numeric types still yield
					      // Double.
					      newData[x][insertPos] = new Double(Double.parseDouble((String)data[x][i])-factor).toString();
					    }
					          catch(NumberFormatException nfe)
					          {
					          	debug("An unknown number value exists at row "+x+"/column "+i+".  Processing will continue.");
					          }
					  }
					}
					
					int newDataOffsetI = i < insertPos ? i : i+1;
					newData[x][newDataOffsetI] = data[x][i];
				}
			}
			if( columnName != null )
				newData[0][insertPos] = columnName;
			debug("leaving subtractData.");
			debug("Returning " + newData.length + " rows and " + newData[0].length + " columns");
			return newData;
		}
		
		

		private Object[][] divideData(Object[][] data, int column, float factor, String columnName, int index, int ndsIndex)
		{
			debug("in divideData");
			if( data == null || data.length < 1 )
				return data;
			Object[][] newData = new Object[data.length][data[0].length+1];
			int insertPos = ((index<0)||(index>=data[0].length))?data[0].length:index;
			for(int x=0; x<data.length;x++)
			{
				for(int i=0; i<data[x].length;i++)
				{
					if(column==i && data[x][i] != null)
					{
					  if(data[x][i]instanceof Double)
					  {
					    // Division results are Float, not Double. The division is done in float or
					    // double arithmetic, so a factor of 0 gives Infinity or NaN rather than an
					    // exception. For example, Double 10 with factor 4 gives Float 2.5.
					    newData[x][insertPos] = new Float(((Double)data[x][i]).doubleValue()/factor);
					  }
					  if(data[x][i] instanceof Integer)
					  {
					    newData[x][insertPos] = new Float(((Integer)data[x][i]).intValue()/factor);
					  }
					  if(data[x][i] instanceof Long)
					  {
					    newData[x][insertPos] = new Float(((Long)data[x][i]).longValue()/factor);
					  }
					  if(data[x][i] instanceof Float)
					  {
					    newData[x][insertPos] = new Float(((Float)data[x][i]).floatValue()/factor);
					  }
					  if(data[x][i] instanceof String)
					  {
					    try{
					      // String cells give the String form of the Float result, so "10" divided
					      // by 4 becomes "2.5".
					      newData[x][insertPos] = new Float(Double.parseDouble((String)data[x][i])/factor).toString();
					    }
					          catch(NumberFormatException nfe)
					          {
					          	debug("An unknown number value exists at row "+x+"/column "+i+".  Processing will continue.");
					          }
					  }
					}
					
					int newDataOffsetI = i < insertPos ? i : i+1;
					newData[x][newDataOffsetI] = data[x][i];
				}
			}
			if( columnName != null )
				newData[0][insertPos] = columnName;
			debug("leaving divideData.");
			debug("Returning " + newData.length + " rows and " + newData[0].length + " columns");
			return newData;
		}
		

		private Object[][] addData(Object[][] data, int column, float factor, String columnName, int index, int ndsIndex)
		{
			debug("in addData");
			if( data == null || data.length < 1 )
				return data;
			Object[][] newData = new Object[data.length][data[0].length+1];
			int insertPos = ((index<0)||(index>=data[0].length))?data[0].length:index;
			for(int x=0; x<data.length;x++)
			{
				for(int i=0; i<data[x].length;i++)
				{
					if(column==i && data[x][i] != null)
					{
					  if(data[x][i]instanceof Double)
					  {
					    newData[x][insertPos] = new Double(((Double)data[x][i]).doubleValue()+factor);
					  }
					  if(data[x][i] instanceof Integer)
					  {
					    newData[x][insertPos] = new Double(((Integer)data[x][i]).intValue()+factor);
					  }
					  if(data[x][i] instanceof Long)
					  {
					    newData[x][insertPos] = new Double(((Long)data[x][i]).longValue()+factor);
					  }
					  if(data[x][i] instanceof Float)
					  {
					    newData[x][insertPos] = new Double(((Float)data[x][i]).floatValue()+factor);
					  }
					  if(data[x][i] instanceof String)
					  {
					    try{
					      // As in subtractData, numeric strings produce a String, such as "5.5"
					      // for "4" plus 1.5, while the other numeric types produce Double.
					      newData[x][insertPos] = new Double(Double.parseDouble((String)data[x][i])+factor).toString();
					    }
					          catch(NumberFormatException nfe)
					          {
					          	debug("An unknown number value exists at row "+x+"/column "+i+".  Processing will continue.");
					          }
					  }
					}
					
					int newDataOffsetI = i < insertPos ? i : i+1;
					newData[x][newDataOffsetI] = data[x][i];
				}
			}
			if( columnName != null )
				newData[0][insertPos] = columnName;
			debug("leaving addData.");
			debug("Returning " + newData.length + " rows and " + newData[0].length + " columns");
			return newData;
		}
		

		/**
		 * Prefixes each message with the class name and prints it through NFDebug under one fixed
		 * flag value, shared by every call in this class.
		 */
		protected void debug(String text)
		{
			NFDebug.print( 2097152L, "DataColumnMath: " + text );
		}
}
