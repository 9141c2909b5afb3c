package telnovan.es.resources;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
  *<p>
  *The data filter class processes two parameters, rowFilter and columnFilter, to perform range filtering.
  *The syntax for the filters can be started specific row/column, data range of rows/columns, and incremental
  *sets of rows/columns.  The DataFilter is configured in the nds.properties file as follows:
  *<br><code><pre>
  *rowFilter=0                                                     
  *columnFilter=0,1                                               
  *datasourcePostFilter=telnovan.es.resources.DataFilter         
  *</pre></code>
  *This example keeps only the first row and the first two columns.                                                    
  *
  * <br>Syntax
  * <br>
  * <br>
  * <ol>
  * <li>Single Number - The single number N denotes row/column N.
  * <li>Range N-M - The range N-M represents row/column N to row/column M.
  * <li>Incremental N*:I - The incremental N*:I denotes from row N to the last row/column of the query results,
  * incrementing I elements at a time.  The increment value I is optional and defaults to 1 if not specified.
  * </ol>
  *
  * <br>Specifying a column by text is also supported.  In other words, if your query returns a set of columns named
  * "Plan1", "Plan2", "Plan3", then you can specify select/filter the "Plan1" and "Plan2" columns by placing the value
  * "Plan1,Plan2" in the columnFilter property.<br>
  * <br>A field ending with "?" is optional and is skipped when it lies outside the data.
 */
public class DataFilter implements NDSPostProcessorInterface
{
	/**
	 * A filter equal to this text makes filterData return null instead of data.
	 */
	public static final String UNDEFINED = "undefined";
	/** Query String parameter name for row filtering data at the NDS level */
	public static final String ROWFILTER = "rowFilter";
	/** Query String parameter name for column filtering data at the NDS level */
	public static final String COLUMNFILTER = "columnFilter";

	/**
	 * processNDS overwrites these two fields on every call, so the instance holds per-call state.
	 */
	private String rowFilter = null;
	private String columnFilter = null;
	/**
	 * Only set by the three-argument constructor. Otherwise testFilter always returns false.
	 */
	private Vector filterRanges = null;

	private long debugLevel = 1048576L;

	
	public DataFilter() {
	}
		
	
	/**
	 * Convenience method for normal operation via the post processor interface.
	 * @param rowF String
	 * @param colF String
	 */
	public DataFilter(String rowF, String colF)
	{
		rowFilter=rowF;
		columnFilter=colF;
	}
	
	
	/**
	 * This is the constructor for the DataFilterObject
	 * @param filter - The filter to process
	 * @param total - The total number of elements for a range
	 * @throws RuntimeException - When the filter arguments cannot be processed successfully
	 */
	public DataFilter(String filter, int total, Object[] headers) {
		// Parses once up front so testFilter can be called repeatedly. Throws RuntimeException on
		// a filter that cannot be parsed.
		filterRanges = parseFilter(filter, total, headers);
	}


	private void log(String s) {
		NFDebug.print(debugLevel, this.getClass().getName() + ": " + s);		
	}	

  
	/**
	 * The filter to try on an individual number
	 */
	public boolean testFilter(int index) {
		if (filterRanges == null)
			return false;
		for (int k=0; k < filterRanges.size(); k++) {
			RangeFilter filter = (RangeFilter) filterRanges.elementAt(k);
			if (index >= filter.getStart() && index <= filter.getStop() && (index - filter.getStart()) % filter.getIncrement() == 0)
				return true;
		}
		return false;
	}
	
	
	/**
	 * Converts the string representation into individual filters.
	 * @param filter The filter to parse
	 * @param total The total number of elements in the filter
	 * @return A Vector containing the individual filters.
	 * @throws RuntimeException Thrown whenever the filter cannot be parsed.  The attempted filter is returned as the string of the exception.
	 */

