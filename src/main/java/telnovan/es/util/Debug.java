/*
 * A single process-wide static, read again on every use; tests that change it must restore it.
 */
package telnovan.es.util;

/**
 * Holds the server's working directory: the folder of the configuration file, and what
 * "$WORKING_DIR" stands for in the settings. Main sets it at start.
 */
public class Debug
{
	public static String m_workingDir = ".";
}
