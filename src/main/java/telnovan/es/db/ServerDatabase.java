/*
 * Static helpers that return the server's fixed names for its system users, its group and its
 * application paths, and that read this machine's user list.
 */
package telnovan.es.db;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * ServerDatabase
 * 
 * The names that the server defines: its system users and group, and its applications, which
 * are URL paths (the root, and the projects and developer folders under it).
 */
public class ServerDatabase
{
	/**
	 * The file listing this machine's users, one "name:password:uid:gid:gecos:home:shell" a line.
	 */
	protected static final String PASSWD_FILE = "/etc/passwd";

	/**
	 * These names are fixed strings with no setting behind them.
	 */
	public static String getAdminUserName()
	{
		return "admin";
	}

	public static String getSchedulerUserName()
	{
		return "scheduler";
	}

	public static String getAnonymousUserName()
	{
		return "anonymous";
	}

	public static String getDeveloperGroupName()
	{
		return "developer";
	}

	public static String getRootApplicationName()
	{
		return "/";
	}

	public static String getProjectsApplicationName()
	{
		return "/projects/";
	}

	public static String getDeveloperApplicationName()
	{
		return "/developer/";
	}

	/**
	 * This machine's users as "name|full name" strings, the full name being the comment field of
	 * the user list up to its first comma.
	 */
	public static Vector getNativeUserListing() throws IOException
	{
		Vector users = new Vector();
		BufferedReader in = new BufferedReader(new FileReader(PASSWD_FILE));
		try
		{
			String line;
			while((line = in.readLine()) != null)
			{
				// The -1 limit keeps trailing empty fields, so a line with an empty comment field
				// still has its fields in place.
				String[] fields = line.split(":", -1);
				// Comment lines, lines with fewer than five fields and lines with an empty name
				// are skipped.
				if(line.startsWith("#") || fields.length < 5 || fields[0].length() == 0)
				{
					continue;
				}
				String fullName = fields[4];
				if(fullName.indexOf(',') != -1)
				{
					// For example, "u:x:1:1:Full Name,Office:/home/u:/bin/sh" gives "u|Full Name".
					fullName = fullName.substring(0, fullName.indexOf(','));
				}
				users.add(fields[0] + "|" + fullName);
			}
		}
		finally
		{
			in.close();
		}
		return users;
	}
}
