package netcharts.server.api;

/**
 * Stand-in for the chart vendor's parameter description interface, which is not available: only
 * the members that the ...Info classes in telnovan.es.resources implement.
 */
public interface NDSPostProcessorInterfaceParameterInfo
{
	public int getType();

	public String getParameter();

	public String getDescription();

	public String getDefaultValue();

	public String[] getOptionValues();

	public NDSPostProcessorInterfaceParameterValidator getValidator();
}
