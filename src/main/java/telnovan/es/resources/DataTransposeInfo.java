/*
 * Describes the "Transpose Data" post-processor to the netcharts server by name, description and
 * category. It declares no user parameters and no additional parameters.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;

public class DataTransposeInfo implements NDSPostProcessorInterfaceInfoV2
{
	
	public String getName()
	{
		return "Transpose Data";
	}

	public String getDescription()
	{
		return "Transposes the data such that rows become columns and columns " +
			   "become rows.";
	}

	public String getCategory()
	{
		return "Visual Mining";
	}
	
	public String getSubCategory()
	{
		return null;
	}
	
	public boolean getIsIndexed()
	{
		return true;
	}

	public NDSPostProcessorInterfaceParameterInfo[] getParameters()
	{
		// Null here means the transpose takes no configuration; DataTranspose ignores its
		// parameter table.
		return null;
	}
	
	public Hashtable getAdditionalParameters()
	{
		return null;
	}
}
