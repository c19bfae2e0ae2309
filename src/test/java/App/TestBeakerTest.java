/*
 * Tests the TestBeaker command-line program end to end, and its Args option parser. The -help case
 * starts a separate JVM so that its exit status can be read. The other runs call main in this JVM
 * through run. run swaps standard input and output and restores them in a finally block. table
 * then keeps only the header and the numeric result rows of the captured text, each split on bars.
 */
package App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TestBeakerTest {
	/**
	 * table compares each line's start against this to tell the results header from the other
	 * printed text.
	 */
	static final String HEADER = "Run#|Beaker#|# Equations|";
	
	/**
	 * Runs TestBeaker.main with the given standard input and returns what it printed.
	 */
	static String run(String stdin, String... args) {
		// Both original streams are saved so that the finally block can put them back; otherwise
		// later tests would keep reading and printing through the swapped streams.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(stdin.getBytes()));
			// Auto-flush pushes each printed line into the buffer, so none is left inside the
			// PrintStream when main returns.
			System.setOut(new PrintStream(buffer, true));
			TestBeaker.main(args);
		}
		finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString();
	}
	
	/**
	 * The table rows, each split into its fields; the header is the first entry.
	 */
	static ArrayList<String[]> table(String out) {
		// A line such as "0|0|1|3|2|300" matches because it starts with two bar-separated
		// integers; the header is matched by its prefix instead.
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for(String line : out.split("\n"))
			if(line.startsWith(HEADER) || line.matches("\\d+\\|\\d+\\|.*"))
				rows.add(line.split("\\|"));
		return rows;
	}
	
	@Test
	public void helpListsTheVisibleFlagsAndExits() throws Exception {
		// The command is built from this JVM's java.home and class path, so the child process
		// finds the same classes.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "App.TestBeaker", "-help").redirectErrorStream(true).start();
		// Standard error is merged into this stream, so help text printed on either stream is
		// counted. Reading to the end before waitFor keeps a full pipe from stalling the child.
		String out = new String(p.getInputStream().readAllBytes());
		
		assertEquals(0, p.waitFor());
		assertTrue(out.contains("Available parameters:"));
		assertTrue(out.contains("-nsamp [int]") && out.contains("-heat [double]") && out.contains("-gibbs"));
		// Flags left out of the help listing must not appear in it.
		assertFalse(out.contains("-nchem") || out.contains("-neqn"));
	}
	
	@Test
	public void learnsABeakerFromStandardInput() {
		String out = run("3\n2 0 + 1 1 > 1 2\n0\n", "-nsamp", "300", "-seed", "7");
		ArrayList<String[]> rows = table(out);
		
		assertTrue(out.contains("-----------SETTINGS------------"));
		assertEquals(2, rows.size());
		assertEquals(rows.get(0).length, rows.get(1).length);
		// Only the first six fields are compared: run 0, beaker 0, one equation, then 3, 2 and the
		// 300 given by -nsamp.
		assertEquals("0|0|1|3|2|300", String.join("|", Arrays.copyOf(rows.get(1), 6)));
		assertTrue(out.contains("|V|=3 |E|=2"));
		assertTrue(out.indexOf("SOLUTION FROM RUN # 0") > out.indexOf("|V|=3 |E|=2"));
	}
	
	@Test
	public void aBeakerWithARefusedEquationIsIgnored() {
		// The first beaker's two equations each turn one chemical into the other; only the second
		// beaker should produce a table row.
		String out = run("2\n1 0 > 1 1\n1 1 > 1 0\n3\n2 0 + 1 1 > 1 2\n0\n", "-nsamp", "100");
		ArrayList<String[]> rows = table(out);
		
		assertTrue(out.contains("Created Beaker (1/2) ... Ignored"));
		assertEquals(2, rows.size());
		assertEquals("3", rows.get(1)[3]);
		assertFalse(out.contains("BEAKER # 1"));
	}
	
	@Test
	public void argsReadOptionValuesAndFallBackToDefaults() {
		// "-NSamp" shows that option names are matched without regard to case. The text "x" after
		// -lsamp is not a number, so the 0.7 default stays.
		Args given = new Args(new String[]{"-NSamp", "20", "-heat", "0.2", "-seed", "-gibbs", "-lsamp", "x"});
		given.setDefault(Args.I_SAMPLES, 9);
		given.setDefault(Args.D_HEAT, 0.5);
		given.setDefault(Args.I_SEED, 3);
		given.setDefault(Args.D_SAMPLING_THRESHHOLD, 0.7);
		
		assertEquals(20, given.getInt(Args.I_SAMPLES));
		assertEquals(0.2, given.getDouble(Args.D_HEAT), 0);
		// -seed has no number after it, so it stays unset and -gibbs is still read as a flag.
		assertEquals(3, given.getInt(Args.I_SEED));
		assertTrue(given.getBoolean(Args.B_GIBBS));
		assertEquals(0.7, given.getDouble(Args.D_SAMPLING_THRESHHOLD), 0);
		
		// -batch is the last argument and has no value after it, so its default of 1 is returned.
		Args last = new Args(new String[]{"-complex", "-batch"});
		last.setDefault(Args.I_BATCH, 1);
		assertEquals(1, last.getInt(Args.I_BATCH));
		assertTrue(last.getBoolean(Args.B_COMPLEX));
	}
}
