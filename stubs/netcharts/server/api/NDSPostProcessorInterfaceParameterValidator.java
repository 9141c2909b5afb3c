package netcharts.server.api;

import java.util.Hashtable;

/**
 * Stand-in for the chart vendor's parameter validator interface, which is not available: only the
 * member that is called of the validators in telnovan.es.resources.
 */
public interface NDSPostProcessorInterfaceParameterValidator
{
	/** True when newValue is acceptable, given the other parameters in context. */
	public boolean validate(String newValue, Hashtable context);
}
