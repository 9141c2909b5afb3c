/*
 * Describes a "Data Pivot" post-processor to the netcharts server: its name, description and
 * category, the seven parameters a user sets, and one extra parameter added without user input.
 * getParameters builds a fresh anonymous parameter object for each entry. Each parameter object
 * supplies its key, label, default, allowed options and, for some entries, a validator. Three keys
 * (pivotColumn, pivotRow, pivotDataColumns) are required by their validators, and
 * pivotColumnHeaderName is enabled only when pivotConcatColumnNames is false.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataPivotInfo implements NDSPostProcessorInterfaceInfoV2 {

	
	public String getName() {
		return "Data Pivot";
	}
	
	public String getDescription() {
		return "Provides a utility to perform data pivot functions on a two dimensional object array.";
	}
	
	public String getCategory() {
		return "Visual Mining";
	}
	
	public String getSubCategory() {
		return null;
	}
	
	/**
	 * Reported as true, the same as DataSortInfo and DataTransposeInfo; DataSort reads its
	 * parameters with the data set index appended to each key.
	 */
	public boolean getIsIndexed() {
		return true;
	}
	
	public NDSPostProcessorInterfaceParameterInfo[] getParameters() {
		// The array length must match the seven entries filled in below; any slot left unfilled
		// would be returned as null.
		NDSPostProcessorInterfaceParameterInfoV2[] values = new NDSPostProcessorInterfaceParameterInfoV2[7];
		// Entries 0 to 2 share one pattern: type 0, no default, no option list, a validator that
		// accepts only a non-empty value, and removeParameterIfEmpty false so the key is kept even
		// when blank.
		values[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 0;
			}
			
			public String getParameter() {
				return "pivotColumn";
			}
			
			public String getDescription() {
				return "Specifies the data column that represents the \"pivot column\".";
			}
			
			public String getDefaultValue() {
				return null;
			}
			
			public String[] getOptionValues() {
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return new NDSPostProcessorInterfaceParameterValidator() {
					// A null paramValue would throw here rather than return false, so this relies
					// on the caller passing a string.
					public boolean validate(String paramValue, Hashtable parameters) {
						if (paramValue.length() > 0)
							return true;
						return false;
					}
					
					public boolean enable(String paramValue,
							Hashtable parameters) {
						return true;
					}
				};
			}
			
			// False keeps this required key in the parameter set even when its value is empty.
			public boolean removeParameterIfEmpty() {
				return false;
			}
			
			public String getDisplayName() {
				return "Pivot Column";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};

		// The unique values of this column become the row headers of the result, as the
		// description states.
		values[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 0;
			}
			
			public String getParameter() {
				return "pivotRow";
			}
			
			public String getDescription() {
				return "Specifies the data column to use as the first column in the resultant table.  The unique values of this column will become the row headers in The resultant table.";
			}
			
			public String getDefaultValue() {
				return null;
			}
			
			public String[] getOptionValues() {
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return new NDSPostProcessorInterfaceParameterValidator() {
					public boolean validate(String paramValue, Hashtable parameters) {
						if (paramValue.length() > 0)
							return true;
						return false;
					}
					
					public boolean enable(String paramValue,
							Hashtable parameters) {
						return true;
					}
				};
			}
			
			public boolean removeParameterIfEmpty() {
				return false;
			}
			
			public String getDisplayName() {
				return "Column Of Row Headers";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};

		// Same required, non-empty rule as pivotColumn and pivotRow.
		values[2] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 0;
			}
			
			public String getParameter() {
				return "pivotDataColumns";
			}
			
			public String getDescription() {
				return "Specifies the data columns that represent the data to include in the new \"view\".";
			}

			public String getDefaultValue() {
				return null;
			}
			
			public String[] getOptionValues() {
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return new NDSPostProcessorInterfaceParameterValidator() {
					public boolean validate(String paramValue, Hashtable parameters) {
						if (paramValue.length() > 0)
							return true;
						return false;
					}
					
					public boolean enable(String paramValue,
							Hashtable parameters) {
						return true;
					}
				};
			}
			
			public boolean removeParameterIfEmpty() {
				return false;
			}
			
			public String getDisplayName() {
				return "Data Columns";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};

		// Optional label for the row-header column; with no validator it is never rejected or
		// disabled.
		values[3] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 0;
			}
			
			public String getParameter() {
				return "pivotRowHeaderName";
			}
			
			public String getDescription() {
				return "The column header of the row data.";
			}
			
			public String getDefaultValue() {
				return null;
			}
			
			public String[] getOptionValues() {
				return null;
			}
			
			// A null validator leaves this entry with no validate or enable checks.
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return null;
			}
			
			// True lets an empty value drop out of the parameter set.
			public boolean removeParameterIfEmpty() {
				return true;
			}
			
			public String getDisplayName() {
				return "Row Headers Column Header";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};

		// Type 1 appears only on the two entries whose options are the strings "true" and "false".
		values[4] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 1;
			}
			
			public String getParameter() {
				return "includeColumnNames";
			}
			
			public String getDescription() {
				return "Whether to use the existing column names or assign generic values.";
			}
			
			// String.valueOf(true) yields "true", so the default is one of the two option values
			// below.
			public String getDefaultValue() {
				return String.valueOf(true);
			}
			
			// A new two-element array is built on each call, so a caller cannot change the options
			// that later calls see.
			public String[] getOptionValues() {
				return new String[] { String.valueOf(true),
						String.valueOf(false) };
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return null;
			}
			
			public boolean removeParameterIfEmpty() {
				return true;
			}
			
			public String getDisplayName() {
				return "Include Column Names";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};

		// When this is false, entry 6 becomes enabled through its validator's enable check.
		values[5] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 1;
			}
			
			public String getParameter() {
				return "pivotConcatColumnNames";
			}
			
			public String getDescription() {
				return "Whether column names will be concatenated into the first column.";
			}
			
			public String getDefaultValue() {
				return String.valueOf(true);
			}
			
			public String[] getOptionValues() {
				return new String[] { String.valueOf(true),
						String.valueOf(false) };
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return null;
			}
			
			public boolean removeParameterIfEmpty() {
				return true;
			}
			
			public String getDisplayName() {
				return "Concatenate Column Names";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};

		// Depends on entry 5: its enable check reads pivotConcatColumnNames from the same
		// parameter table.
		values[6] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() {
				return 0;
			}
			
			public String getParameter() {
				return "pivotColumnHeaderName";
			}
			
			// The text builds "false" with String.valueOf so it matches the exact value the enable
			// check compares against.
			public String getDescription() {
				return "The value to use as the column header name if pivotConcatColumnNames  is set to "
						+ String.valueOf(false) + ".";
			}
			
			public String getDefaultValue() {
				return null;
			}
			
			public String[] getOptionValues() {
				return null;
			}
			
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				// validate always returns true, so any value, including an empty one, passes; only
				// enable controls availability.
				return new NDSPostProcessorInterfaceParameterValidator() {
					public boolean validate(String paramValue, Hashtable parameters) {
						return true;
					}
					
					public boolean enable(String paramValue,Hashtable parameters) {
						// The key is read without an index suffix; if it is absent, the entry
						// stays disabled.
						String concatColumnNames = (String) parameters.get("pivotConcatColumnNames");
						if (concatColumnNames == null)
							return false;
						// Case-insensitive, so "FALSE" or "False" enables the entry; "true" or any
						// other text disables it.
						return concatColumnNames.equalsIgnoreCase(String.valueOf(false));
					}
				};
			}

			public boolean removeParameterIfEmpty() {
				return true;
			}
			
			public String getDisplayName() {
				return "Pivot Column Header";
			}
			
			public String getCustomConfigurationClass(String type) {
				return null;
			}
		};
		return values;
	}
	
	/**
	 * A new table on each call holds the single entry pivotFunction set to "true"; no user
	 * parameter sets it.
	 */
	public Hashtable getAdditionalParameters() {
		Hashtable additionalParams = new Hashtable();
		additionalParams.put("pivotFunction", String.valueOf(true));
		return additionalParams;
	}
}
