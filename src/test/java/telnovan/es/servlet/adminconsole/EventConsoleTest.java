/*
 * Drives the admin console's scheduled e-mail pages through a ConsoleClient and checks both the
 * returned HTML and the records read back with InternalEventDatabase. Every save goes through
 * save(), which posts the whole form together with the page the form came from, so the id written
 * into that page goes back with the post. Each new InternalEventDatabase sees what the console
 * stored, and the store is not emptied first, so the validation test counts events before and
 * after rather than expecting none. A form page that was accepted once is refused when posted
 * again, and the last steps depend on that.
 */
package telnovan.es.servlet.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import telnovan.es.db.EventRecord;
import telnovan.es.db.InternalEventDatabase;
import telnovan.es.db.URLEventRecord2;

import java.net.URLDecoder;

import org.junit.Test;

/**
 * Job 13: scheduled e-mail events of a file, created, listed, edited and deleted through the
 * console.
 */
public class EventConsoleTest
{
	/**
	 * Posts the full event form with a fixed file, a 03:30 PM time, the admin user and one outside
	 * address as recipients, and only the scheme, dates, action and owner left to the caller. The
	 * id is taken from the given page, so a form for a new event and a form for an existing event
	 * are both saved through this one call.
	 */
	protected static String save(ConsoleClient client, String page, String scheme, String start, String stop, String action, String owner) throws Exception
	{
		// The leading greedy .* makes the pattern take the last name="id" input on the page; if
		// the page has none, replaceFirst returns the whole page unchanged and that is posted as
		// the id.
		return client.submit(page, "/admin/saveEvent.do", "id", page.replaceFirst("(?s).*name=\"id\" value=\"([^\"]*)\".*", "$1"),
			"file", "/projects/sample/sales.csv", "isChart", "false", "url", "/projects/sample/sales.csv",
			"scheme", scheme, "startDate", start, "stopDate", stop, "hour", "03", "minute", "30", "ampm", "PM",
			"action", action, "owner", owner, "subject", "Sales", "message", "", "recipientUsers", "admin",
			"miscRecipients", "boss@example.com");
	}

	@Test
	public void createsListsEditsAndDeletesAnEvent() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String browser = client.get("/admin/navigateFileSystem.do?path=/projects/sample/");
		String page = client.get(ConsoleClient.link(browser, "Schedule an e-mail", "sales.csv"));
		// The form opened from the file browser arrives with the chosen file already in its url
		// field.
		assertTrue(page.contains("name=\"url\" size=\"50\" value=\"/projects/sample/sales.csv\""));
		page = save(client, page, "WEEKLY", "03/10/2027", "12/31/2027", "EMAILLINK", "admin");
		String edit = ConsoleClient.link(page, "Edit", "sales.csv");
		// The id is pulled from the edit link's query string and URL-decoded, so an id written as
		// a%2Fb in the link is looked up as a/b.
		String id = URLDecoder.decode(edit.replaceFirst(".*[?&]id=([^&]*).*", "$1"), "UTF-8");
		// A list row shows the file, the scheme in lower case, both dates and the time on a
		// 24-hour clock, so 03:30 PM appears as 15:30.
		assertTrue(page.contains("<td>/projects/sample/sales.csv</td>\n<td>weekly</td>\n<td>03/10/2027</td>\n<td>12/31/2027</td>\n<td>15:30</td>"));
		EventRecord record = (EventRecord) new InternalEventDatabase().select(id);
		// The stored hour uses the 24-hour clock as well: hour 03 with PM gives 15.
		assertEquals(15, record.getHour().intValue());
		// A weekly event is stored with day -99, while the same event after the DAILY edit below
		// is stored with -1.
		assertEquals(-99, record.getDay().intValue());
		// The outside recipients end up in the record's m_data, which for this event is a
		// URLEventRecord2.
		assertTrue(((URLEventRecord2) record.m_data).m_miscRecipients.isValid("boss@example.com"));

		page = client.get(edit);
		// The edit form re-selects the stored scheme, and saving it with DAILY changes the record
		// under the same id instead of adding a new one.
		assertTrue(page.contains("value=\"WEEKLY\" checked=\"checked\""));
		page = save(client, page, "DAILY", "03/10/2027", "12/31/2027", "EMAILLINK", "admin");
		assertTrue(page.contains("<td>daily</td>"));
		assertEquals(-1, ((EventRecord) new InternalEventDatabase().select(id)).getDay().intValue());

		// Deleting takes two steps: the link found by the event's id= fragment opens a
		// confirmation page, and only the deleteEvent.do link on that page removes the record.
		page = client.get(ConsoleClient.link(page, "Delete", edit.replaceFirst(".*[?&](id=[^&]*).*", "$1")));
		assertTrue(page.contains("Delete the scheduled e-mail event " + id));
		page = client.get(ConsoleClient.link(page, "Delete", "deleteEvent.do"));
		assertFalse(page.contains(id));
		assertNull(new InternalEventDatabase().select(id));
		// Deleting the already removed id again gives an error page rather than a failure; the id
		// is passed still encoded, as it appeared in the link.
		page = client.get("/admin/deleteEvent.do?id=" + edit.replaceFirst(".*[?&]id=([^&]*).*", "$1"));
		assertTrue(page.contains("could not be deleted"));
	}

	/**
	 * Each refused save answers with the form and its messages, and that returned page is the one
	 * posted next; all failing checks are reported together, as the third save shows with three
	 * messages.
	 */
	@Test
	public void refusesAStopBeforeTheStartAndMailFieldsWithoutMail() throws Exception
	{
		ConsoleClient client = new ConsoleClient();
		String page = client.get("/admin/editEvent.do?file=/projects/sample/sales.csv");
		// The store may already hold events, so the count taken here is the baseline.
		int before = new InternalEventDatabase().selectAllRecords().size();
		page = save(client, page, "MONTHLY", "03/10/2027", "03/09/2027", "EMAILLINK", "admin");
		assertTrue(page.contains("The stop date is before the start date."));
		// With action NONE, the owner and recipients that save() always sends become errors,
		// although the dates are now equal and pass.
		page = save(client, page, "MONTHLY", "03/10/2027", "03/10/2027", "NONE", "admin");
		assertTrue(page.contains("Owner must be empty when no e-mail is sent."));
		assertTrue(page.contains("Recipients must be empty when no e-mail is sent."));
		// An empty scheme, a start date in yyyy-MM-dd form and an empty owner with an e-mail
		// action fail three separate checks at once.
		page = save(client, page, "", "2027-03-10", "03/10/2027", "EMAILLINK", "");
		assertTrue(page.contains("Execute is required."));
		assertTrue(page.contains("Start Date must have the form MM/dd/yyyy."));
		assertTrue(page.contains("Owner is required when an e-mail is sent."));
		// None of the refused saves stored anything.
		assertEquals(before, new InternalEventDatabase().selectAllRecords().size());

		// the form sent again after its save, before the list is shown
		page = client.get("/admin/editEvent.do?file=/projects/sample/sales.csv");
		// Stopping at the redirect means the first save ends without fetching another page; the
		// count check below shows that the first post was stored once and the second, refused,
		// stored nothing.
		client.m_followRedirects = false;
		save(client, page, "MONTHLY", "03/10/2027", "03/10/2027", "EMAILLINK", "admin");
		page = save(client, page, "MONTHLY", "03/10/2027", "03/10/2027", "EMAILLINK", "admin");
		assertTrue(page.contains("This form was already submitted"));
		assertEquals(before + 1, new InternalEventDatabase().selectAllRecords().size());
	}
}
