/*
 * A count-min sketch of d rows with w counters each: insert bumps one cell per row, and getCount
 * returns the smallest of the value's d cells, so collisions can only raise the estimate.
 */
import java.util.Random;

public class CM{
	private int w;
	private int d;
	private int[][] counts = null;
	private int[][] hashCoefficients = null;

	public CM(int w, int d){
		this.w = w;
		this.d = d;
		Random rand = new Random();
		hashCoefficients = new int[d][];
		for(int i = 0; i < d; i++){
			hashCoefficients[i] = new int[2];
			for(int j = 0; j < 2; j++)
				hashCoefficients[i][j] = rand.nextInt() % 1000;
		}
		counts = new int[d][];
		for(int i = 0; i < d; i++){
			counts[i] = new int[w];
			for(int j = 0; j < w; j++)
				counts[i][j] = 0;
		}
	}

	public void insert(long value){
		for(int i = 0; i < d; i++)
			counts[i][getSpot(i, value)]++;
	}

	public int getCount(long value){
		// With d of zero, no row lowers this start, and Integer.MAX_VALUE is returned.
		int current = Integer.MAX_VALUE;
		for(int i = 0; i < d; i++)
			current = Math.min(current, counts[i][getSpot(i, value)]);
		return current;
	}

	private int getSpot(int currentHash, long value){
		long spot = hashCoefficients[currentHash][0] +
			hashCoefficients[currentHash][1] * value;
		spot %= w;
		return (int) (spot % w + w) % w;
	}
}
