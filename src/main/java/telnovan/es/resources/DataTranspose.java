/*
 * Transposes a two-dimensional array so row i, column j becomes row j, column i; a 2x3 input
 * yields 3x2.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterface;

public class DataTranspose implements NDSPostProcessorInterface
{
	@SuppressWarnings("rawtypes")
	public Object[][] processNDS(Object[][] data, Hashtable params,
			int indexOfDataSet) {
		
		if (data == null || data.length < 1 || data[0] == null || data[0].length < 1) {
			return data;
		}
		
		Object[][] returnValue = new Object[data[0].length][data.length];
		
		for (int i=0; i<data.length; i++) {
			for (int j=0; data[i] != null && j<data[i].length; j++) {
				// The result size comes from the first row, so cells beyond its length are dropped
				// and null rows leave nulls.
				if (j < returnValue.length && i < returnValue[j].length) {
					returnValue[j][i] = data[i][j];
				}
			}
		}
		
		return returnValue;
	}
}
