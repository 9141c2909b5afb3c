/*
 * Loads the post-processor class named by the first argument and, when one exists, the class of
 * the same name with "Info" appended, then builds the parameter table that processNDS receives.
 * Arguments after the class and index that hold '=' past their first character become key=value
 * pairs; any other argument is taken as the input file, and the last such argument wins. Each
 * parameter the Info class lists is shown on standard error, checked by its validator and renamed
 * with the index when the Info class is indexed. The CSV rows read are passed to processNDS, and
 * its result is written back as CSV on standard output.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

/**
 * Does the data-source engine's part for one post-processor: shows it through its ...Info class
 * where one exists, refuses a value its parameter's validator rejects, appends the data-set index
 * to the keys the Info class lists when it is indexed (other keys go as given), calls processNDS
 * on a CSV table (an empty field is null) and prints the result as CSV on standard output.
 */
@SuppressWarnings("unchecked")
public class PostProcessorExample
{
	public static void main(String[] args) throws Exception
	{
		// Exit status 2 marks a usage error; status 1 marks a refused value or a failing
		// processNDS.
		if (args.length < 2)
		{
			System.err.println("usage: PostProcessorExample CLASS INDEX [key=value ...] [FILE.csv]  (no FILE: standard input)");
			System.exit(2);
		}
		// The class needs a no-argument constructor, and a class that does not implement
		// NDSPostProcessorInterface fails here with a ClassCastException.
		NDSPostProcessorInterface processor = (NDSPostProcessorInterface) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		int index = Integer.parseInt(args[1]);
		NDSPostProcessorInterfaceInfoV2 info = null;
		try
		{
			// Only ClassNotFoundException is caught, so an Info class that exists but is not an
			// NDSPostProcessorInterfaceInfoV2 ends the run with a ClassCastException.
			info = (NDSPostProcessorInterfaceInfoV2) Class.forName(args[0] + "Info").getDeclaredConstructor().newInstance();
		}
		catch (ClassNotFoundException e)
		{
			System.err.println(args[0] + ": no Info class, parameters are passed as given");
		}

		Hashtable given = new Hashtable();
		String file = null;
		for (int i = 2; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			// Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c"; with eq == 0
			// ("=x") the argument counts as the file name.
			if (eq > 0)
				given.put(args[i].substring(0, eq), args[i].substring(eq + 1));
			else
				file = args[i];
		}

		// The table starts as a copy of every given pair, so keys the Info class does not list
		// reach processNDS unchanged, and listed keys are moved to their final names below.
		Hashtable params = new Hashtable(given);
		NDSPostProcessorInterfaceParameterInfo[] infos = (info == null) ? null : info.getParameters();
		if (info != null)
			System.err.println(info.getName() + (info.getIsIndexed() ? " (indexed, data set " + index + ")" : ""));
		for (int i = 0; infos != null && i < infos.length; i++)
		{
			String key = infos[i].getParameter();
			String value = (String) given.get(key);
			String display = (infos[i] instanceof NDSPostProcessorInterfaceParameterInfoV2) ? ((NDSPostProcessorInterfaceParameterInfoV2) infos[i]).getDisplayName() : key;
			// An indexed Info class gets the index appended: key "col" with index 2 becomes
			// "col2".
			String name = info.getIsIndexed() ? key + index : key;
			System.err.println("  " + name + " (" + display + ") = " + (value == null ? "(not set)" : value));
			if (value == null)
				continue;
			NDSPostProcessorInterfaceParameterValidator validator = infos[i].getValidator();
			// The validator sees all given values under their unindexed names, so it can check one
			// value against another.
			if (validator != null && !validator.validate(value, given))
			{
				System.err.println("refused: " + key + "=" + value);
				System.exit(1);
			}
			// The key is removed before the put; when the Info class is not indexed, name equals
			// key and the put restores it.
			params.remove(key);
			params.put(name, value);
		}

		// With no file argument the rows come from standard input.
		BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
		Vector rows = new Vector();
		for (String line = in.readLine(); line != null; line = in.readLine())
			if (line.trim().length() > 0)
				rows.addElement(parseLine(line));
		in.close();
		Object[][] data = new Object[rows.size()][];
		rows.copyInto(data);

		Object[][] result = null;
		try
		{
			// Only runtime exceptions are reported here; a checked exception leaves main as it is.
			result = processor.processNDS(data, params, index);
		}
		catch (RuntimeException e)
		{
			System.err.println("processNDS failed: " + e.getMessage());
			System.exit(1);
		}
		if (result == null)
			System.err.println("(processNDS returned null)");
		for (int i = 0; result != null && i < result.length; i++)
		{
			StringBuffer out = new StringBuffer();
			// A null row prints as an empty line, and a null cell as an empty field.
			for (int j = 0; result[i] != null && j < result[i].length; j++)
			{
				String cell = (result[i][j] == null) ? "" : result[i][j].toString();
				// A cell holding a comma or a quote is quoted with its quotes doubled, so a"b is
				// written as "a""b".
				if (cell.indexOf(',') >= 0 || cell.indexOf('"') >= 0)
					cell = "\"" + cell.replace("\"", "\"\"") + "\"";
				out.append(j > 0 ? "," : "").append(cell);
			}
			System.out.println(out);
		}
	}

	// Splits one CSV line; a field may be quoted, with "" for a quote inside it.
	private static Object[] parseLine(String line)
	{
		Vector cells = new Vector();
		StringBuffer cell = new StringBuffer();
		boolean quoted = false;
		// The loop runs one step past the end, reading a '\n' sentinel there, so that the last
		// field is emitted by the end-of-line branch even when it is empty.
		for (int i = 0; i <= line.length(); i++)
		{
			char c = (i < line.length()) ? line.charAt(i) : '\n';
			// Inside a quoted field a doubled quote adds one quote and skips the second character.
			if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
			{
				cell.append('"');
				i++;
			}
			else if (c == '"' && (quoted || cell.length() == 0))
				quoted = !quoted;
			else if ((!quoted && c == ',') || i == line.length())
			{
				// An empty field becomes null, and so does a quoted empty field. Trace for
				// a,,"x,y": "a" is emitted at the first comma and null at the second; the quote
				// opens a field because the cell is empty; the comma inside is kept; the closing
				// quote toggles quoting off; the sentinel emits "x,y". A quote in the middle of an
				// unquoted field is kept as an ordinary character.
				cells.addElement(cell.length() == 0 ? null : cell.toString());
				cell.setLength(0);
			}
			else
				cell.append(c);
		}
		return cells.toArray();
	}
}
