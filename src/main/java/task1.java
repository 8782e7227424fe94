import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Replays the event stream and answers windowed frequency queries. Estimates are written
 * comma-separated in query order.
 */
public class task1 {
	public static void main(String[] args){
		// Create Jumping Window
		JumpingWindow window = new JumpingWindow(10_000, 0.01);
		int count = 0;
		StringBuilder builder = new StringBuilder();

		// Initialize queries and previous vars
		try(BufferedReader stream = new BufferedReader(new FileReader("file1.tsv"))){
			try(BufferedReader requests = new BufferedReader(new FileReader("task1_queries.txt"))){
				String line;
				String[] array;
				int queryArrival = 0;
				int queriedIP = 0;
				int queryWindowSize = 0;

				while((line = stream.readLine()) != null){
					// A query with arrival n is answered after exactly n events are inserted.
					// Arrival 0 marks that no query is pending, so only arrivals above 0 produce
					// answers.
					if(count == queryArrival){
						if(queryArrival > 0){
							int estimation;
							// A window size of 0 means the full window W.
							if(queryWindowSize == 0){
								estimation = window.getFreqEstimation(queriedIP);
							}else{
								estimation = window.getFreqEstimation(queriedIP, queryWindowSize);
							}
							if(builder.length() > 0){
								builder.append(',');
							}
							builder.append(estimation);
						}
						String queryInfo = requests.readLine();
						// Once queries run out, queryArrival stays behind count, so nothing more
						// is answered. Queries past the end of the stream are never answered.
						if(queryInfo != null && !queryInfo.isEmpty()){
							array = queryInfo.split("\\t");
							queryArrival = Integer.parseInt(array[0]);
							queriedIP = ipToInt(array[1]);
							queryWindowSize = Integer.parseInt(array[2]);
						}
					}
					count++;
					array = line.split("\\t");
					// Insert event in the stream.
					window.insertEvent(ipToInt(array[0]));
				}
				try{
					PrintWriter writer = new PrintWriter("out1.txt", "UTF-8");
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

	public static int getFirstByte(int ip){
		// this will get the first byte (0-255) of the ip.
		// As the byte can be seen as signed or unsigned, we check if its value is negative or not
		// if its negative, we return 256 + the negative value to return the negative value as positive.
		int val = (ip & 0xff000000) >> 24;
		// Example: 0xC0A80001 shifts to -64, and adding 256 gives 192.
		if(val < 0) return 256 + val;
		return val;
	}
}
