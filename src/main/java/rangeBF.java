import java.util.BitSet;
import java.util.Random;

/**
 * Dyadic range filter. Level i holds key / 2^i for i = 0..32, so every inserted key marks one
 * block at every level.
 */
class rangeBF{
	private static final int maxIP = 400000;
	private Bloom[] blooms;

	/**
	 * Constructor. Creates Bloom Filters.
	 * @param {double} probability p of false positives.
	 */
	public rangeBF(double pr){
		// Per-filter rate chosen so that 64 lookups together stay near pr: 1-(1-p)^64 = pr. For pr
		// = 0.1, p is about 0.00164.
		double p = 1 - Math.pow(1-pr, 1.0/(1 << 6));
		blooms = new Bloom[33];

		for(int i=0; i<33; i++){
			// Number of elements in each level is the power of the 2-IP elements which exist there
			double maxIPPerLayer = Math.min(maxIP, Math.pow(2, 32-i));
			int m = (int)(Math.ceil(maxIPPerLayer * Math.log(p) / Math.log(Math.pow(1/2.0, Math.log(2)))));
			int k = (int)(Math.ceil(Math.log(2) * m / maxIPPerLayer));
			blooms[i] = new Bloom(k, m);
		}
	}

	// Wrappers
	void insertValue(int key){
		insertValueLong(task3.toUnsignedLong(key));
	}

	/**
	 * The key is unsigned, so halving equals a right shift and yields the block index at the next
	 * level.
	 */
	void insertValueLong(long key){
		for(int i=0; i<33; i++){
			// insert into the BF corresponding to i-th level of tree
			blooms[i].insertValue(key);
			// update key
			key /= 2;
		}
	}

	boolean existsInRange(int l, int r){
		return existsInRangeLong(task3.toUnsignedLong(l), task3.toUnsignedLong(r), 32);
	}

	/**
	 * From the coarsest level down, finds the first block [i*2^level, (i+1)*2^level-1] lying
	 * wholly inside [l, r]. It tests that block, then recurses on the leftover parts on each side.
	 * Example: l = 5, r = 12 tests 8..11 at level 2, then 5..7 and 12..12.
	 */
	private boolean existsInRangeLong(long l, long r, int levelMax){
		// should not happen, but just in case
		if(l > r) return false;

		// start at the maximum level, and decrease from there
		for(int level=levelMax; level>=0; level--){
			// power is the IP range which is present per value in the current level
			// in level 0, power will be 1, in level 1, 2, in level 2, 4 ...
			long power = (long) Math.pow(2, level);

			// for every value between l and r in the current level, do the following
			for(long i=l/power; i<=r/power; i++){
				// if the block of value i is completely contained in the range,
				// check it and the remaining parts of the range on both sides
				if(l <= i*power && r >= (i+1)*power-1){
					// Any hit returns true. There are no false negatives, because an inserted
					// key's block was inserted at every level.
					if (blooms[level].isValuePresent(i) || existsInRangeLong(l, i*power-1, level) || existsInRangeLong((i+1)*power, r, level)) return true;
					return false;
				}
			}
		}
		// should never get to this
		return true;
	}

	// Bloom class
	public class Bloom{
		private int p = Integer.MAX_VALUE;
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
				array.set(hash(i, value));
		}

		public boolean isValuePresent(long value){
			// if any bit is not set to 1, return false
			for(int i = 0; i < k; i++)
				if(!array.get(hash(i, value)))
					return false;
			// if all bits are set to 1, return true;
			return true;
		}

		private int hash(int currentHash, long value){
			long spot = 0, val = 1;
			for(int i = 0; i < 2; i++){
				spot += hashCoefficients[currentHash][i] * val;
				val *= value;
			}
			spot %= p;
			return (int) (spot % m + m) % m;
		}
	}
}