	private Vector parseFilter(String filter, int total, Object[] headers) {
		// total is the highest valid index, not a count. Callers pass length-1, so 5 rows give 4.
		// Negative values become 0.
		if (total < 0)
			total = 0;
		Vector filters = new Vector();
		// A null filter selects every index from 0 to total.
		if (filter == null) {
			// No filter, so show everything
			filters.addElement(new RangeFilter(0, total));
			return filters;
		}

		// Header names are turned into indices before any numeric parsing.
		String newFilter = filter.equals(UNDEFINED) ? filter : checkForLiteral(filter, headers);

		// Run the filter through the processor
		StringTokenizer tokenizer = new StringTokenizer(newFilter, ",");
		String currentFieldBeingProcessed = "";
		try {
			int previousStopFilter = -1;
			boolean isThisAnErrorFilter;
			RangeFilter currentFilter = null;
			while (tokenizer.hasMoreTokens()) {
				isThisAnErrorFilter = false;
				currentFieldBeingProcessed = tokenizer.nextToken().trim();
				boolean required = true;
				// A trailing "?" marks the field optional: out-of-range or empty ranges are
				// skipped instead of throwing.
				if (currentFieldBeingProcessed.endsWith("?")) {
					currentFieldBeingProcessed = currentFieldBeingProcessed.substring(0, currentFieldBeingProcessed.length()-1);
					required = false;
				}

				// Need to process what type of filter this is.  Single number, range, or range increment
				currentFilter = processToken(currentFieldBeingProcessed, total);

				// Need to verify that the filter is okay.
				// Check that the number of available rows/columns is not less than the minimum specified in the filter.
				if (currentFilter.getStop() > total) {
						log("Bad filter field: " + newFilter + 
							".  Stop index greater than maximum index of data.  Adjusting to maximum index.");
						currentFilter.setStop(total);
				}
				if (currentFilter.getStart() > total) {
					if (!required) {
						// Optional field outside the data, skip it.
						isThisAnErrorFilter = true;
					}
					else
					{
						log("Bad filter field: " + newFilter + ".  Start index greater than maximum index of data.");
						throw new RuntimeException("Bad filter field: " + newFilter + 
							".  Start index greater than maximum index of data.");
					}
				}
				if (currentFilter.getStart() > currentFilter.getStop()) {
					if (!required) {
						// Optional field with an empty range, skip it.
						isThisAnErrorFilter = true;
					}
					else
					{
						log("Bad filter field: " + newFilter + ". Start index greater than stop index.");
						throw new RuntimeException("Bad filter field: " + newFilter + ". Start index greater than stop index.");
					}
				}
				// Verify that the start/stop values are non-negative
				if (!isThisAnErrorFilter) {
					// Negative indices are rejected. "-3" reaches here as a single number, because
					// a hyphen at position 0 is not read as a range.
					if (currentFilter.getStart() >= 0 && currentFilter.getStop() >= 0) {
						if (currentFilter.getStart() >= previousStopFilter) {
							previousStopFilter = currentFilter.getStop();
							filters.addElement(currentFilter);
						} else {
							log("Bad filter at token: " + currentFieldBeingProcessed);
							throw new RuntimeException("Bad filter field.  Overlapping fields or not sequential" + newFilter);
						}
					} else {
						log("Illegal filter:" + newFilter);	
						throw new RuntimeException("Bad filter field:" + currentFieldBeingProcessed + ".");
					}
				}
			} // end of processing tokens
		} catch (NumberFormatException exc) {
			// Check for the "undefined" string, in which case we are going to return null.
			if (newFilter.equals(this.UNDEFINED)) {
				log("undefined found.  No data returned.");
				throw new RuntimeException(UNDEFINED);
			}
			log("Illegal filter:" + newFilter);
			throw new RuntimeException("Bad filter field:" + currentFieldBeingProcessed + ".");
		}
		// Check for no rows/columns
		if (filters.size() == 0)
			filters.addElement(new RangeFilter(0, total));
		return filters;
	}
	
