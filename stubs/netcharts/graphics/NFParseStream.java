package netcharts.graphics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the chart vendor's key generator, which is not available. The key stored for a
 * password is a one-way SHA-256 digest of the user name and the password, in hexadecimal.
 */
public class NFParseStream
{
	public static String genKeyString(String user, String password)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest((user + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuffer key = new StringBuffer();
			for (int i = 0; i < hash.length; i++)
				key.append(String.format("%02x", hash[i]));
			return key.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
