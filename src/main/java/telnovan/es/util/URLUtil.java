/*
 * Wraps the JDK form encoder and decoder so that their results suit URL paths: spaces become %20,
 * "/" stays in paths, and "+" is taken literally when decoding.
 */
package telnovan.es.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes and decodes the parts of a URL as UTF-8.
 */
public class URLUtil
{
	/**
	 * Encodes a query key or value, or a path segment.
	 */
	public static String encode(String value)
	{
		return encode(value, false);
	}

	/**
	 * Encodes value; when isPath is true, the "/" separators stay as they are. A space becomes
	 * "%20", which holds in a path as well as in a query.
	 */
	public static String encode(String value, boolean isPath)
	{
		try
		{
			// URLEncoder writes a space as "+", while a "+" in the value is already "%2B", so only
			// spaces turn into "%20": "a b+c" gives "a%20b%2Bc".
			String encoded = StringUtil.replace("+", "%20", URLEncoder.encode(value, "UTF-8"));
			return isPath ? StringUtil.replace("%2F", "/", encoded) : encoded;
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return value;
		}
	}

	/**
	 * Decodes a path: "%xx" sequences are decoded, and a "+" stays a "+".
	 */
	public static String decode(String value)
	{
		try
		{
			// URLDecoder would read "+" as a space; escaping it first keeps "a+b" as "a+b", while
			// "a%20b" still gives "a b".
			return URLDecoder.decode(StringUtil.replace("+", "%2B", value), "UTF-8");
		}
		catch (Exception e)
		{
			return value;
		}
	}
}
