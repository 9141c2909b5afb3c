package netcharts.server.api;

/**
 * Stand-in for the chart vendor's post-processor description interface, which is not available:
 * only the members that are called of the ...Info classes in telnovan.es.resources.
 */
public interface NDSPostProcessorInterfaceInfoV2
{
	public String getName();

	/** True when the parameter names carry the data-set index appended. */
	public boolean getIsIndexed();

	public NDSPostProcessorInterfaceParameterInfo[] getParameters();
}
