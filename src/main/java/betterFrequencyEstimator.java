import java.util.BitSet;
import java.util.Random;

/**
 * Answers frequency queries for keys. The Bloom filter turns keys that were never inserted into an
 * exact 0, and otherwise the count-min sketch gives an estimate that can only overcount. maxIP is
 * the assumed number of distinct keys used to size the filter.
 */
class betterFrequencyEstimator{
	private static final int maxIP = 400000;

	Bloom bloom;
	CM cm;

	public betterFrequencyEstimator(int availableSpace, float pr1, float epsilon, float pr2) throws InsufficientMemoryException{
		// Here, we will use both a Bloom and CM estimation
		// We will use Bloom's for if the element is contained. CM will be used to check the frequency estimation
		int m = (int) Math.ceil(maxIP * Math.log(pr1) / Math.log(Math.pow(1/2.0, Math.log(2))));
		// The optimal k is ln2*m/n. For the numbers above that is about 3.32, rounded up to 4.
		int k = (int) Math.ceil(Math.log(2.0) * m / maxIP);
		// using values from pr2 and epsilon to get CM values
		int w = (int) Math.ceil(Math.E / epsilon);
		// For pr2 = 0.9, ln(10) is about 2.30, so d = 3.
		int d = (int) Math.ceil(Math.log(1/(1-pr2)));

		// Get the BloomFilter's size
		int bloomSize = m/8;
		// Calculate the CountMin's size, 1 integer in Java = 4 bytes
		int CMSize = 4 * w * d;

		// Check if enough space has been given to create both structures
		if(bloomSize + CMSize > availableSpace){
			throw new InsufficientMemoryException("Not enough memory available to construct the betterFrequencyEstimator");
		}else{
			bloom = new Bloom(k, m);
			cm = new CM(w, d);
		}
	}

	// The int methods are just wrappers
	void addArrival(int key){
		// Widens to unsigned so keys whose first octet is 128 or more hash as positive values.
		addArrivalLong(task2.toUnsignedLong(key));
	}

	void addArrivalLong(long key){
		bloom.insertValue(key);
		cm.insert(key);
	}

	int getFreqEstimation(int key){
		return getFreqEstimationLong(task2.toUnsignedLong(key));
	}

	int getFreqEstimationLong(long key){
		// check if the item is present in the Bloom filter
		// if not, return 0;
		if(!bloom.isValuePresent(key)){
			return 0;
		}

		// IP is present, return estimation from CM
		return cm.getCount(key);
	}

	/**
	 * Within this class the name resolves to this inner type, not the top-level exception of the
	 * same name.
	 */
	public class InsufficientMemoryException extends Exception {

		private static final long serialVersionUID = 4068825087030593316L;

		public InsufficientMemoryException(String message){
			super(message);
		}
	}

	/**
	 * Inner class, so instances exist only through an enclosing estimator.
	 */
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
				counts[i][hash(i, value)]++;
		}

		public int getCount(long value){
			int current = Integer.MAX_VALUE;
			for(int i = 0; i < d; i++)
				current = Math.min(current, counts[i][hash(i, value)]);
			return current;
		}

		// same hash function used in the case of Sketches
		private int hash(int currentHash, long value){
			long spot = hashCoefficients[currentHash][0] +
				hashCoefficients[currentHash][1] * value;
			spot %= w;
			return (int) (spot % w + w) % w;
		}
	}
}
