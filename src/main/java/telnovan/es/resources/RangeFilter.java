/*
 * Holds the start, stop and step of one range, stored as given. The two-argument constructor uses
 * step 1, so RangeFilter(2, 5) covers 2, 3, 4 and 5. Only stop can change after construction.
 */
package telnovan.es.resources;

/**
 * One range of a DataFilter filter: the indices from start to stop, both included, taken every
 * increment indices.
 */
public class RangeFilter
{
	private int start;
	private int stop;
	private int increment;

	public RangeFilter(int start, int stop)
	{
		this(start, stop, 1);
	}

	public RangeFilter(int start, int stop, int increment)
	{
		this.start = start;
		this.stop = stop;
		this.increment = increment;
	}

	public int getStart()
	{
		return start;
	}

	public int getStop()
	{
		return stop;
	}

	public void setStop(int stop)
	{
		this.stop = stop;
	}

	public int getIncrement()
	{
		return increment;
	}
}
