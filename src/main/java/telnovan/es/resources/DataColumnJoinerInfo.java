/*
 * Describes a post-processor to the host framework as fixed metadata: a display name, a
 * description, the "Visual Mining" category with no subcategory, and five parameter descriptors.
 * Each descriptor is an anonymous NDSPostProcessorInterfaceParameterInfoV2 whose parameter key
 * comes from a DataColumnJoiner constant, so renaming a key there changes what this class
 * advertises. Only the columns-to-join descriptor supplies a validator; the other four return null
 * from getValidator. No state is kept, and every call to getParameters builds a new array and new
 * descriptor objects.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataColumnJoinerInfo implements NDSPostProcessorInterfaceInfoV2
{
	public String getName()
	{
		return "Column Data Joiner";		
	}

	public String getDescription()
	{
		return "Provides a utility to perform join multiple columns of a two dimensional object array.  The new column will be placed at the index specified by joinColumnIndex or, if not specified, the last column.";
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
		// The size of five matches the five slots filled below. The array is typed to the V2
		// interface but returned as the base type, which Java's covariant arrays allow.
		NDSPostProcessorInterfaceParameterInfoV2[] arr = new NDSPostProcessorInterfaceParameterInfoV2[5];
		
		// Columns to join is the one required entry here: removeParameterIfEmpty is false and its
		// validator rejects an empty value.
		arr[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnJoiner.JOINCOLUMNS; 
			}
			
			public String getDescription()
			{ 
				return "The set of columns to join together.  The columns should be separated by a comma."; 
				
			}
			
			public String getDefaultValue()
			{
				return null;
			}
			
			public String[] getOptionValues()
			{ 
				return null; 
			}
			
			public boolean removeParameterIfEmpty()
			{ 
				return false; 
			}
			
			public String getDisplayName()
			{ 
				return "Columns to Join"; 
			}
			
			public String getCustomConfigurationClass(String type) 
			{ 
				return null;
			} 
			
			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return new NDSPostProcessorInterfaceParameterValidator() {
					public boolean validate(String value, Hashtable additionalParameters)
					{
						// Accepts any non-empty string; the comma-separated format in the
						// description is not checked here, so both "a,b" and "x" pass.
						if( value.length() > 0 )
							return true;
						return false;
					}
					
					public boolean enable(String value, Hashtable additionalParameters)
					{
						// Always enabled, whatever the value or the other parameters.
						return true;
					}
				};
			}
			

			
		};
		
		// The delimiter may be blank, so it is removed when empty and has no validator; per its
		// description, an empty or absent delimiter means the values are joined directly.
		arr[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnJoiner.JOINDELIMITER; 
			}
			
			public String getDescription()
			{ 
				return "The string to place in between each column value in the new combined value.  This value can be left empty or out altogether.  In those cases, no value will be placed between the column values."; 
				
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
				return true; 
			}
			
			public String getDisplayName()
			{ 
				return "Delimiter"; 
			}
			
			public String getCustomConfigurationClass(String type) 
			{ 
				return null;
			} 
		};		
		
		
		// The column header is optional text for the first row of the new column, and it is also
		// dropped when empty.
		arr[2] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnJoiner.JOINCOLUMNNAME; 
			}
			
			public String getDescription()
			{ 
				return "The value to place in the first row of the newly created column, representing the column name.  If not used, then the value will be created as per normal processing rules."; 
				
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
				return true; 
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
		
		
		
		// The output index is optional and removed when empty. Its description puts the new column
		// last when the index is unset, the same placement rule DataColumnMath applies to a
		// missing or out-of-range index.
		arr[3] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnJoiner.JOINCOLUMNINDEX; 
			}
			
			public String getDescription()
			{ 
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
		
		// Unlike the other optional entries, removeParameterIfEmpty is false here, so an empty
		// value is kept rather than removed.
		arr[4] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnJoiner.JOINCOLUMNNULLVALUE; 
			}
			
			public String getDescription()
			{ 
				return "The value to place as the column value when a null value is encountered.  The default value is an empty string."; 
				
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
				return "Column Null Value"; 
			}
			
			public String getCustomConfigurationClass(String type) 
			{ 
				return null;
			} 
		};		

		
		return arr;		
	}
	
	/**
	 * No extra parameters are supplied beyond the five descriptors.
	 */
	public Hashtable getAdditionalParameters()
	{
		return null;
	}
}
