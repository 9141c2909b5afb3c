package netcharts.util;

/**
 * Stand-in for the chart vendor's debug printer, which is not available. A message is printed to
 * standard error when its level's bits are switched on in the bit mask held by the system property
 * "netcharts.debug" (a decimal or 0x hexadecimal number; none by default).
 */
public class NFDebug
{
	public static void print(long level, String message)
	{
		if ((Long.decode(System.getProperty("netcharts.debug", "0")).longValue() & level) != 0)
			System.err.println(message);
	}
}
