/*
 * Drives the running server over HTTP through ServerFixture, covering static files, welcome-file
 * redirects, folder listings and the binary download servlet, each checked by status, headers and
 * body. ServerFixture.start is called before anything is written into its working folder. The
 * listing test changes a shared configuration value and restores it in finally, so later tests
 * still see listing allowed.
 */
package telnovan.es.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import telnovan.es.main.ServerFixture;
import telnovan.es.util.ConfigAccess;
import telnovan.es.util.NameValuePair;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Jobs 1 to 5 through the server that Main starts.
 */
public class TelnoVanServletTest
{
	protected static String body(HttpURLConnection connection) throws Exception
	{
		// Status 400 and above is read from the error stream, because getInputStream throws for
		// those codes.
		InputStream in = (connection.getResponseCode() < 400) ? connection.getInputStream() : connection.getErrorStream();
		return new String(in.readAllBytes(), "UTF-8");
	}

	@Test
	public void servesAFileWithItsTypeAndRefusesAMissingOne() throws Exception
	{
		ServerFixture.start();
		// The space in the file name is requested as %20, so the server must decode the path to
		// find the file.
		Files.write(new File(ServerFixture.s_workingDir, "root/projects/a b.html").toPath(), "<p>hello</p>".getBytes("UTF-8"));
		HttpURLConnection connection = ServerFixture.get("/projects/a%20b.html");
		assertEquals(200, connection.getResponseCode());
		assertTrue(connection.getContentType().startsWith("text/html"));
		assertEquals("<p>hello</p>", body(connection));

		connection = ServerFixture.get("/projects/missing.html");
		assertEquals(404, connection.getResponseCode());
		// The 404 page names the missing path.
		assertTrue(body(connection).contains("/projects/missing.html"));
	}

	@Test
	public void redirectsAFolderToItsWelcomeFileKeepingTheQuery() throws Exception
	{
		// The folder / redirects with 302 to index.html and keeps the query, still encoded as
		// x%20y.
		HttpURLConnection connection = ServerFixture.get("/?a=1&b=x%20y");
		assertEquals(302, connection.getResponseCode());
		String location = connection.getHeaderField("Location");
		assertTrue(location, location.endsWith("/index.html?a=1&b=x%20y"));
	}

	@Test
	public void listsAFolderAsAPageAndAsObjects() throws Exception
	{
		HttpURLConnection connection = ServerFixture.get("/projects/sample/");
		assertEquals(200, connection.getResponseCode());
		assertTrue(body(connection).contains("href=\"/projects/sample/sales.csv\""));

		// listing_mode=Object returns plain lines, one path per file in name order, each ending in
		// a newline.
		assertEquals("/projects/sample/readme.txt\n/projects/sample/sales.csv\n",
			body(ServerFixture.get("/projects/sample/?listing_mode=Object")));
	}

	@Test
	public void refusesAListingWithA500WhenListingIsNotAllowed() throws Exception
	{
		ServerFixture.start();
		// This parameter object is the one the server reads, so setting it takes effect without a
		// restart; finally puts it back even if the assertion fails.
		NameValuePair allow = (NameValuePair) ConfigAccess.getInstance().getParameters().get("AllowDirectoryListing");
		allow.setValue("false");
		try
		{
			assertEquals(500, ServerFixture.get("/projects/sample/").getResponseCode());
		}
		finally
		{
			allow.setValue("true");
		}
	}

	@Test
	public void downloadsATempFileAndRefusesOthers() throws Exception
	{
		File tmp = File.createTempFile("download", ".bin");
		tmp.deleteOnExit();
		Files.write(tmp.toPath(), new byte[] { 1, 2, 3 });
		String servlet = "/servlet/BinaryFileStreamerServlet";
		// The file is named only by its name inside the temp area, and displayName becomes the
		// download name in Content-Disposition.
		HttpURLConnection connection = ServerFixture.get(servlet + "?fileName=" + tmp.getName() + "&displayName=data.bin");
		assertEquals(200, connection.getResponseCode());
		assertEquals("attachment;filename=\"data.bin\"", connection.getHeaderField("Content-Disposition"));
		assertEquals(3, connection.getInputStream().readAllBytes().length);

		// A missing fileName, a path climbing with .., and a name that does not exist all give
		// 404.
		assertEquals(404, ServerFixture.get(servlet).getResponseCode());
		assertEquals(404, ServerFixture.get(servlet + "?fileName=..%2F..%2Fetc%2Fpasswd").getResponseCode());
		assertEquals(404, ServerFixture.get(servlet + "?fileName=no-such-file.bin").getResponseCode());
		// a folder of the temp area cannot be read as a file
		File folder = Files.createTempDirectory("download").toFile();
		folder.deleteOnExit();
		// A folder that does exist gives 500 instead of 404.
		assertEquals(500, ServerFixture.get(servlet + "?fileName=" + folder.getName()).getResponseCode());
	}
}
