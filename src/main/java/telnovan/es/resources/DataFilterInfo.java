package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

/**
 * Provides parameter information for the DataFilter class
 */
public class DataFilterInfo implements NDSPostProcessorInterfaceInfoV2
{
	
    //---Below are methods from NDSPostProcessorInterfaceInfo interface--------->
    
	public String getName()
	{
		return "Data Filter";
	}

	public String getDescription()
	{
		// The notation below is user-facing help text only. Row and column numbers are zero-based,
		// and a trailing '*' means every index from that one to the end.
		return "Used to filter rows and columns of data.  The notation for a filter is:\n"+
		"- values start at '0'\n- values and ranges are delimited using commas\n"+
		"- ranges may be shown using a dash, as in '2-5'\n"+
		"- numbers ending with '*' indicate all remaining rows or columns\n\n"+
		"Filter examples:\n0*       Returns all rows/columns in the set\n"+
		"0,2,3,6  Returns rows/columns 0, 2, 3, and 6\n"+
		"3,4-9    Return rows/columns 3 and 4 thru 9\n"+
		"0,3*     Return rows/columns 0 and all rows/columns after and including row 3";
	}

	/*
	* getCategory
	* Returns the category this post processor is listed under.
	*/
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
		// True means the post-processor is reached only by index. Its parameters are then looked
		// up with the chain index appended to the names.
		return true;
	}	
	
	/**
	 * getParameters
	 * Return an array of NDSPostProcessorInterfaceParameterInfo objects.
	 * All the parameters used by your post processor should be described here.
	 */
	public NDSPostProcessorInterfaceParameterInfo[]
		getParameters()
	{		
		// The array length must match the two slots filled below. An unfilled slot would stay null
		// in the returned array.
		NDSPostProcessorInterfaceParameterInfoV2[] parameterInfoArray = new NDSPostProcessorInterfaceParameterInfoV2[2];
           
         
		   //Parameter: rowFilter
		   parameterInfoArray[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				return "rowFilter";
			}
			
			public String getDescription()
			{
				return "Identifies a row filter either by specific row numbers or ranges.";
			}
			
			public String getDefaultValue()
			{
				// There is no default, so a filter has to be entered. The validator refuses an
				// empty value.
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator
				getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator()
				{
					public boolean validate( String newValue, Hashtable context)
					{
						// Only emptiness is checked; the filter notation itself is not parsed
						// here. A null newValue would throw NullPointerException instead of
						// returning false.
						if(0 < newValue.length())
						{
							return true;
						}
						return false;
					}
					
					public boolean enable( String newValue, Hashtable context)
					{
						// Always true, so this parameter is never disabled, whatever the other
						// values in context are.
						return true;
					}
				};
			}
			
			/**
			 * Whether parameter should be removed when value is empty.
			 * @return true if parameter should be removed when value is empty, false otherwise
			 */
			public boolean removeParameterIfEmpty() {
				return false;
			}
			
			/**
			 * Return a short display name for parameter.
			 * @return short display name for parameter.
			 */
			public String getDisplayName()
			{
				return "Row Filter";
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
		
		//Parameter: columnFilter
		parameterInfoArray[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			
			public int getType()
			{
				return 0;
			}
			
			public String getParameter()
			{
				return "columnFilter";
			}
			
			public String getDescription()
			{
				return "Identifieds a column filter either by specific column numbers or ranges.";
			}
			
			public String getDefaultValue()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator
				getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator()
				{
					public boolean validate( String newValue, Hashtable context)
					{
						// Same rule as the row filter: any non-empty text passes, and a null value
						// throws.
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
			 * Whether parameter should be removed when value is empty.
			 * @return true if parameter should be removed when value is empty, false otherwise
			 */
			public boolean removeParameterIfEmpty() {
				return false;
			}			
			
			/**
			 * Return a short display name for parameter.
			 * @return short display name for parameter.
			 */
			public String getDisplayName()
			{
				return "Column Filter";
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
