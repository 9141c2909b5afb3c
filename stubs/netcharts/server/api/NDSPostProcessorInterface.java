package netcharts.server.api;

import java.util.Hashtable;

/**
 * Stand-in for the chart vendor's post-processor interface, which is not available: only the
 * member that the post-processors in telnovan.es.resources implement.
 */
public interface NDSPostProcessorInterface
{
	/**
	 * Processes one data set. params holds the processor's parameters, named with the data-set
	 * index appended when the processor is indexed.
	 */
	public Object[][] processNDS(Object[][] data, Hashtable params, int index);
}
