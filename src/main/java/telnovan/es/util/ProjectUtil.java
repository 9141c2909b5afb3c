/*
 * Sorts a path into one of the TYPE_ constants by its ending, using two parallel tables.
 */
package telnovan.es.util;

/**
 * Project file helpers.
 */
public class ProjectUtil
{
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_FOLDER = 1;
	public static final int TYPE_CHART_CDX = 2;
	public static final int TYPE_CHART_CDL = 3;
	public static final int TYPE_IMAGE = 4;
	public static final int TYPE_PAGE = 5;
	public static final int TYPE_DATA = 6;
	public static final int TYPE_TEXT = 8;
	public static final int TYPE_SCRIPT = 10;
	public static final int TYPE_STYLESHEET = 11;

	/**
	 * Row i lists the endings of TYPES[i], so the two arrays must keep the same length and order.
	 */
	protected static final String[][] EXTENSIONS = {
		{ ".cdx" }, { ".cdl" },
		{ ".gif", ".jpg", ".jpeg", ".png", ".svg" },
		{ ".html", ".htm", ".jsp" },
		{ ".nds", ".csv" },
		{ ".txt" }, { ".js" }, { ".css" } };
	/**
	 * The codes skip 7 and 9, so they are not array indices; TYPE_FOLDER and TYPE_UNKNOWN are
	 * decided outside the table.
	 */
	protected static final int[] TYPES = {
		TYPE_CHART_CDX, TYPE_CHART_CDL, TYPE_IMAGE, TYPE_PAGE, TYPE_DATA, TYPE_TEXT, TYPE_SCRIPT,
		TYPE_STYLESHEET };

	/**
	 * The type of the file at path, by its extension: a path ending in "/" is a folder, and an
	 * unknown extension gives TYPE_UNKNOWN. The extension is compared as given.
	 */
	public static int getFileType(String path)
	{
		if (path.endsWith("/"))
			return TYPE_FOLDER;
		// The first match in table order wins: "a.htm" gives TYPE_PAGE, "a.csv" gives TYPE_DATA,
		// and "a.cdx.txt" gives TYPE_TEXT.
		for (int i = 0; i < EXTENSIONS.length; i++)
			for (int j = 0; j < EXTENSIONS[i].length; j++)
				if (path.endsWith(EXTENSIONS[i][j]))
					return TYPES[i];
		return TYPE_UNKNOWN;
	}
}
