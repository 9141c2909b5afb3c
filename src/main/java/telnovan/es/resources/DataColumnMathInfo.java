/*
 * Describes the column math post-processor to the host framework: a display name, a description,
 * the "Visual Mining" category and five parameter descriptors keyed by DataColumnMath constants.
 * The descriptors map onto what DataColumnMath.processNDS reads: source column, factor, header
 * text, operation and output index. Column, factor and method, the three whose absence makes
 * processNDS return the data unchanged, are the ones given a validator that rejects an empty
 * value. The header and output index return null from getValidator. getParameters builds a fresh
 * array and fresh descriptor objects on every call.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataColumnMathInfo implements NDSPostProcessorInterfaceInfoV2
{
	public String getName()
	{
		return "Basic Column Math";		
	}

	public String getDescription()
	{
		return "Allows basic mathematics to be performed on the values of a column.";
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
	 * Returns true; to match, processNDS looks up each key with the ndsIndex suffix before trying
	 * the bare key.
	 */
	public boolean getIsIndexed()
	{
		return true;
	}

	public NDSPostProcessorInterfaceParameterInfo[] getParameters()
	{
		NDSPostProcessorInterfaceParameterInfoV2[] arr = new NDSPostProcessorInterfaceParameterInfoV2[5];
		
		// The source column is parsed by processNDS with Integer.parseInt. A non-numeric value
		// therefore passes this validator but makes processNDS return the data unchanged.
		arr[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnMath.COLUMNMATHCOLUMN; 
			}
			
			public String getDescription()
			{ 
				return "The column to use as the base value."; 
				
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
				return "Base Value Column"; 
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
						// Any non-empty string passes; numeric form is not checked here.
						if( value.length() > 0 )
							return true;
						return false;
					}
					
					public boolean enable(String value, Hashtable additionalParameters)
					{
						return true;
					}
				};
			}
		};
		

		
		
		
		
		
		// The factor is parsed with Float.parseFloat, which accepts decimals and negatives such as
		// "-2.5".
		arr[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnMath.COLUMNMATHFACTOR; 
			}
			
			public String getDescription()
			{ 
				return "The value to adjust the column value by."; 
				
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
				return "Value Factor"; 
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
						if( value.length() > 0 )
							return true;
						return false;
					}
					
					public boolean enable(String value, Hashtable additionalParameters)
					{
						return true;
					}
				};
			}
		};
		
		
		
		
		
		
		
		

		// processNDS writes the header text over row 0 of the new column. It only checks for null,
		// so an empty string passed through would still replace the computed value there.
		arr[2] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnMath.COLUMNMATHCOLUMNNAME; 
			}
			
			public String getDescription()
			{ 
				return "The value to place in first row of the newly created column, representing the column name."; 
				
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
				return "Column Header"; 
			}
			
			public String getCustomConfigurationClass(String type) 
			{ 
				return null;
			} 
			
			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return null;
			}
		};
		
		
		
		
		
		
		

		
		
		
		
		
		// The operation is the only entry that returns type 1 and the only one with option values
		// and a default. Its options are exactly the four strings processNDS compares against.
		arr[3] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 1; 
			}
			
			public String getParameter()
			{ 
				return DataColumnMath.COLUMNMATHMETHOD; 
			}
			
			public String getDescription()
			{ 
				return "The method to adjust the column value by.  One of ADD, SUBTRACT, MULTIPLY or DIVIDE"; 
				
			}
			
			public String getDefaultValue()
			{
				// ADD is a default only for this descriptor. processNDS itself returns the data
				// unchanged when no method key is present.
				return DataColumnMath.COLUMNMATHMETHOD_ADD;
			}
			
			public String[] getOptionValues()
			{ 
				return new String[]{ DataColumnMath.COLUMNMATHMETHOD_ADD, DataColumnMath.COLUMNMATHMETHOD_SUBTRACT, DataColumnMath.COLUMNMATHMETHOD_MULTIPLY, DataColumnMath.COLUMNMATHMETHOD_DIVIDE }; 
			}
			
			public boolean removeParameterIfEmpty()
			{ 
				return false; 
			}
			
			public String getDisplayName()
			{ 
				return "Function"; 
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
						// Rejects an empty choice, which processNDS would treat as no match and
						// return the input unchanged.
						if( value.length() > 0 )
							return true;
						return false;
					}
					
					public boolean enable(String value, Hashtable additionalParameters)
					{
						return true;
					}
				};
			}
		};
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		

		// The output index is removed when empty. processNDS treats a missing, unparseable,
		// negative or too-large index as append, so with 3 columns an index of 7 puts the result
		// in column 3.
		arr[4] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType()
			{ 
				return 0; 
			}
			
			public String getParameter()
			{ 
				return DataColumnMath.COLUMNMATHCOLUMNINDEX; 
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
			
			public NDSPostProcessorInterfaceParameterValidator getValidator()
			{
				return null;
			}
		};
		
		
		
		return arr;		
	}
	
	/**
	 * No additional parameters are supplied beyond the five descriptors.
	 */
	public Hashtable getAdditionalParameters()
	{
		return null;
	}
}
