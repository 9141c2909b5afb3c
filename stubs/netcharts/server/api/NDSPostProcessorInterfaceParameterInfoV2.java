package netcharts.server.api;

/**
 * Stand-in for the chart vendor's second parameter description interface, which is not available:
 * only the members that the ...Info classes in telnovan.es.resources implement.
 */
public interface NDSPostProcessorInterfaceParameterInfoV2 extends NDSPostProcessorInterfaceParameterInfo
{
	public boolean removeParameterIfEmpty();

	public String getDisplayName();

	public String getCustomConfigurationClass(String type);
}
