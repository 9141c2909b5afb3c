package netcharts.server.api;

/**
 * Stand-in for the chart vendor's parameter description interface, which is not available: only
 * the members that are called of the ...Info classes in telnovan.es.resources.
 */
public interface NDSPostProcessorInterfaceParameterInfo
{
	public String getParameter();

	public NDSPostProcessorInterfaceParameterValidator getValidator();
}
