/*
 * Tests ListModel with a chunk size of 10 and hooks that only append to one log string, so the
 * order of loads, unloads and image calls is checked by comparing whole strings. It starts the
 * MIDlet first because the chunks use the UI thread.
 */
package net.braritor.abba.ui.list;

import static net.braritor.abba.AbbaMidletTest.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListModelTest {

	private String calls = "";

	private final ListModel model = new ListModel(10) {
		protected void loadListData(int offset) {
			calls += "load " + offset + ";";
		}

		protected void unloadListData(int offset, Vector data) {
			calls += "unload " + offset + " " + data + ";";
		}

		protected void loadImageForItem(Object item) {
			calls += "image " + item + ";";
		}

		protected void unloadImageForItem(Object item) {
			calls += "unimage " + item + ";";
		}
	};

	private static Vector list(String... items) {
		return new Vector(Arrays.asList(items));
	}

	@BeforeClass
	public static void begin() throws Exception {
		start();
	}

	@Test
	public void chunksAreAskedForOnceAndHeldAtAbsoluteIndexes() throws Exception {
		// on the UI thread, where the chunk unloads images after this
		onUi(() -> {
			// Indexes 22 and 25 fall in the same chunk, from 20 to 29, so only one "load 20" is
			// expected.
			assertNull(model.getElementAt(22));
			assertNull(model.getElementAt(25));
			model.setListData(20, list("u"));
			// The second delivery to offset 20 replaces the first, which is unloaded as [u]. Three
			// items, fewer than 10, set the size to 23.
			model.setListData(20, list("a", "b", "c"));
			assertEquals("c", model.getElementAt(22));
			assertNull(model.getElementAt(25));
			// 35 is at or past size 23, so null comes back without a chunk being made and no "load
			// 30" is logged.
			assertNull(model.getElementAt(35));
			assertEquals("load 20;unload 20 [u];image c;", calls);

			// Removing index 20 shifts c to 21 and the size to 22; addElement then puts d at 22
			// and the size back to 23.
			model.removeElementAt(20);
			model.addElement("d");
			assertEquals("c", model.getElementAt(21));
			assertEquals("d", model.getElementAt(22));
			assertEquals("load 20;unload 20 [u];image c;image d;", calls);
		});
	}

	@Test
	public void imagesNotAskedForLatelyAreUnloadedOnTheUiThread() throws Exception {
		model.setListData(0, list("a", "b", "c"));
		model.getElementAt(1);
		model.getElementAt(1);
		// The empty task waits until everything already queued on the UI thread has run.
		onUi(() -> {});
		assertEquals("image b;unimage a;unimage c;", calls);
	}
}
