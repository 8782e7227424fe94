/*
 * Unit tests that call the structures behind the tasks directly, without starting processes. They
 * check no false negatives, never counting below the true count, accuracy within 100 events after
 * more than one full window, unsigned reading of IPs at or above 128, refusal of too little space,
 * and whole and reversed range queries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class StructuresTest{

	@Test
	public void bloomHasNoFalseNegatives(){
		Bloom bloom = new Bloom(4, 10_000);
		Random rand = new Random(1);
		long[] values = new long[1000];
		for(int i = 0; i < values.length; i++){
			// Negative ints become values from 2^31 up to 2^32-1, so the upper half of the range
			// is covered too.
			values[i] = task2.toUnsignedLong(rand.nextInt());
			bloom.insertValue(values[i]);
		}
		for(long value : values)
			assertTrue(bloom.isValuePresent(value));
	}

	@Test
	public void cmNeverCountsBelowInsertedWhileAnotherSketchLives(){
		CM first = new CM(272, 5);
		// Value v is inserted v%7+1 times; for example, 10 gets 4 insertions.
		for(long value = 0; value < 1000; value++)
			for(int j = 0; j <= value % 7; j++)
				first.insert(value);
		// a second sketch, with fewer rows, must leave the first one's hashes alone
		CM second = new CM(272, 3);
		second.insert(12345L);
		for(long value = 0; value < 1000; value++)
			assertTrue(first.getCount(value) >= value % 7 + 1);
	}

	@Test
	public void jumpingWindowStaysWithinEpsilonWAfterMoreThanW(){
		JumpingWindow window = new JumpingWindow(10_000, 0.01);
		Random rand = new Random(2);
		int[] bytes = {7, 128, 255};
		// 25123 events is more than twice the window and not a multiple of it, so the window ends
		// part-way through a block.
		int[] firstBytes = new int[25_123];
		for(int i = 0; i < firstBytes.length; i++){
			firstBytes[i] = bytes[rand.nextInt(bytes.length)];
			// Shifting by 24 puts the chosen byte on top, so IPs starting with 128 or 255 are
			// negative ints.
			window.insertEvent(firstBytes[i] << 24 | rand.nextInt(1 << 24));
		}
		for(int b : bytes){
			// The key holds only the first byte, and the tolerance of 100 equals 0.01 × 10000.
			assertEquals(exactCount(firstBytes, 10_000, b), window.getFreqEstimation(b << 24), 100);
			assertEquals(exactCount(firstBytes, 3_000, b), window.getFreqEstimation(b << 24, 3_000), 100);
		}
	}

	// exact number of the last events whose first byte is b
	private static int exactCount(int[] firstBytes, int last, int b){
		int count = 0;
		for(int i = firstBytes.length - last; i < firstBytes.length; i++)
			if(firstBytes[i] == b)
				count++;
		return count;
	}

	@Test
	public void ipsAtOrAbove128AreReadUnsigned(){
		assertEquals(128, task1.getFirstByte(task1.ipToInt("128.0.0.1")));
		assertEquals(255, task1.getFirstByte(task1.ipToInt("255.255.255.255")));
		// 4294967295 is 2^32-1, the largest unsigned 32-bit value.
		assertEquals(4294967295L, task2.toUnsignedLong(task2.ipToInt("255.255.255.255")));
		assertEquals(2147483648L, task3.toUnsignedLong(task3.ipToInt("128.0.0.0")));
	}

	@Test(expected = betterFrequencyEstimator.InsufficientMemoryException.class)
	public void betterFrequencyEstimatorRefusesTooLittleSpace() throws Exception{
		new betterFrequencyEstimator(1_000, 0.1f, 0.01f, 0.9f);
	}

	@Test
	public void rangeBFWholeRangeAndReversedRange(){
		rangeBF range = new rangeBF(0.1);
		// As an int, high is -1, so the range only spans every address if the comparison is
		// unsigned.
		int low = task3.ipToInt("0.0.0.0"), high = task3.ipToInt("255.255.255.255");
		assertFalse(range.existsInRange(low, high));
		range.insertValue(task3.ipToInt("200.1.2.3"));
		assertTrue(range.existsInRange(low, high));
		assertFalse(range.existsInRange(high, low));
	}
}
