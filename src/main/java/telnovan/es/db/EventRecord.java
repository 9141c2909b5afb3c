/*
 * A record of one scheduled event that holds schedule fields, two calendar bounds, a type and a
 * nested data record. dup copies the calendars and the nested record, so a copy can be changed
 * freely.
 */
package telnovan.es.db;

import java.util.GregorianCalendar;

/**
 * EventRecord
 * 
 * A scheduled event, keyed by its id. The schedule ("MDHM" by month, day, hour and minute, or
 * "MWHM" by month, weekday, hour and minute) runs from the start date to the stop date; a month,
 * day or weekday of -1 or -99 is not used. m_data is what the event does, such as a
 * URLEventRecord2 (type "URL2").
 */
public class EventRecord extends Record
{
	private static final long serialVersionUID = 1L;

	protected String m_id;
	protected String m_schedule;
	protected int m_month;
	protected int m_day;
	protected int m_weekday;
	protected int m_hour;
	protected int m_minute;
	protected GregorianCalendar m_startDate;
	protected GregorianCalendar m_stopDate;
	protected String m_type;
	/**
	 * m_data is public and may be null.
	 */
	public RecordInterface m_data;

	/**
	 * @param weekday a Calendar day of the week, 1 for Sunday
	 * @param hour 0 to 23
	 */
	public EventRecord(String id, String schedule, int month, int day, int weekday, int hour, int minute,
	                   GregorianCalendar startDate, GregorianCalendar stopDate, String type, RecordInterface data)
	{
		m_id = id;
		m_schedule = schedule;
		m_month = month;
		m_day = day;
		m_weekday = weekday;
		m_hour = hour;
		m_minute = minute;
		m_startDate = startDate;
		m_stopDate = stopDate;
		m_type = type;
		m_data = data;
	}

	public String getPrimaryKey()
	{
		return m_id;
	}

	public String getId()
	{
		return m_id;
	}

	/**
	 * The numeric getters return boxed Integers made by Integer.valueOf, so -1 and -99 come back
	 * unchanged.
	 */
	public Integer getMonth()
	{
		return Integer.valueOf(m_month);
	}

	public Integer getDay()
	{
		return Integer.valueOf(m_day);
	}

	public Integer getWeekday()
	{
		return Integer.valueOf(m_weekday);
	}

	public Integer getHour()
	{
		return Integer.valueOf(m_hour);
	}

	public Integer getMinute()
	{
		return Integer.valueOf(m_minute);
	}

	public GregorianCalendar getStartDate()
	{
		// The stored calendar itself is returned, so changing it changes this record.
		return m_startDate;
	}

	public GregorianCalendar getStopDate()
	{
		return m_stopDate;
	}

	public RecordInterface dup()
	{
		// Both dates are cloned and therefore must be set; m_data may be null and then stays null
		// in the copy.
		return new EventRecord(m_id, m_schedule, m_month, m_day, m_weekday, m_hour, m_minute,
		                       (GregorianCalendar)m_startDate.clone(), (GregorianCalendar)m_stopDate.clone(),
		                       m_type, m_data == null ? null : m_data.dup());
	}
}
