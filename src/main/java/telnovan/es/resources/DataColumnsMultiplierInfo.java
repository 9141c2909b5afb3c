/*
 * Describes DataColumnsMultiplier to configuration tooling through the
 * NDSPostProcessorInterfaceInfoV2 interface: a display name, description and category, plus one
 * descriptor for each of the three keys the multiplier reads. Each descriptor returns the
 * multiplier's own key constant from getParameter, so the keys saved by a tool match the ones
 * processNDS looks up.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

/**
 * <p>
 * The DataColumnsMultiplierInfo provides information about post processor in order to provide information to the 
 * administrative application - JMC.
 * </p>
 */

public class DataColumnsMultiplierInfo implements NDSPostProcessorInterfaceInfoV2
{

	public String getName()
	{
		return "Column by Column Multiplier";
	}

	public String getDescription()
	{
		return "Multiples a set of columns together to create a new value.";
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
	 * processNDS first looks up each key with the image number appended and only then falls back
	 * to the bare key, so per-image parameters are honoured.
	 */
	public boolean getIsIndexed()
	{
		return true;
	}
	
	public NDSPostProcessorInterfaceParameterInfo[] getParameters()
	{
		// Holds one descriptor per key the multiplier reads: the columns to multiply, the header
		// text and the output index.
		NDSPostProcessorInterfaceParameterInfoV2[] parms = new NDSPostProcessorInterfaceParameterInfoV2[3];
		
		// Columns to multiply
		parms[0] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				return DataColumnsMultiplier.MULTIPLYCOLUMNS;
			}
			
			public String getDescription()
			{
				return "The set of columns to multiply together.  The columns should be separated by a comma.";
			}
			
			public String getDefaultValue()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator() 
				{
					public boolean validate(String value, Hashtable tableParms)
					{
						// Only empty text is rejected; entries are not checked as integers, and
						// multiplyData skips tokens that fail to parse, so "1,x,3" multiplies
						// columns 1 and 3.
						if (value.length() > 0)
							return true;
						return false;
					}

					public boolean enable(String value, Hashtable tableParms)
					{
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
				return "Columns to Multiply";
			}

			public String getCustomConfigurationClass(String type)
			{
				return null;
			}
		};
		
		// Column Name
		parms[1] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				return DataColumnsMultiplier.MULTIPLYCOLUMNNAME;
			}
			
			public String getDescription()
			{
				// multiplyData writes this text into row 0 of the new column, replacing the
				// product computed for that row.
				return "The value to place in the first row of the newly created column, representing the column name.";
			}
			
			public String getDefaultValue()
			{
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
				return false;
			}
			
			public String getDisplayName()
			{
				return "Column Header";
			}
			
			public String getCustomConfigurationClass(String type)
			{
				return null;
			}
		};

		// Column Index
		parms[2] = new NDSPostProcessorInterfaceParameterInfoV2()
		{
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				return DataColumnsMultiplier.MULTIPLYCOLUMNINDEX;
			}
			
			public String getDescription()
			{
				// An index that is out of range or does not parse becomes -1 in processNDS, and
				// multiplyData then appends the column; with 4 input columns and index 7, the
				// product lands in column 4.
				return "The index of the newly created column.  If not specified, then the output column will be the last column.";
			}
			
			public String getDefaultValue()
			{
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
				// Removing an empty index leaves the key absent, so processNDS keeps -1 and the
				// product column is appended at the end.
				return true;
			}
			
			public String getDisplayName()
			{
				return "Output Column Index";
			}
			
			public String getCustomConfigurationClass(String type)
			{
				return null;
			}
		};
		
		return parms;
	}
	
	public Hashtable getAdditionalParameters()
	{
		return null;
	}

}
