/*
 * Holds one window of a paged list, items from start up to end, and throttles requests for its
 * data and images. loadChunk asks the model for data, which arrives via setListData; loadImage
 * requests one item's image and queues a run pass that unloads stale images.
 */
package net.braritor.abba.ui.list;

import java.util.Vector;

import net.braritor.mobile.gui.DesktopPane;

class ListChunk implements Runnable {

	private static final long REQUEST_TIMEOUT = 10000; // 10 sec
	
	private final ListModel model;
	private final int start;
	private int end;
	private Vector listData;
	private long requestTime;
	/**
	 * Stops loadImage from queuing a second run pass before the pending one executes.
	 */
	private boolean invokedLater;
	private long[] imageRequestTimes;

	public ListChunk(int start, int size, ListModel model) {
		this.model = model;
		this.start = start;
		this.end = start+size;
	}
	
	public void setListData(Vector listData) {

		// Hands the previous vector back to the model before it is replaced.
		unloadChunk();
		
		this.listData = listData;
		imageRequestTimes = new long[listData.size()];
		end = start + listData.size();
	}

	public int getOffset() {
		return start;
	}

	public boolean containsElementAt(int index) {
		return index>= start && index< end;
	}

	public Object getElementAt(int index) {
		index = index- start;

		if (listData != null && index>=0 && index<listData.size()) { // offset means it starts at a different point
			return listData.elementAt(index);
		}

		return null;
	}
	
	public void removeElementAt(int index) {
		listData.removeElementAt(index - start);
		end--;
		// keep the image request times aligned with the list data
		long[] times = new long[imageRequestTimes.length - 1];
		System.arraycopy(imageRequestTimes, 0, times, 0, index - start);
		// E.g. local index 2 of 5 times: slots 0..1 are copied, then slots 3..4 shift into 2..3.
		System.arraycopy(imageRequestTimes, index - start + 1, times, index - start, times.length - (index - start));
		imageRequestTimes = times;
	}

	public void addElement(Object obj) {
		listData.addElement(obj);
		end++;
		// keep the image request times aligned with the list data
		long[] times = new long[imageRequestTimes.length + 1];
		System.arraycopy(imageRequestTimes, 0, times, 0, imageRequestTimes.length);
		imageRequestTimes = times;
	}
	
	public void loadChunk() {
		// requestTime starts at 0, so the first call always requests; repeats within 10 seconds
		// are ignored.
		if (requestTime+REQUEST_TIMEOUT < System.currentTimeMillis()) {
			requestTime = System.currentTimeMillis();
			model.loadListData(start);
		}
	}

	public void unloadChunk() {
		if (listData!=null) {
			model.unloadListData(start,listData);
		}
	}

	public void loadImage(int index) {
		Object item = getElementAt(index);
		if (item != null) {
			index = index- start;
			if ( imageRequestTimes[index] + REQUEST_TIMEOUT < System.currentTimeMillis() ) {
				imageRequestTimes[index] = System.currentTimeMillis();
				model.loadImageForItem(item);
			}
		}
		if (!invokedLater) {
			invokedLater = true;
			DesktopPane.invokeLater(this);
		}
	}

	public void run() {
		// Cleared first so later loadImage calls schedule a fresh pass.
		invokedLater = false;
		if (imageRequestTimes != null) {
			for (int c=0; c < listData.size(); c++) {
				Object item = listData.elementAt(c);

				// Times start at 0, so items whose image was never requested are unloaded too.
				if (item != null && ( imageRequestTimes[c] + REQUEST_TIMEOUT < System.currentTimeMillis() ) ) {
					model.unloadImageForItem(item);
				}
			}
		}
	}
}
