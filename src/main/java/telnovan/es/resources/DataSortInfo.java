/*
 * Describes the "Data Sort" post-processor to the netcharts server and declares its four user
 * parameters. The keys columnSort, skipFirstRowSort, skipLastRowSort and simpleDateFormat equal
 * the constants DataSort reads, with the data set index appended. getParameters builds new
 * anonymous parameter objects on each call. Only columnSort has a validator, which requires a
 * non-empty value; the other three may be dropped when empty.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataSortInfo implements NDSPostProcessorInterfaceInfoV2
{
	
	public String getName()
	{
		return "Data Sort";
	}

	public String getDescription()
	{
		return "Provides a utility to sort a two dimensional data array given " +
			   "the contents of a single column.  The " + 
			   "sort algorithm used is an implementation of qsort.";
	}

	public String getCategory()
	{
		return "Visual Mining";
	}
	
	public String getSubCategory()
	{
		return null;
	}
	
	public boolean getIsIndexed()
	{
		return true;
	}

	public NDSPostProcessorInterfaceParameterInfo[] getParameters()
	{
		// The array length must match the four entries filled in below.
		NDSPostProcessorInterfaceParameterInfoV2[] values = new NDSPostProcessorInterfaceParameterInfoV2[4];
		
		values[0] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public String getParameter()
			{
				return "columnSort";
			}
			
			public int getType()
			{
				return 0;
			}
			
			public String getDisplayName()
			{
				return "Column to Sort";
			}
			
			public String getDescription()
			{
				// Matches DataSort, which strips a trailing "R" and sorts that column in
				// descending order.
				return "Identifies a column on which the sorted data is based.  If the column is appended with an \u2018R\u2019 than a reverse sort is applied.";
			}

			public String getDefaultValue()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			public String getCustomConfigurationClass(String type)
			{
				return null;
			}

			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator()
				{
					// Rejects an empty string; DataSort also returns the data unsorted for a blank
					// spec.
					public boolean validate(String paramValue, Hashtable parameters)
					{
						boolean ret = false;
						if (paramValue.length() > 0)
						{
							ret = true;
						}
						return ret;
					}
					public boolean enable(String paramValue, Hashtable parameters)
					{
						return true;
					}
				};
			}
			
			// False keeps columnSort in the parameter set even when empty, unlike the three
			// optional entries below.
			public boolean removeParameterIfEmpty() 
			{
				return false;
			}
		};
		
		// Type 1 is used here only for the entries offering "true" and "false" as options.
		values[1] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public String getParameter()
			{
				return "skipFirstRowSort";
			}
			
			public int getType()
			{
				return 1;
			}
			
			public String getDisplayName()
			{
				return "Skip First Row";
			}
			
			public String getDescription()
			{
				return "If sorting, don\u2019t include the first row in the sort.";
			}

			public String getDefaultValue()
			{
				// Defaults to "false"; DataSort treats an absent key the same way and sorts from
				// row 0.
				return String.valueOf(false);
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return new String[]{String.valueOf(true),String.valueOf(false)};
			}

			public String getCustomConfigurationClass(String type)
			{
				return null;
			}

			public boolean removeParameterIfEmpty() 
			{
				return true;
			}
		};
		// When true, DataSort leaves the final row in place, but only if the array has more than
		// one row.
		values[2] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public String getParameter()
			{
				return "skipLastRowSort";
			}
			
			public int getType()
			{
				return 1;
			}
			
			public String getDisplayName()
			{
				return "Skip Last Row";
			}
			
			public String getDescription()
			{
				return "If sorting, don\u2019t include the last row in the sort.";
			}

			public String getDefaultValue()
			{
				return String.valueOf(false);
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return new String[]{String.valueOf(true),String.valueOf(false)};
			}

			public String getCustomConfigurationClass(String type)
			{
				return null;
			}

			public boolean removeParameterIfEmpty() 
			{
				return true;
			}
		};

		// The value is passed to java.text.SimpleDateFormat; when present, DataSort compares
		// values as dates before falling back to strings.
		values[3] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public String getParameter()
			{
				return "simpleDateFormat";
			}
			
			public int getType()
			{
				return 0;
			}
			
			public String getDisplayName()
			{
				return "Format For Date Columns";
			}
			
			public String getDescription()
			{
				return "If sorting, specifies the pattern to use for date columns.  For example, the date and time pattern 'EEE, d MMM yyyy HH:mm:ss' would be interpreted as 'Wed, 4 Jul 2004 12:08:56.'";
			}

			public String getDefaultValue()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			public String getCustomConfigurationClass(String type)
			{
				return null;
			}

			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				// With no validator, any pattern text is accepted here.
				return null;
			}
			
			public boolean removeParameterIfEmpty() 
			{
				return true;
			}
		};

		return values;
	}
	
	public Hashtable getAdditionalParameters()
	{
		// Null means the sort adds no parameters beyond the four declared above.
		return null;
	}
}