	protected RangeFilter processToken(String token, int totalElements) {
		RangeFilter currentFilter;
		// "-" is tested before "*". indexOf(...) > 0 means a leading sign is never read as a
		// separator.
		if (token.indexOf("-") > 0) {
			currentFilter = this.processRangeBetweenTwoNumbers(token);
		} else if (token.indexOf("*") > 0) {
			currentFilter = this.processRangeFromStartNumber(token, totalElements);
		} else
			currentFilter = this.processSingleNumber(token);
		return currentFilter;
	}

	
	/**
	 * Utility method to check if a string has text, letters or punctuation
	 */
	static public boolean hasLiterals(String filter)
	{
		boolean isMatch=false;
		try {
			// Matches any character other than digits, hyphen, comma, colon, "?", "*" or
			// whitespace. "Plan1,Plan2" matches; "0-3,5*:2" does not.
			org.apache.regexp.RE regex = new org.apache.regexp.RE("[^0-9\\-,:\\?\\*\\s]"); // includes escape chars for hyphen and qmark
			isMatch = regex.match(filter);
		} catch (org.apache.regexp.RESyntaxException exc) {
			exc.printStackTrace();
		}
		return isMatch;
	}

	
	/**
	 * <p>Method that checks for string-type column headers
	 * and returns a string of numerals
	 */
	protected String checkForLiteral(String filter, Object[] headers)
	{
		String replacedFilter = filter;
		// Once any literal is present, the whole filter is rebuilt from header matches only.
		// Tokens are not trimmed, and tokens matching no header vanish. Headers [Month, Plan1,
		// Plan2] with "Plan1,Plan2" give "1,2".
		if (hasLiterals(filter))	
		{
			StringBuffer newFilter = new StringBuffer();
			StringTokenizer tokenizer = new StringTokenizer(filter, ",");
			String currentToken = null;
			String separator = "";
			while (tokenizer.hasMoreTokens()) {
				currentToken = tokenizer.nextToken();
				for (int i=0; i < headers.length; i++) {
					if (currentToken.equals(headers[i])) {
						newFilter.append(separator);
						newFilter.append(i);
						separator = ",";
					}
				}
			}
			replacedFilter = newFilter.toString();
		}
		return replacedFilter;
	}
	
	/**
	 * Process a single number token.
	 * @param token The single number token
	 * @return The filter
	 */
	protected RangeFilter processSingleNumber(String token) {
		int currentInt = Integer.parseInt(token);
		return new RangeFilter(currentInt, currentInt, 1);
	}
	
	/**
	 * Process a range token.
	 * @param token The range token.
	 * @return The filter for the token.
	 */
	protected RangeFilter processRangeBetweenTwoNumbers(String token) {
		int starting = Integer.parseInt(token.substring(0, token.indexOf("-")).trim());
		int stopping = Integer.parseInt(token.substring(token.indexOf("-") + 1).trim());
		return new RangeFilter(starting, stopping, 1);
	}
	
	/**
	 * Process a range from start number token.
	 * @param token The token to process
	 * @param endIndex The ending index value to use
	 * @return The filter for the token
	 */
	protected RangeFilter processRangeFromStartNumber(String token, int endIndex) {
		// The range always runs to the last index. With total 10, "2*:3" selects 2, 5 and 8.
		int starting = Integer.parseInt(token.substring(0, token.indexOf("*")).trim());
		int stopping = 0;
		int incrementAmount = 1;

		stopping = endIndex;
		
		if (token.indexOf(":") > 0) {
			incrementAmount = Integer.parseInt(token.substring(token.indexOf(":") + 1).trim());
		}
		// A step below 1 would never reach the stop index.
		if (incrementAmount < 1)
			throw new NumberFormatException(token);
		return new RangeFilter(starting, stopping, incrementAmount);
	}
	
	private int countIndices(Vector ranges) {
		int count = 0;
		for (int k=0; k < ranges.size(); k++) {
			RangeFilter filter = (RangeFilter) ranges.elementAt(k);
			// Per range, (stop-start)/increment+1 indices. 2..10 step 3 gives 8/3+1 = 3. This must
			// match the stepping loops in filterData and extractFilter, or they write past the
			// output.
			count += (filter.getStop() - filter.getStart()) / filter.getIncrement() + 1;
		}
		return count;
	}
	
