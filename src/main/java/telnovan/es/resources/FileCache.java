/*
 * Keeps one HttpResource per URL path, so that a file's bytes are read once and then reused. get
 * maps a path to its file under the servlet context, and purgeCache trims the cache by the total
 * bytes it holds. The map is static state shared by every request thread.
 */
package telnovan.es.resources;

import telnovan.es.util.ConfigAccess;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;

/**
 * The resources of the root directory, by URL path.
 */
public class FileCache
{
	/**
	 * Maps a URL path to its HttpResource; the Hashtable synchronizes each single get, put and
	 * remove.
	 */
	protected static Hashtable m_cache = new Hashtable();

	/**
	 * The resource of an existing file or folder under the root directory of context, else null.
	 */
	public static HttpResource get(ServletContext context, String uri) throws IOException
	{
		String path = context.getRealPath(uri);
		File file = (path == null) ? null : new File(path).getCanonicalFile();
		if ((file == null) || !file.exists())
		{
			// A path whose file is gone also drops its old cache entry, so a recreated file starts
			// with fresh content.
			m_cache.remove(uri);
			return null;
		}
		// Entries are keyed by the uri as given, not by the canonical file, so two spellings of
		// one path get two resources.
		HttpResource resource = (HttpResource) m_cache.get(uri);
		if (resource == null)
		{
			resource = new HttpResource(file, uri);
			m_cache.put(uri, resource);
		}
		return resource;
	}

	/**
	 * When the cached content is over MaxCacheSize bytes, drops the least recently used share
	 * CachePurgePercentage of the resources.
	 */
	public static synchronized void purgeCache() throws IOException
	{
		ConfigAccess config = ConfigAccess.getInstance();
		String maxSize = config.getValue("MaxCacheSize");
		String percentage = config.getValue("CachePurgePercentage");
		Vector resources = new Vector(m_cache.values());
		long size = 0;
		for (int i = 0; i < resources.size(); i++)
			size += ((HttpResource) resources.elementAt(i)).getSize();
		// Without MaxCacheSize nothing is ever purged, whatever the total.
		if ((maxSize == null) || (size <= Long.parseLong(maxSize.trim())))
			return;

		Collections.sort(resources, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return Long.compare(((HttpResource) a).getLastUsed(), ((HttpResource) b).getLastUsed());
			}
		});
		double share = (percentage == null) ? 1.0D : Double.parseDouble(percentage.trim());
		// The count is rounded up: 10 resources with a share of 0.25 drop 3, the three least
		// recently used. Without CachePurgePercentage the share is 1.0 and all are dropped.
		int count = (int) Math.ceil(resources.size() * share);
		for (int i = 0; i < count; i++)
			m_cache.values().remove(resources.elementAt(i));
	}
}
