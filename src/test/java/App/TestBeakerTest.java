package App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestBeakerTest
{
	static final String HEADER = "Run#|Beaker#|# Equations|";
	
	/**
	 * Runs TestBeaker.main with the given standard input and returns what it printed.
	 */
	static String run(String stdin, String... args)
	{
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			System.setIn(new ByteArrayInputStream(stdin.getBytes()));
			System.setOut(new PrintStream(buffer, true));
			TestBeaker.main(args);
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString();
	}
	
	@Test
	public void learnsABeakerFromStandardInput()
	{
		String out = run("3\n2 0 + 1 1 > 1 2\n0\n", "-nsamp", "300", "-seed", "7");
		String[] lines = out.split("\n");
		int header = 0;
		while(!lines[header].startsWith(HEADER))
			header++;
		
		assertTrue(out.contains("-----------SETTINGS------------"));
		String[] row = lines[header + 1].split("\\|");
		assertTrue(lines[header + 1].startsWith("0|0|1|3|2|"));
		assertEquals(lines[header].split("\\|").length, row.length);
		assertEquals("300", row[5]);
		assertTrue(out.contains("|V|=3 |E|=2"));
		assertTrue(out.contains("SOLUTION FROM RUN # 0"));
	}
}
