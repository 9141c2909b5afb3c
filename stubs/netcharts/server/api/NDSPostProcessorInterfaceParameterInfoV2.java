package netcharts.server.api;

/**
 * Stand-in for the chart vendor's second parameter description interface, which is not available:
 * only the member that is called of the ...Info classes in telnovan.es.resources.
 */
public interface NDSPostProcessorInterfaceParameterInfoV2 extends NDSPostProcessorInterfaceParameterInfo
{
	public String getDisplayName();
}
