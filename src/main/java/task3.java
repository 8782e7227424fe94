import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Builds the range filter from the full stream, then answers each range query true or false,
 * comma-separated, in out3.txt.
 */
public class task3 {
	public static void main(String[] args){
		// Create range Bloom filter Structure (once all elements are read, they're in the structure)
		rangeBF range = new rangeBF(0.1);
		StringBuilder builder = new StringBuilder();

		// Initialize queries and previous vars
		try(BufferedReader stream = new BufferedReader(new FileReader("file1.tsv"))){
			try(BufferedReader requests = new BufferedReader(new FileReader("task3_queries.txt"))){
				String line;
				String queryInfo;
				String[] array;

				// All events are inserted before any query, because answers cover the whole
				// stream.
				while((line = stream.readLine()) != null){
					array = line.split("\\t");
					// Insert element
					range.insertValue(ipToInt(array[0]));
				}
				while((queryInfo = requests.readLine()) != null){
					// Each query line is a low and a high IP separated by a tab, both inclusive.
					array = queryInfo.split("\\t");
					if(builder.length() > 0){
						builder.append(',');
					}
					// If a wrong value appears here, it will be a false positive, as false negatives can't happen.
					builder.append(range.existsInRange(ipToInt(array[0]), ipToInt(array[1])));
				}

				try{
					PrintWriter writer = new PrintWriter("out3.txt", "UTF-8");
					writer.println(builder.toString());
					writer.close();
				} catch(IOException e){
					// do nothing.
				}
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public static int ipToInt(String ip){
		String[] array = ip.split("\\.");
		return Integer.parseInt(array[3]) | Integer.parseInt(array[2]) << 8 | Integer.parseInt(array[1]) << 16 | Integer.parseInt(array[0]) << 24;
	}

	/**
	 * Maps negative ints to 2^32 plus the value, so IPs order numerically, e.g. -1 becomes
	 * 4294967295.
	 */
	public static long toUnsignedLong(int ip){
		long l = ip;
		if(l < 0)
			return (1L << 32) + l;
		return l;
	}
}
