/*
 * Reduces a two-dimensional table to SUM, AVG, MIN, MAX or COUNT values per column or per row, and
 * merges those values back into an output table. processNDS reads the function for one dimension
 * index and hands off to aggregateData. aggregateData works out the orientation, label position,
 * row range and output layout from the properties, then calls aggregate or count to build a
 * one-dimensional result and assembles it with or without the raw data or the label row. For BOTH
 * it aggregates by row first, rewrites the properties to COLUMN with raw data kept, and runs
 * itself once more on its own output. The static aggregate and count methods keep no state.
 */
package telnovan.es.resources;

import java.util.Hashtable;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

public class DataAggregate implements NDSPostProcessorInterface
  {
  /**
   * Function codes understood by aggregate; aggregateData maps the case-insensitive function names
   * onto them.
   */
  public static final int AVG = 0;
  public static final int SUM = 1;
  public static final int MAX = 2;
  public static final int MIN = 3;
  public static final int COUNT = 4;

  /**
   * Position in the result that receives the aggregate label when aggregateLabelIndex is absent or
   * not a number; the merge steps also take the label cell and the header row from this position.
   */
  public static final int DEFAULT_LABEL_INDEX = 0;
  /**
   * Property keys; processNDS and the tagged aggregateData read each one with a suffix appended,
   * so index 0 uses aggregateFunction0, while the two-argument overload reads the bare names.
   */
  public static final String AGGREGATEFUNCTION= "aggregateFunction";
  public static final String AGGREGATELABEL= "aggregateLabel";
  public static final String AGGREGATELABELINDEX= "aggregateLabelIndex";
  public static final String AGGREGATEINCLUDE= "aggregateInclude";
  public static final String AGGREGATEBY= "aggregateBy";
  public static final String ORDERBY= "orderBy";
  public static final String INCLUDENULLVALUESINCOUNT= "includeNullValuesInCount";
  /**
   * Values for aggregateBy and orderBy, compared after upper-casing; anything that is not BOTH and
   * does not begin with ROW gives column aggregation.
   */
  public static final String OFF= "OFF";
  public static final String BOTH= "BOTH";
  public static final String ROW= "ROW";
  public static final String COLUMN= "COLUMN";
  public static final String AGGREGATEFUNCTION_NONE= "NONE";
  public static final String AGGREGATEFUNCTION_SUM= "SUM";
  public static final String AGGREGATEFUNCTION_AVG= "AVG";
  public static final String AGGREGATEFUNCTION_MIN= "MIN";
  public static final String AGGREGATEFUNCTION_MAX= "MAX";
  public static final String AGGREGATEFUNCTION_COUNT= "COUNT";
  public static final String AGGREGATEINCLUDE_OFF= "OFF";
  public static final String AGGREGATEINCLUDE_RAW_DATA= "RAWDATA";

  /**
   * Inclusive, zero-based bounds on the rows that SUM, AVG, MIN and MAX read in either
   * orientation; when unset they span the whole table.
   */
  public static final String AGGREGATE_START_ROW= "aggregateStartRow";
  public static final String AGGREGATE_STOP_ROW= "aggregateStopRow";

  /**
   * Level handed to NFDebug.print by debug; processNDS replaces it with another value before any
   * aggregation output is written.
   */
  private long debugLevel = 1048576L;

  public DataAggregate()
    {
    }
  
  /**
   * Aggregates the data for one dimension index.
   *
   * @param data The two dimensional object array.
   * @param properties The properties; the aggregation keys are read with 
   * the index appended to their names (e.g. aggregateFunction0).
   * @param index The dimension index.
   * @return Object[][] the aggregated array, or the input data if no 
   * aggregate function is set.
   */
  public Object[][] processNDS(Object[][] data, Hashtable properties, int index)
    {
    debugLevel = 2097152L;
    String indexStr = "" + index;

    String method = (String)properties.get(AGGREGATEFUNCTION + indexStr);  

    // A missing function, or NONE in any case, leaves the table untouched.
    if (method != null && !method.equalsIgnoreCase(AGGREGATEFUNCTION_NONE))
      {
      return aggregateData(data, properties, indexStr);
      }
    else
      {
      return data;
      }
    }

  public Object[][] aggregateData(Object[][] data, Hashtable properties)
    {
    // Reads the property keys without any suffix.
    return aggregateData(data, properties, "");
    }

  public Object[][] aggregateData(Object[][] data, Hashtable properties, String tag)
    {
    debug("in aggregateData");

    // With no rows or no properties there is nothing to configure or aggregate, so the input comes
    // back as is.
    if (data == null || data.length < 1 || properties == null)
      {
      return data;
      }

    boolean aggregateByColumn = true;
    // includeColumnNames is read without the tag. When it is exactly the string true, count skips
    // row 0, and output without raw data keeps labels from the input: row 0 in column mode, column
    // 0 of each row in row mode.
    boolean includeLabelRow = "true".equals(properties.get("includeColumnNames"));

    String agg_meth = (String)properties.get(AGGREGATEFUNCTION + tag);  
    String agg_label = (String)properties.get(AGGREGATELABEL + tag);  
    int index = DEFAULT_LABEL_INDEX;
    String str_index = (String)properties.get(AGGREGATELABELINDEX + tag);

    if (str_index != null)
      {
      try
        {
        // A label index that is not a number is ignored and the default 0 is kept.
        index = Integer.parseInt(str_index);
        }
      catch (NumberFormatException ignore)
        {
        //ignore
        }
      }

    String agg_include = (String)properties.get(AGGREGATEINCLUDE + tag);  
    String agg_by = (String)properties.get(AGGREGATEBY + tag); 
    
    // aggregateBy wins over orderBy; orderBy is read only when aggregateBy is absent, and COLUMN
    // applies when both are absent.
    if (agg_by == null)
      {
      agg_by = (String)properties.get(ORDERBY + tag);
      }

    if (agg_by == null)
      {
      agg_by = COLUMN;
      }
    else
      {
      agg_by = agg_by.toUpperCase();
      }

    // startsWith is used, so any upper-cased value beginning with ROW selects row aggregation.
    if (agg_by.startsWith(ROW))
      {
      aggregateByColumn = false;
      }

    // BOTH runs this pass by row with raw data kept. It then rewrites the caller's property table
    // so the recursive call below sees COLUMN and RAWDATA; the hashtable passed in stays changed
    // after the call returns.
    if (agg_by.equals(BOTH))
      {
      aggregateByColumn = false;
      agg_include = AGGREGATEINCLUDE_RAW_DATA;
      properties.put(AGGREGATEINCLUDE + tag, AGGREGATEINCLUDE_RAW_DATA);
      properties.put(AGGREGATEBY + tag, COLUMN);
      }

    int start = 0;
    String start_str = null;

    try
      {
      start_str = (String)properties.get(AGGREGATE_START_ROW + tag );

      if (start_str != null)
        {
        // A start or stop value that is not an integer abandons aggregation and returns the input
        // unchanged; it does not fall back to the full range.
        start = Integer.parseInt(start_str);
        }
      }
    catch (NumberFormatException nfe)
      {
      debug("Invalid " + AGGREGATE_START_ROW + tag + " value.");

      return data;
      }

    // The stop row is inclusive, so the default covers the last row.
    int end = data.length - 1;
    String end_str = null;

    try
      {
      end_str = (String)properties.get(AGGREGATE_STOP_ROW + tag);

      if (end_str != null)
        {
        end = Integer.parseInt(end_str);
        }
      }
    catch (NumberFormatException nfe)
      {
      debug("Invalid " + AGGREGATE_STOP_ROW + tag + " value.");

      return data;
      }

    Object[] agg = null;

    // Each name is matched case-insensitively; an unrecognised name leaves agg null, and the input
    // is returned below.
    if (agg_meth.equalsIgnoreCase(AGGREGATEFUNCTION_SUM))
      {
      agg = aggregate(data, aggregateByColumn, agg_label, DataAggregate.SUM, index, start, end);
      }

    if (agg_meth.equalsIgnoreCase(AGGREGATEFUNCTION_AVG))
      {
      agg = aggregate(data, aggregateByColumn, agg_label, DataAggregate.AVG, index, start, end);
      }

    if (agg_meth.equalsIgnoreCase(AGGREGATEFUNCTION_MIN))
      {
      agg = aggregate(data, aggregateByColumn, agg_label, DataAggregate.MIN, index, start, end);
      }

    if (agg_meth.equalsIgnoreCase(AGGREGATEFUNCTION_MAX))
      {
      agg = aggregate(data, aggregateByColumn, agg_label, DataAggregate.MAX, index, start, end);
      }

    // Null cells are counted only when includeNullValuesInCount is exactly the lowercase string
    // true.
    if (agg_meth.equalsIgnoreCase(AGGREGATEFUNCTION_COUNT))
      {
      // COUNT ignores the start and stop rows.
      agg = count(data, aggregateByColumn, agg_label, includeLabelRow, "true".equals(properties.get(INCLUDENULLVALUESINCOUNT + tag)), index);
      }

    debug("aggregate is " + agg);

    if (agg == null)
      {
      return data;
      }

    //
    // merge the data
    //
    Object[][] out = null;

    if (agg_include != null && agg_include.equals(AGGREGATEINCLUDE_RAW_DATA))
      {
      debug("including raw data ");

      // Row mode: each row grows by one cell that holds its aggregate, so with SUM the row {x, 1,
      // 2} becomes {x, 1, 2, 3}; a null row becomes a one-cell row holding only its aggregate.
      if (!aggregateByColumn)
        {
        out = new Object[data.length][];

        for (int i = 0; i < data.length; i++)
          {
          out[i] = new Object[data[i] == null ? 1 : data[i].length + 1];

          if (data[i] != null)
            {
            System.arraycopy(data[i], 0, out[i], 0, data[i].length);
            }

          out[i][out[i].length - 1] = agg[i];
          }
        }
      else
        {
        // Column mode: the aggregate row is appended after the input rows; the output holds the
        // same row arrays as the input, not copies.
        out = new Object[data.length + 1][];
        System.arraycopy(data, 0, out, 0, data.length);
        out[data.length] = agg;
        }
      }
    else
      {
      if (includeLabelRow)
        {
        debug("including label row");

        if (!aggregateByColumn)
          {
          // Without raw data, each row keeps only its column-0 cell and its aggregate; data[i] is
          // indexed directly, so every row must be non-null here.
          out = new Object[data.length][2];

          for (int i = 0; i < data.length; i++)
            {
            out[i][DataAggregate.DEFAULT_LABEL_INDEX] = data[i][DataAggregate.DEFAULT_LABEL_INDEX];
            out[i][1] = agg[i];
            }
          }
        else
          {
          // Column mode: the output is the input's row 0 followed by the aggregate row.
          out = new Object[2][];
          out[DataAggregate.DEFAULT_LABEL_INDEX] = data[DataAggregate.DEFAULT_LABEL_INDEX];
          out[1] = agg;
          }
        }
      else
        {
        if (!aggregateByColumn)
          {
          // Neither raw data nor labels: the output is a single column of row aggregates, or a
          // single row of column aggregates.
          out = new Object[data.length][1];

          for (int i = 0; i < data.length; i++)
            {
            out[i][DataAggregate.DEFAULT_LABEL_INDEX] = agg[i];
            }
          }
        else
          {
          out = new Object[1][];
          out[DataAggregate.DEFAULT_LABEL_INDEX] = agg;
          }
        }
      }

    // Only the outer BOTH call recurses. The rewritten properties make the inner call read COLUMN,
    // so recursion stops after one level and appends a row of column aggregates, which also covers
    // the new row-aggregate column.
    if (agg_by.equals(BOTH))
      {
      out = aggregateData(out, properties, tag);
      }

    if (out == null)
      {
      debug("Aggregation failed. out array is null");

      return data;
      }

    debug("Done aggregation.");
    debug("Returning " + out.length + " rows and " + out[0].length + " columns");

    return out;
    }

  /**
   * Aggregates all rows and puts any label at position 0.
   */
  public static Object[] aggregate(Object[][] data, boolean aggregateByColumn, 
    String field_label, int function)
    {
    return aggregate(data, aggregateByColumn, field_label, function, DEFAULT_LABEL_INDEX);
    }

  public static Object[] aggregate(Object[][] data, boolean aggregateByColumn, 
    String field_label, int function, int labelIndex)
    {
    // Uses the full row range.
    return aggregate(data, aggregateByColumn, field_label, function, labelIndex, 0, data.length - 1);
    }

  public static Object[] aggregate(Object[][] data, boolean aggregateByColumn, 
    String field_label, int function, int labelIndex, int start, int end)
    {
    // The width of row 0 fixes how many columns exist; in column mode, cells beyond that width in
    // wider rows are never read.
    int columnCount = data[0].length;
    int rowCount = data.length;
    Object[] agg = new Object[aggregateByColumn ? columnCount : rowCount];

    // i walks the output positions (columns or rows) and j the cells inside each one. The start
    // and stop rows bound j in column mode and i in row mode; in row mode, result slots for rows
    // outside the range stay null.
    int i_s = aggregateByColumn ? 0 : start;
    int i_e = aggregateByColumn ? columnCount : Math.min(end + 1, rowCount);
    int j_s = aggregateByColumn ? start : 0;
    int j_e = aggregateByColumn ? end + 1 : columnCount;
    
    for (int i = i_s; i < i_e; i++)
      {
      double admitted_value = 0.0;
      boolean contains_value = false;
      boolean first_pass = false;
      int value_count = 0;

      for (int j = j_s; j < j_e; j++)
        {
        // check for legit array subscripts
        if ((aggregateByColumn && (j >= data.length || data[j] == null || i >= data[j].length)) ||
          (!aggregateByColumn && (i >= data.length || data[i] == null || j >= data[i].length)))
          {
          // Rows that are null, too short or past the end of the table are skipped as if absent,
          // which is how column mode tolerates a stop row beyond the table.
          continue;
          }

        Double cell_value = null;

        // convert datapoint to Double
        try
          {
          Object value = (aggregateByColumn) ? data[j][i] : data[i][j];
          // Any value whose string form parses as a double counts, numeric strings included; null
          // turns into the text null and, like label text, fails to parse and is skipped.
          cell_value = new Double(String.valueOf(value));

          contains_value = true;
          value_count += 1;
          }
        catch (NumberFormatException nfe)
          {
          cell_value = null;
          }

        if (cell_value != null)
          {
          switch (function)
            {
            case DataAggregate.COUNT:
              break;
            case DataAggregate.AVG:
            case DataAggregate.SUM:
              admitted_value += cell_value.doubleValue();

              break;
            case DataAggregate.MAX:
              // contains_value is already true at this point, so the first numeric cell seeds the
              // running maximum whatever its sign.
              if (contains_value && !first_pass)
                {
                admitted_value = cell_value.doubleValue();
                first_pass = true;
                }
              else
                {
                if (admitted_value < cell_value.doubleValue())
                  {
                  admitted_value = cell_value.doubleValue();
                  }
                }
              break;
            case DataAggregate.MIN:
              // The first numeric cell seeds the running minimum in the same way.
              if (contains_value && !first_pass)
                {
                admitted_value = cell_value.doubleValue();
                first_pass = true;
                }
              else
                {
                if (admitted_value > cell_value.doubleValue())
                  {
                  admitted_value = cell_value.doubleValue();
                  }
                }
              break;
            }
          }
        }

      // process computations on sums
      if (function == AVG && admitted_value != 0 && value_count != 0)
        {
        // Divides by the number of numeric cells only, not by the size of the range: the cells 2,
        // x and 4 average to 3.
        admitted_value /= value_count;
        }
      
      // update agg array
      if (contains_value)
        {
        // handle values with NO floating-point remainder
        if ((admitted_value - (int)admitted_value) == 0)
          {
          // Whole results become Integer and fractional ones Double, so 6.0 gives 6 and 6.5 stays
          // 6.5. A value outside int range differs from its saturated cast and stays Double. A
          // range with no numeric cell yields an empty string.
          agg[i] = new Integer((int)admitted_value);
          }
        else
          {
          agg[i] = new Double(admitted_value);
          }
        }
      else
        {
        // if this row/col contains no usable data, do not process aggregation
        agg[i] = "";
        }
      }

    if (field_label != null)
      {
      // The label overwrites the aggregate computed at labelIndex, which is a column's result in
      // column mode or a row's result in row mode; labelIndex must lie within the result length.
      agg[labelIndex] = field_label;
      }

    return agg;
    }

  public static Object[] count(Object[][] data, boolean aggregateByColumn, String field_label, boolean includeLabelRow, boolean includeNullValues)
    {
    return count(data, aggregateByColumn, field_label, includeLabelRow, includeNullValues, DEFAULT_LABEL_INDEX);
    }

  public static Object[] count(Object[][] data, boolean aggregateByColumn, String field_label, boolean includeLabelRow, boolean includeNullValues,
    int labelIndex)
    {
    // A cell counts when it is non-null, or always when nulls are included, whatever its type.
    // With the header row skipped and nulls left out, a column holding header, 5 and null counts
    // 1.
    Vector agg = new Vector();

    if (aggregateByColumn)
      {
      // Column mode takes row 0's width and indexes data[i][j] directly, so every counted row must
      // be at least that wide.
      for (int j = 0; j < data[0].length; j++)
        {
        int count = 0;

        for (int i = (includeLabelRow)?1:0; i < data.length; i++)
          {
          if (data[i][j] != null || includeNullValues)
            {
            count++;
            }
          }

        agg.addElement(new Integer(count));
        }
      }
    else
      {
      if (includeLabelRow)
        {
        // A blank placeholder keeps the row counts aligned with the input rows when row 0 is
        // skipped.
        agg.addElement("");
        }

      for (int i = (includeLabelRow)?1:0; i < data.length; i++)
        {
        int count = 0;

        for (int j = 0; j < data[i].length; j++)
          {
          if (data[i][j] != null || includeNullValues)
            {
            count++;
            }
          }

        agg.addElement(new Integer(count));
        }
      }

    if (field_label != null)
      {
      // setElementAt needs labelIndex to be below the number of counts already added.
      agg.setElementAt(field_label, labelIndex);
      }

    return agg.toArray(new Object[agg.size()]);
    }

  private void debug(String msg)
    {
    NFDebug.print(debugLevel, "DataAggregate: " + msg);
    }
  }
