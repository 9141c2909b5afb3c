package netcharts.server.api;

import java.util.Hashtable;

/**
 * Stand-in for the chart vendor's post-processor description interface, which is not available:
 * only the members that the ...Info classes in telnovan.es.resources implement.
 */
public interface NDSPostProcessorInterfaceInfoV2
{
	public String getName();

	public String getDescription();

	public String getCategory();

	public String getSubCategory();

	/** True when the parameter names carry the data-set index appended. */
	public boolean getIsIndexed();

	public NDSPostProcessorInterfaceParameterInfo[] getParameters();

	public Hashtable getAdditionalParameters();
}
