/*
 * Each test runs a task's main class as a separate JVM in a temporary folder and reads the
 * comma-separated answers back from that task's output file. The `stream` helper builds the input
 * lines and `exactCount` recounts them directly for comparison. The same `size` always seeds the
 * same stream, so each run is repeatable.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Starts each program as a user does, in a folder holding file1.tsv and its queries, and reads its outN.txt
public class ProgramsTest{

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void task1StaysWithinEpsilonW(){
		String[] stream = stream(12_000);
		// Each task1 query is a time, an IP and a length, and is compared with the events just
		// before that time. With length 0 the test counts the full 10000 events, 1000..10999. With
		// length 3000 it counts 8500..11499.
		String[] out = run("task1", stream, "11000\t128.0.0.0\t0\n11500\t255.1.1.1\t3000\n");
		assertEquals(exactCount(stream, 1_000, 11_000, "128."), Integer.parseInt(out[0]), 100);
		assertEquals(exactCount(stream, 8_500, 11_500, "255."), Integer.parseInt(out[1]), 100);
	}

	@Test
	public void task2NeverCountsBelowAndGivesZeroForUnseenIP(){
		String[] stream = stream(3_000);
		// The IP comes from the stream itself, so its true count is at least one.
		String ip = ip(stream[0]);
		String[] out = run("task2", stream, "2000\t" + ip + "\n2500\t1.2.3.4\n");
		assertTrue(Integer.parseInt(out[0]) >= exactCount(stream, 0, 2_000, ip + "\t"));
		assertEquals("0", out[1]);
	}

	@Test
	public void task3FindsRangesHoldingAStreamIP(){
		String[] stream = stream(3_000);
		String ip = ip(stream[7]);
		// The third range runs from 128.x up to 255.x, so it only holds stream IPs if addresses of
		// 128 and above compare as unsigned.
		String[] out = run("task3", stream, ip + "\t" + ip + "\n10.0.0.0\t10.255.255.255\n128.2.0.5\t255.0.0.0\n");
		assertArrayEquals(new String[]{"true", "true", "true"}, out);
	}

	// random stream, the source IPs' first byte being 10, 128 or 255
	private static String[] stream(int size){
		Random rand = new Random(size);
		int[] bytes = {10, 128, 255};
		String[] lines = new String[size];
		for(int i = 0; i < size; i++)
			lines[i] = bytes[rand.nextInt(3)] + "." + rand.nextInt(4) + ".0." + rand.nextInt(256) + "\t8.8.8.8";
		return lines;
	}

	private static String ip(String line){
		return line.split("\t")[0];
	}

	// exact number of events from..to-1 whose line starts with prefix
	private static int exactCount(String[] stream, int from, int to, String prefix){
		int count = 0;
		for(int i = from; i < to; i++)
			if(stream[i].startsWith(prefix))
				count++;
		return count;
	}

	private String[] run(String task, String[] stream, String queries){
		try{
			Path dir = folder.getRoot().toPath();
			Files.write(dir.resolve("file1.tsv"), String.join("\n", stream).getBytes());
			Files.writeString(dir.resolve(task + "_queries.txt"), queries);
			// The child uses this JVM's java binary and classpath, and runs in the temporary
			// folder so relative file names resolve there.
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), task).directory(dir.toFile()).inheritIO().start();
			assertEquals(0, process.waitFor());
			// charAt(4) takes the digit from the task name, so "task1" reads out1.txt; split
			// yields one answer per query line, in order.
			return Files.readString(dir.resolve("out" + task.charAt(4) + ".txt")).trim().split(",");
		}catch(Exception e){
			throw new AssertionError(e);
		}
	}
}
