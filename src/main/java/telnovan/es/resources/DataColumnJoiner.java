/*
 * Adds one string column to a table; in each row its cell holds the chosen columns joined with a
 * delimiter. processNDS looks up each setting first with the dimension index appended and then
 * under the bare key, parses the target position, and passes everything to joinData. joinData
 * parses the column list and copies every row into an array one cell wider with a gap at the
 * target position. It fills the gap with the joined text and can overwrite row 0's new cell with a
 * header name.
 */
package telnovan.es.resources;

import java.util.Hashtable;
import java.util.StringTokenizer;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

public class DataColumnJoiner implements NDSPostProcessorInterface
  {
  /**
   * Base key names; processNDS tries each one with the dimension index appended, for example
   * joinColumns1, before the bare name.
   */
  public static String JOINCOLUMNS = "joinColumns";
  public static String JOINDELIMITER = "joinColumnDelimiter";
  public static String JOINCOLUMNNAME = "joinColumnName";
  public static String JOINCOLUMNINDEX = "joinColumnIndex";
  public static String JOINCOLUMNNULLVALUE = "joinColumnNullValue";

  public Object[][] processNDS(Object[][] data, Hashtable properties, int index)
    {
    String indexStr = "" + index;

    String joinCols = (String)properties.get(JOINCOLUMNS + indexStr);  

    if (joinCols == null)
      {
      joinCols = (String)properties.get(JOINCOLUMNS);
      }
    
    if (joinCols == null || joinCols.length() == 0)
      {
      return data;
      }

    String delimiter = (String)properties.get(JOINDELIMITER + indexStr); 

    if (delimiter == null)
      {
      delimiter = (String)properties.get(JOINDELIMITER);
      }
    
    String joinColumnName = (String)properties.get(JOINCOLUMNNAME + indexStr); 

    if (joinColumnName == null)
      {
      joinColumnName = (String)properties.get(JOINCOLUMNNAME);
      }

    String nullValue = (String)properties.get(JOINCOLUMNNULLVALUE + indexStr); 

    if (nullValue == null)
      {
      nullValue = (String)properties.get(JOINCOLUMNNULLVALUE);
      }
    
    String joinColumnIndexStr = (String)properties.get(JOINCOLUMNINDEX + indexStr);

    if (joinColumnIndexStr == null)
      {
      joinColumnIndexStr = (String)properties.get(JOINCOLUMNINDEX);
      }

    int joinColumnIndex = -1;

    if (joinColumnIndexStr != null)
      {
      try
        {
        // A position that is not an integer becomes -1, which joinData treats as appending at the
        // end.
        joinColumnIndex = Integer.parseInt(joinColumnIndexStr);
        }
      catch (Exception ignore)
        {
        joinColumnIndex = -1;
        }
      }

    return joinData(data, joinCols, delimiter, joinColumnName, nullValue, joinColumnIndex, index);
    }

  protected Object[][] joinData(Object[][] data, String joinCols, String delimiter,
    String joinColumnName, String nullValue, int joinColumnIndex, int dimensionIndex)
    {
    debug("in joinData");

    if (data == null || data.length < 1 || joinCols == null)
      {
      return data;
      }

    // Comma-separated column numbers, spaces around them allowed. A token that does not parse is
    // skipped.
    StringTokenizer st = new StringTokenizer(joinCols.trim(), ",", false);
    // The array is sized by the token count; tokens that fail to parse leave unused slots past
    // col_count, so only the first col_count entries are read.
    int[] cols = new int[st.countTokens()];
    int col_count = 0, i;

    while (st.hasMoreTokens())
      {
      try
        {
        cols[col_count] = Integer.parseInt(st.nextToken().trim());
        col_count += 1;
        }
      catch (NumberFormatException nfe)
        {
        debug("An unknown number value exists within the "+JOINCOLUMNS+"[n] property.  Processing will continue.");
        }
      }


    if (col_count == 0)
      {
      return data;
      }

    // A missing delimiter or null text defaults to empty, so the values are simply concatenated.
    if (delimiter == null)
      {
      delimiter = "";
      }

    if (nullValue == null)
      {
      nullValue = "";
      }

    // Each row gets one extra column, sized from row 0; shorter rows leave their trailing cells
    // null.
    Object[][] out = new Object[data.length][data[0].length + 1];

    int index = 0;

    // if user-specified index is within bounds, set index otherwise use default (default new column is added at last index)
    if (joinColumnIndex >= 0 && joinColumnIndex < data[0].length)
      {
      // Positions from 0 to one less than row 0's width insert before that column; any other
      // value, -1 included, appends after the last column.
      index = joinColumnIndex;
      }
    else
      {
      index = data[0].length;
      }

    // map original array into new one
    for (i = 0; i < data.length; i++)
      {
      int j;

      for (j = 0; j < data[i].length; j++)
        {
        // Cells at or after the insert position shift right by one, so with position 1 the row a,
        // b, c becomes a, gap, b, c before the gap is filled.
        int incr = (j < index) ? 0 : 1;
        out[i][j+incr] = data[i][j];
        }

      StringBuffer sb = new StringBuffer();
      
      for (int k = 0; k < col_count; k++)
        {
        // A column number outside this row's bounds is treated like a null cell.
        Object value = (cols[k] < 0 || cols[k] >= data[i].length) ? null : data[i][cols[k]];

        // The delimiter goes in only after non-empty text, so an empty first piece gets none:
        // columns holding null and b, with delimiter - and empty null text, give b, not -b.
        if (sb.length() > 0)
          {
          sb.append(delimiter);
          }

        sb.append(value == null ? nullValue : value);
        }

      out[i][index] = sb.toString();
      }
    
    if (joinColumnName != null)
      {
      // Row 0 is treated as the header row; the name replaces the joined text computed for it.
      out[0][index] = joinColumnName;
      }

    debug("leaving joinData.");
    debug("Returning " + out.length + " rows and " + out[0].length + " columns");

    return out;
    }

  /**
   * Linear search that returns true when the value appears anywhere in cols, and false for an
   * empty array.
   */
  protected boolean doesColumnExist(int[] cols, int col_to_be_dropped)
    {
    for (int kk = 0; kk < cols.length; kk++)
      {
      if (cols[kk] == col_to_be_dropped)
        {
        return true;
        }
      }
    
    return false;
    }

  protected void debug(String msg)
    {
    NFDebug.print(2097152L, "DataColumnJoiner: " + msg);
    }
  }
