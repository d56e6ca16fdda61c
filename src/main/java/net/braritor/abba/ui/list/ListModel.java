package net.braritor.abba.ui.list;

import java.util.Vector;

/**
 * A lazily loaded list, kept in chunks. A data source implements the four hooks, which the chunks
 * call, and delivers each chunk it is asked for through setListData.
 */
public abstract class ListModel {

	private final int chunkSize;
	private final Vector chunks = new Vector();
	// The length of the list, known once a short chunk has ended it.
	private int size = Integer.MAX_VALUE;

	public ListModel(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	protected abstract void loadListData(int offset);

	protected abstract void unloadListData(int offset, Vector data);

	protected abstract void loadImageForItem(Object item);

	protected abstract void unloadImageForItem(Object item);

	/** The element, or null while its chunk has not arrived. */
	public Object getElementAt(int index) {
		if (index >= size) {
			return null;
		}
		ListChunk chunk = getChunk(index);
		Object item = chunk.getElementAt(index);
		if (item == null) {
			chunk.loadChunk();
		}
		else {
			chunk.loadImage(index);
		}
		return item;
	}

	public void setListData(int offset, Vector data) {
		getChunk(offset).setListData(data);
		if (data.size() < chunkSize) {
			size = offset + data.size();
		}
	}

	/** Adds the element at the end of the list. */
	public void addElement(Object obj) {
		getChunk(size - 1).addElement(obj);
		size++;
	}

	public void removeElementAt(int index) {
		getChunk(index).removeElementAt(index);
		size--;
	}

	private ListChunk getChunk(int index) {
		for (int c = 0; c < chunks.size(); c++) {
			ListChunk chunk = (ListChunk)chunks.elementAt(c);
			if (chunk.containsElementAt(index)) {
				return chunk;
			}
		}
		ListChunk chunk = new ListChunk(index - index % chunkSize, chunkSize, this);
		chunks.addElement(chunk);
		return chunk;
	}
}
