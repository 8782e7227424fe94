/*
 * Replays file1.tsv as a stream into a betterFrequencyEstimator, answering the queries from
 * task2_queries.txt between arrivals, and writes the estimates, comma-separated, to out2.txt. Each
 * query names an arrival position and an IP, and its estimate is taken before that stream line is
 * inserted, so it covers only earlier arrivals.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class task2{
	public static void main(String[] args){
		betterFrequencyEstimator bfe;
		try {
			// 10MB, pr=0.1, epsilon=0.01, pr2=0.9
			bfe = new betterFrequencyEstimator(10_000_000, 0.1f, 0.01f, 0.9f);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int count = 0;
		StringBuilder builder = new StringBuilder();

		// Initialize queries and previous vars
		try(BufferedReader stream = new BufferedReader(new FileReader("file1.tsv"))){
			try(BufferedReader requests = new BufferedReader(new FileReader("task2_queries.txt"))){
				String line;
				String[] array;
				int queryArrival = 0;
				int queriedIP = 0;
				while((line = stream.readLine()) != null){
					// queryArrival starts at 0, so the first pass only loads the first query and
					// emits nothing; once the query file runs out, queryArrival stays behind count
					// and no further estimates are taken.
					if(count == queryArrival){
						if(queryArrival > 0){
							int estimation = bfe.getFreqEstimation(queriedIP);
							if(builder.length() > 0){
								builder.append(',');
							}
							builder.append(estimation);
						}
						String queryInfo = requests.readLine();
						if(queryInfo != null && !queryInfo.isEmpty()){
							array = queryInfo.split("\\t");
							queryArrival = Integer.parseInt(array[0]);
							queriedIP = ipToInt(array[1]);
						}
					}
					count++;
					array = line.split("\\t");
					// Insert event in the stream.
					bfe.addArrival(ipToInt(array[0]));
				}

				try{
					PrintWriter writer = new PrintWriter("out2.txt", "UTF-8");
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

	public static long toUnsignedLong(int ip){
		long l = ip;
		if(l < 0)
			return (1L << 32) + l;
		return l;
	}
}
