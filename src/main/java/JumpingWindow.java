import java.util.LinkedList;

/**
 * Sliding count of events per first IP byte, kept in subwindows of fixed size. The newest
 * subwindow is at the head of the list and the oldest at the tail.
 */
public class JumpingWindow{

	int windowSizeW;
	int subwindowSize;
	// This saves the number of instances each IP has in the full window (counters from all subwindows)
	int[] counters;

	// linked will end up having M subwindows
	LinkedList<Subwindow> linked;

	public JumpingWindow(int windowSizeW, double epsilon){
		this.windowSizeW = windowSizeW;
		// Subwindow size is 2*epsilon*W, e.g. W = 10000 and epsilon = 0.01 give 200 events per
		// subwindow.
		this.subwindowSize = (int)(epsilon * 2 * windowSizeW);
		counters = new int[256];
		linked = new LinkedList<Subwindow>();
	}

	/**
	 * Add entry into window
	 * @param {int} current ip.
	 */
	void insertEvent(int srcIP){
		insertEventIndex(task1.getFirstByte(srcIP));
	}

	private void insertEventIndex(int index){
		// If linked is empty or the newest subwindow is full, add a new subwindow.
		if(linked.isEmpty() || linked.getFirst().isFull()){
			linked.addFirst(new Subwindow(subwindowSize));
		}
		// add element, with index being the first byte of the IP.
		linked.getFirst().insertEventIndex(index);

		// if the subwindow is full and too many subwindows exist, delete the last subwindow
		if(linked.getFirst().getCurrentSize() == subwindowSize && linked.size() * subwindowSize > windowSizeW + subwindowSize / 2){
			Subwindow oldest = linked.getLast();
			for(int i=0;i<256;i++){
				counters[i] -= oldest.getValue(i);
			}
			linked.removeLast();
		}
		// An item has been added. Add it to the counter.
		counters[index]++;
	}

	/**
	 * Estimate frequency for specific ip in last W1 events.
	 * @param {int} IP to query.
	 * @param {int} W1 < W. Query size.
	 * @return {int} estimated frequency
	 */
	int getFreqEstimation(int srcIP, int queryWindowSizeW1){
		return getFreqEstimationIndex(task1.getFirstByte(srcIP), queryWindowSizeW1);
  	}

	/**
	 * Walks from newest to oldest, summing whole subwindows that fit within W1. The first one that
	 * would overshoot adds half its count, rounded down, and ends the walk. Returns 0 when the
	 * list is empty or W1 <= 0.
	 */
	int getFreqEstimationIndex(int index, int queryWindowSizeW1){
		int currentSize = 0;
		int currentIndex = 0;
		int currentCount = 0;
		boolean done = false;
		Subwindow sub;
		while(!done && linked.size() > currentIndex && currentSize < queryWindowSizeW1){
			sub = linked.get(currentIndex);
			if(currentSize + sub.getCurrentSize() <= queryWindowSizeW1){
				currentCount += sub.getValue(index);
				currentSize += sub.getCurrentSize();
				currentIndex++;
			}else{
				currentCount += sub.getValue(index)/2;
				done = true;
			}
		}
		return currentCount;
  	}

	/**
	 * Estimate frequency for specific ip in last W events.
	 * @param {int} IP to query.
	 * @return {int} estimated frequency
	 * Estimate max error = epsilon W
	 */
	int getFreqEstimation(int srcIP){
		return getFreqEstimationIndex(task1.getFirstByte(srcIP));
	}

	int getFreqEstimationIndex(int index){
		// When stored events exceed W, the oldest subwindow is only partly inside the window. Its
		// count is rounded up at half and removed, keeping the rounded-down half, e.g. val = 5
		// removes 3.
		if(!linked.isEmpty() && linked.getFirst().getCurrentSize() + subwindowSize*(linked.size()-1) > windowSizeW){
			// window does not contain all the actual window
			int val = linked.getLast().getValue(index);
			return counters[index] - (val - val/2);
		}
		return counters[index];
	}

  /**
	 * Class for a subwindow, with an array of counters, the current size and the maximum size of the window.
	 */
  private class Subwindow{
	  /**
	   * One counter per first byte, 0..255.
	   */
	  int[] counters = new int[256];
	  int currentSize = 0;
	  int maxSize;

	  /**
  	 * Constructor
  	 * @param {int} max Size of the subwindow
  	 */
	  public Subwindow(int size){
		  maxSize = size;
	  }

	  /**
  	 * Add IP to window, and increase current size.
		 * First byte of the IP (0-255) is passed as parameter
  	 * @param {int} first byte of the IP to add to the window.
  	 */
	  public void insertEventIndex(int index){
		  counters[index]++;
		  currentSize++;
	  }

	  /**
		 * Get counter of an ip in the window
		 * @param {int} first byte of the IP address query.
		 * @return {int} counter.
		 */
	  public int getValue(int index){
		  return counters[index];
	  }

	  /**
		 * Check if the window is full
		 * @return {boolean} check if the window is full
		 */
	  public boolean isFull(){
		  if(currentSize >= maxSize)return true;
		  return false;
	  }

	  /**
		 * Get current size of the window
		 * @return {int} current size
		 */
	  public int getCurrentSize(){
		  return currentSize;
	  }
  }
}
