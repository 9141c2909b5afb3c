/*
 * Does literal, non-regex string replacement, used for expanding settings, adjusting URLs and
 * escaping HTML.
 */
package telnovan.es.util;

/**
 * String helpers.
 */
public class StringUtil
{
	/**
	 * Replaces every occurrence of target in source with replacement.
	 */
	public static String replace(String target, String replacement, String source)
	{
		// A null source comes back null, and an empty target changes nothing, which also keeps the
		// loop from never advancing.
		if ((source == null) || (target == null) || (target.length() == 0))
			return source;
		StringBuffer result = new StringBuffer();
		int start = 0;
		int index;
		while ((index = source.indexOf(target, start)) >= 0)
		{
			result.append(source.substring(start, index));
			result.append(replacement);
			// The search resumes after the matched text, so matches never overlap: replacing "aa"
			// with "b" in "aaa" gives "ba".
			start = index + target.length();
		}
		result.append(source.substring(start));
		return result.toString();
	}
}
