package netcharts.server.api;

import java.util.Hashtable;

/**
 * Stand-in for the chart vendor's parameter validator interface, which is not available: only the
 * members that the ...Info classes in telnovan.es.resources implement.
 */
public interface NDSPostProcessorInterfaceParameterValidator
{
	/** True when newValue is acceptable, given the other parameters in context. */
	public boolean validate(String newValue, Hashtable context);

	/** True when the parameter applies, given the other parameters in context. */
	public boolean enable(String newValue, Hashtable context);
}
