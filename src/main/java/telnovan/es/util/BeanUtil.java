/*
 * Holds a string helper for bean-style method names.
 */
package telnovan.es.util;

/**
 * Bean helpers.
 */
public class BeanUtil
{
	/**
	 * Removes prefix from the start of name, so "getHostName" with "get" gives "HostName". A name
	 * without the prefix is returned unchanged.
	 */
	public static String removePrefix(String name, String prefix)
	{
		// A null name is returned as null.
		if ((name != null) && name.startsWith(prefix))
			return name.substring(prefix.length());
		return name;
	}
}
