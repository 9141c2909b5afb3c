/*
 * Describes the aggregation post-processor to the netcharts server API with a display name, a
 * description, a category and six parameter descriptors that mirror the property keys
 * DataAggregate reads. Each descriptor is an anonymous class that gives the key, a type code, help
 * text, a default, the allowed options, an optional validator and a display name. Validators
 * decide whether a value is accepted and whether a field is enabled given the other properties;
 * the two enable checks that consult other properties read the unsuffixed keys. getIsIndexed
 * returns true, which matches DataAggregate.processNDS appending the dimension index to every key.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataAggregateInfo implements NDSPostProcessorInterfaceInfoV2
  {
  public String getName()
    {
    return "Data Aggregation";
    }

  public String getDescription()
    {
    return "Provides a utility to perform basic aggregation functions on a two dimensional object array.";
    }

  public String getCategory()
    {
    return "Visual Mining";
    }

  public String getSubCategory()
    {
    return null;
    }

  /**
   * This resource is indexed per data dimension.
   *
   * @return boolean true for indexed.
   */
  public boolean getIsIndexed()
    {
    // DataAggregate.processNDS reads every key with the dimension index appended, for example
    // orderBy2 for index 2.
    return true;
    }

  public NDSPostProcessorInterfaceParameterInfo[] getParameters() 
    {
    // The six slots are filled in order below, one per property key that DataAggregate reads from
    // its configuration.
    NDSPostProcessorInterfaceParameterInfoV2[] params = new NDSPostProcessorInterfaceParameterInfoV2[6];

    params[0] = new NDSPostProcessorInterfaceParameterInfoV2()
      {
      public int getType()
        {
        // Each parameter that offers a fixed option list returns this type code; the label
        // parameter alone returns 0 and has no options.
        return 1;
        }

      public String getParameter()
        {
        return DataAggregate.AGGREGATEFUNCTION; //"aggregateFunction"
        }

      public String getDescription()
        {
        return "The name of the aggregate function to use.  One of MIN, MAX, SUM, AVG or COUNT.";
        }

      public String getDefaultValue()
        {
        // No default: processNDS treats an absent function like NONE and returns the data
        // unchanged.
        return null;
        }

      public String[] getOptionValues()
        {
        // The options match the names aggregateData compares against, and NONE switches
        // aggregation off.
        return new String[] { DataAggregate.AGGREGATEFUNCTION_SUM, DataAggregate.AGGREGATEFUNCTION_AVG,
                              DataAggregate.AGGREGATEFUNCTION_MIN, DataAggregate.AGGREGATEFUNCTION_MAX,
                              DataAggregate.AGGREGATEFUNCTION_COUNT, DataAggregate.AGGREGATEFUNCTION_NONE
                            };
        }

      public NDSPostProcessorInterfaceParameterValidator getValidator()
        {
        return new NDSPostProcessorInterfaceParameterValidator()
          {
          public boolean validate(String value, Hashtable aggFuncProperties)
            {
            // Only emptiness is checked, so any non-empty text passes, although aggregateData
            // returns the data unchanged for names it does not recognise.
            if (value.length() > 0)
              {
              return true;
              }
            else
              {
              return false;
              }
            }

          public boolean enable(String value, Hashtable properties)
            {
            // The function field is always enabled.
            return true;
            }
          };
        }

      public boolean removeParameterIfEmpty()
        {
        return false;
        }

      public String getDisplayName()
        {
        return "Aggregate Function";
        }

      public String getCustomConfigurationClass(String type)
        {
        // All six descriptors return null here, so no parameter names a custom configuration
        // class.
        return null;
        }
      };

    params[1] = new NDSPostProcessorInterfaceParameterInfoV2()
      {
      public int getType()
        {
        return 0;
        }

      public String getParameter()
        {
        return DataAggregate.AGGREGATELABEL; //"aggregateLabel"
        }

      public String getDescription()
        {
        return "If set, this parameter will a) write the contents of the parameter into the first row or column element, " +
               "and b) will write the first row or column elements into the result.";
        }

      public String getDefaultValue()
        {
        // No default: without a label, the value computed at the label index stays in the result.
        return null;
        }

      public String[] getOptionValues()
        {
        return null;
        }

      public NDSPostProcessorInterfaceParameterValidator getValidator()
        {
        return null;
        }

      public boolean removeParameterIfEmpty()
        {
        // The label is the only parameter that returns true here; DataAggregate writes any
        // non-null label over the computed value, an empty one included.
        return true;
        }

      public String getDisplayName()
        {
        return "Aggregate Label";
        }

      public String getCustomConfigurationClass(String type)
        {
        return null;
        }
      };

    params[2] = new NDSPostProcessorInterfaceParameterInfoV2()
      {
      public int getType()
        {
        return 1;
        }

      public String getParameter()
        {
        return DataAggregate.AGGREGATEINCLUDE; //"aggregateInclude"
        }

      public String getDescription()
        {
        return "If set to \"RAWDATA\", this parameter causes the original input data to be written to the output structure.";
        }

      public String getDefaultValue()
        {
        // With no value, aggregateData outputs only the aggregates, plus labels when
        // includeColumnNames is true.
        return null;
        }

      public String[] getOptionValues()
        {
        // DataAggregate compares against RAWDATA with exact case, so only that value keeps the
        // input rows.
        return new String[] { DataAggregate.AGGREGATEINCLUDE_OFF, DataAggregate.AGGREGATEINCLUDE_RAW_DATA};
        }

      public NDSPostProcessorInterfaceParameterValidator getValidator()
        {
        return null;
        }

      public boolean removeParameterIfEmpty()
        {
        return false;
        }

      public String getDisplayName()
        {
        return "Include Raw Data";
        }

      public String getCustomConfigurationClass(String type)
        {
        return null;
        }
      };

    params[3] = new NDSPostProcessorInterfaceParameterInfoV2()
      {
      public int getType()
        {
        return 1;
        }

      public String getParameter()
        {
        return DataAggregate.AGGREGATEBY; //"aggregateBy"
        }

      public String getDescription()
        {
        return "If set to row, calculations are done oriented on the row. (e.g. a SUM would total the contents of one row).  " +
        "If not set, then orderBy will be utilized.  If orderBy not set, defaults to COLUMN.";
        }

      public String getDefaultValue()
        {
        // OFF is not acted on by name: it is upper-cased, does not begin with ROW and is not BOTH,
        // so it aggregates by column, and because the key is then present orderBy is never read.
        return DataAggregate.OFF;
        }

      public String[] getOptionValues()
        {
        // BOTH makes DataAggregate compute row aggregates and then add a row of column aggregates
        // over that result, with raw data forced on.
        return new String[] {DataAggregate.OFF, DataAggregate.BOTH, DataAggregate.ROW, DataAggregate.COLUMN };
        }

      public NDSPostProcessorInterfaceParameterValidator getValidator()
        {
        return null;
        }

      public boolean removeParameterIfEmpty()
        {
        return false;
        }

      public String getDisplayName()
        {
        return "Aggregate By";
        }

      public String getCustomConfigurationClass(String type)
        {
        return null;
        }
      };

    params[4] = new NDSPostProcessorInterfaceParameterInfoV2()
      {
      public int getType()
        {
        return 1;
        }

      public String getParameter()
        {
        return DataAggregate.ORDERBY; //"orderBy"
        }

      public String getDescription()
        {
        return "Used if aggregateBy not set.  If orderBy not set, defaults to COLUMN.";
        }

      public String getDefaultValue()
        {
        // This default mirrors the COLUMN fallback that DataAggregate applies when neither key is
        // set.
        return DataAggregate.COLUMN;
        }

      public String[] getOptionValues()
        {
        return new String[] {DataAggregate.BOTH, DataAggregate.ROW, DataAggregate.COLUMN };
        }

      public NDSPostProcessorInterfaceParameterValidator getValidator()
        {
        return new NDSPostProcessorInterfaceParameterValidator()
          {
          public boolean validate(String value, Hashtable aggFuncProperties)
            {
            return true;
            }

          public boolean enable(String value, Hashtable properties)
            {
            // only need order if aggregateBy is off
            String aggBy = (String)properties.get(DataAggregate.AGGREGATEBY);

            // Compares the unsuffixed aggregateBy entry case-insensitively, so aggregateBy must be
            // present in the table passed in; the field is enabled only while that entry is OFF.
            return aggBy.equalsIgnoreCase(DataAggregate.OFF);
            }
          };
        }

      public boolean removeParameterIfEmpty()
        {
        return false;
        }

      public String getDisplayName()
        {
        return "Order By";
        }

      public String getCustomConfigurationClass(String type)
        {
        return null;
        }
      };

    params[5] = new NDSPostProcessorInterfaceParameterInfoV2()
      {
      public int getType()
        {
        return 1;
        }

      public String getParameter()
        {
        return DataAggregate.INCLUDENULLVALUESINCOUNT; //"includeNullValuesInCount"
        }

      public String getDescription()
        {
        return "Used if aggregateFunction is set to COUNT.  If true, then null values in the data will be included in the count.";
        }

      public String getDefaultValue()
        {
        // The default is the lowercase string true, which is exactly what DataAggregate compares
        // against; any other value, TRUE in capitals included, leaves nulls uncounted.
        return String.valueOf(true);
        }

      public String[] getOptionValues()
        {
        return new String[] {String.valueOf(true), String.valueOf(false) };
        }

      public NDSPostProcessorInterfaceParameterValidator getValidator()
        {
        return new NDSPostProcessorInterfaceParameterValidator()
          {
          public boolean validate(String value, Hashtable aggFuncProperties)
            {
            return true;
            }

          // Matches the unsuffixed aggregateFunction entry case-insensitively; a missing entry
          // does not equal COUNT, so the field is disabled.
          public boolean enable(String value, Hashtable properties)
            {
            // only relevant for the COUNT function
            return "COUNT".equalsIgnoreCase((String)properties.get(DataAggregate.AGGREGATEFUNCTION));
            }
          };
        }

      public boolean removeParameterIfEmpty()
        {
        return false;
        }

      public String getDisplayName()
        {
        return "Include Null Values in Count";
        }

      public String getCustomConfigurationClass(String type)
        {
        return null;
        }
      };

    return params;
    }

  /**
   * This resource has no additional static parameters.
   */
  public Hashtable getAdditionalParameters()
    {
    return null;
    }

  }
