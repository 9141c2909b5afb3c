package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

/**
 * Provides parameter information for the DataGroup class.
 */
public class DataGroupInfo implements NDSPostProcessorInterfaceInfoV2
{
	
    //---Below are methods from NDSPostProcessorInterfaceInfo interface--------->
    
	public String getName()
	{
		return "Keyword Sort";
	}

	public String getDescription()
	{
		return "The function arranges data according to a set of defined keywords. "+
		"This operation first creates a column in the output for each keyword defined.  "+
		"It then searches the defined keyword column for full or partial matches of the "+
		"keyword.  Ifthe keyword is found, the contents of the cell, identified by the "+
		"current row and the column specified in the KEYWORD:COLUMN pair, is appended to "+
		"the output column.";
	}

	public String getCategory()
	{
		return "Visual Mining";
	}
	
	/*
	 * getSubCategory
	 * Return a SubCategory or null for no sub-category.
	 */
	public String getSubCategory()
	{
		return null;
	}

	/*
	 * getIsIndexed
	 * Return true - if this post-processor should be accessed only by index.
	 * Return false - to allow this post-processor to be accessed without an index.
	 */
	public boolean getIsIndexed()
	{
		// True means the parameter names are read with the chain index appended.
		// DataGroup.processNDS builds its keys that way.
		return true;
	}

	public NDSPostProcessorInterfaceParameterInfo[]
		getParameters()
	{		
		// The length must match the two slots filled below.
		NDSPostProcessorInterfaceParameterInfoV2[] parameterInfoArray = new NDSPostProcessorInterfaceParameterInfoV2[2];
     
		//dataGroups
		parameterInfoArray[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				// This must equal DataGroup.DATAGROUPS, the key processNDS reads with the index
				// appended.
				return "dataGroups";
			}
			
			public String getDescription()
			{
				// A trailing semicolon, as in the example, adds no empty group because
				// StringTokenizer skips empty tokens. A group without a colon stops parsing at
				// that group.
				return "Identifies a particular keyword (or fragment) to look for and which column(s) the data should be pulled from.  The parameter expects a semi-colon separated list of groups.  " +
				"Each group is formatted as KEYWORD:COLUMNS where KEYWORD is the key to look for an COLUMNS is a comma separated list of columns that " +
				"contain the data.  An example would be: ACTUAL:1,2;BUDGET:1;VARIANCE:1;.";
			}
			
			public String getDefaultValue()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			/**
			 * Whether parameter should be removed when value is empty.
			 * @return true if parameter should be removed when value is empty, false otherwise
			 */
			public boolean removeParameterIfEmpty() {
				return false;
			}			
			
			public NDSPostProcessorInterfaceParameterValidator
				getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator()
				{
					public boolean validate( String newValue, Hashtable context)
					{
						// Any non-empty text passes, including malformed groups. Those only show
						// up as a logged error when processNDS runs. A null value throws.
						if(0 < newValue.length())
						{
							return true;
						}
						return false;
					}
					
					public boolean enable( String newValue, Hashtable context)
					{
						return true;
					}
				};
			}
			
			/**
			 * Return a short display name for parameter.
			 * @return short display name for parameter.
			 */
			public String getDisplayName()
			{
				return "Keywords and Columns";
			}
			
			/**
			 * return class path of panel to use for configuring the value of this parameter.
			 * @param type Type of object the panel should represent.
			 * @return Class path of panel to use for configuring value of this parameter, or null.
			 */
			public String getCustomConfigurationClass(String type)
			{
				return null;
			}				
		};
		
		//dataGroupKeyColumn
		parameterInfoArray[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				// This must equal DataGroup.DATAGROUPKEYCOLUMN.
				return "dataGroupKeyColumn";
			}
			
			public String getDescription()
			{
				return "Identifies the column that contains the keywords to look for.";
			}
			
			public String getDefaultValue()
			{
				// There is no default. When the value is absent, processNDS uses column 0.
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			/**
			 * Whether parameter should be removed when value is empty.
			 * @return true if parameter should be removed when value is empty, false otherwise
			 */
			public boolean removeParameterIfEmpty() {
				return false;
			}			
			
			public NDSPostProcessorInterfaceParameterValidator
				getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator()
				{
					public boolean validate( String newValue, Hashtable context)
					{
						// Non-numeric text also passes here. processNDS then logs the parse error
						// and falls back to column 0.
						if(0 < newValue.length())
						{
							return true;
						}
						return false;
					}
					
					public boolean enable( String newValue, Hashtable context)
					{
						return true;
					}
				};
			}
			
			/**
			 * Return a short display name for parameter.
			 * @return short display name for parameter.
			 */
			public String getDisplayName()
			{
				return "Column With Keywords";
			}
			
			/**
			 * return class path of panel to use for configuring the value of this parameter.
			 * @param type Type of object the panel should represent.
			 * @return Class path of panel to use for configuring value of this parameter, or null.
			 */
			public String getCustomConfigurationClass(String type)
			{
				return null;
			}
		};
		return parameterInfoArray;
	}

	public Hashtable getAdditionalParameters() {
		return null;
	}	
}
