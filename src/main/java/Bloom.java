/*
 * A Bloom filter over long values: insertValue sets k bits picked by k random linear hashes in an
 * m-bit set, and isValuePresent is true only when all k bits are set, so values that were inserted
 * are always reported present, while others may be too.
 */
import java.util.BitSet;
import java.util.Random;

public class Bloom{
	private static int p = Integer.MAX_VALUE;
	private int[][] hashCoefficients = null;
	private BitSet array;
	private int k;
	private int m;

	public Bloom(int k, int m){
		Random rand = new Random();
		hashCoefficients = new int[k][];
		for(int i = 0; i < k; i++){
			hashCoefficients[i] = new int[2];
			for(int j = 0; j < 2; j++)
				hashCoefficients[i][j] = rand.nextInt() % p;
		}
		array = new BitSet(m);
		this.k = k;
		this.m = m;
	}

	public void insertValue(long value){
		for(int i = 0; i < k; i++)
			array.set(getSpot(i, value));
	}

	public boolean isValuePresent(long value){
		// if any bit is not set to 1, return false
		for(int i = 0; i < k; i++)
			if(!array.get(getSpot(i, value)))
				return false;
		// if all bits are set to 1, return true;
		return true;
	}

	private int getSpot(int currentHash, long value){
		long spot = 0, val = 1;
		for(int i = 0; i < 2; i++){
			spot += hashCoefficients[currentHash][i] * val;
			val *= value;
		}
		spot %= p;
		// Java's % keeps the dividend's sign, so adding m and reducing again maps a negative
		// remainder into 0..m-1, e.g. spot -7 with m 5 gives -2, then 3, then 3.
		return (int) (spot % m + m) % m;
	}
}