	public Object[][] filterData(Object[][] original) {
		int k, m, n, u, v ;
		if (rowFilter == null && columnFilter == null)
			return original;
		// Locks on the input array, so concurrent calls on the same array run one at a time.
		synchronized (original) {
			if (original.length < 1)
				return original;
			Object[][] newData = null;

			Vector rowFilters = null;
			Vector colFilters = null;
			try {
				// Row 0 is included in the row indices. Row 0 also supplies the names for both row
				// and column filters.
				rowFilters = parseFilter(rowFilter, original.length-1, original[0]);
				colFilters = parseFilter(columnFilter, original[0].length-1, original[0]);
			} catch (RuntimeException exc) {
				// Only the UNDEFINED case is turned into a null result; other parse failures
				// propagate.
				if (exc.getMessage().equals(UNDEFINED))
					return null;
				else
					throw exc;
			}
			newData = new Object[countIndices(rowFilters)][countIndices(colFilters)];
			k=0;
			for (m=0; m < rowFilters.size(); m++) {
				RangeFilter currentRowFilter = (RangeFilter) rowFilters.elementAt(m);
				for (n=currentRowFilter.getStart(); n <= currentRowFilter.getStop(); n+=currentRowFilter.getIncrement(), ++k) {
					int j=0;
					for (u=0; u < colFilters.size(); u++) {
						RangeFilter currentColFilter = (RangeFilter) colFilters.elementAt(u);
						for (v=currentColFilter.getStart(); v <= currentColFilter.getStop(); v+=currentColFilter.getIncrement(), ++j) {
							try {
								// A read outside a short row is logged and leaves the output cell
								// null.
								newData[k][j] = original[n][v];
							} catch (ArrayIndexOutOfBoundsException exc) {
								log("Index out of bounds: Reading from row:" + n + " col:" + v + "where input size is " + original.length + "," + original[0].length);
								log("Index out of bounds: Writing to row:" + k + " col:" + j + "where output size is " + newData.length + "," + newData[0].length);
							}catch (NegativeArraySizeException exc) {
								log("Index out of bounds: Reading from row:" + n + " col:" + v + "where input size is " + original.length + "," + original[0].length);
								log("Index out of bounds: Writing to row:" + k + " col:" + j + "where output size is " + newData.length + "," + newData[0].length);
							}
						}
					}
				}
			}
			return newData;
		}
	}
	
	/**
	 * Maps column names in columnFilter to their indices without the literal check. Numeric tokens
	 * survive only if a header equals them. columnFilter must be non-null.
	 */
	public String headerToIndices(Object[] headers){
		StringBuffer newFilter = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(this.columnFilter, ",");
		String currentToken = null;
		String separator = "";
		while (tokenizer.hasMoreTokens()) {
			currentToken = tokenizer.nextToken();
			for (int i=0; i < headers.length; i++) {
				if (currentToken.equals(headers[i])) {
					newFilter.append(separator);
					newFilter.append(i);
					separator = ",";
				}
			}
		}
		return newFilter.toString();
	}
	
	/**
	 * The reverse mapping: "0-1" over [Month, Plan1, Plan2] gives "Month,Plan1".
	 */
	public String indicesToHeader(Object[] headers){
		int j;
		List filter = extractFilter(headers.length-1, headers);
		StringBuffer newFilter = new StringBuffer();
		String separator = "";
		for(Iterator it=filter.iterator(); it.hasNext();){
			j = ((Integer)it.next()).intValue();
			newFilter.append(separator);
			newFilter.append(headers[j]);
			separator = ",";
		}
		return newFilter.toString();
	}
	
	/**
	 * Expands each range into its individual indices, in range order and step order.
	 */
	protected List extractFilter(int total, Object[] headers){
		List filters = parseFilter(this.columnFilter, total, headers);
		List result = new ArrayList();
		for(Iterator it=filters.iterator(); it.hasNext();){
			RangeFilter rangeFilter = (RangeFilter)it.next();
			for(int i=rangeFilter.getStart(); i<=rangeFilter.getStop(); i+=rangeFilter.getIncrement()){
				result.add(new Integer(i));
			}
		}
		return result;
	}	
	
	public Object[][] processNDS(Object[][] data, Hashtable ndsParms, int whichSeries)
	{
		// The key suffix is only the series number, e.g. "rowFilter2" for series 2. Unsuffixed
		// keys are not consulted here.
		String suffix = "" + whichSeries;
		rowFilter = (String) ndsParms.get( this.ROWFILTER + suffix );
		columnFilter = (String) ndsParms.get( this.COLUMNFILTER + suffix );
		if (rowFilter == null && columnFilter == null)
			return data;
		debugLevel = 2097152L;
		// Currently processing all series at once.
		return this.filterData(data);		
	}
}
