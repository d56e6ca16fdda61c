package net.braritor.abba;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import net.braritor.mobile.gui.DesktopPane;
import net.braritor.mobile.gui.components.Frame;

/** Starts the app's MIDlet once in MicroEmulator, on resources made here, for all the tests. */
public class AbbaMidletTest {

	static File resources;
	static Frame midletFrame;

	@BeforeClass
	public static void start() throws Exception {
		if (resources == null) {
			resources = Files.createTempDirectory("abba").toFile();
			png("red.png", 20, 10);
			png("blue.png", 40, 30);
			Files.write(new File(resources, "notes.txt").toPath(), "no image".getBytes());
			System.setProperty("abba.resources", resources.getPath());
			System.setProperty("abba.keys", "red.png,blue.png,notes.txt,missing.png");
			Headless.main(new String[] {"--appclassloader", "system", AbbaMidlet.class.getName()});
			midletFrame = DesktopPane.getDesktopPane().getSelectedFrame();
		}
	}

	/** A PNG whose pixel x,y has the colour 0xXXYY80. */
	public static void png(String name, int w, int h) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int c = 0; c < w * h; c++) {
			image.setRGB(c % w, c / w, c % w << 16 | c / w << 8 | 0x80);
		}
		ImageIO.write(image, "png", new File(resources, name));
	}

	/** Runs r on the UI thread after what is queued there, and waits for it. */
	public static void onUi(Runnable r) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		DesktopPane.invokeLater(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	/** Waits for the server's answers to what is queued, then for the icons' events. */
	public static void settle() throws Exception {
		onUi(() -> {});
		onUi(() -> {});
	}

	@Test
	public void startShowsTheKeysIconsInACentredFrame() throws Exception {
		// red 20x10 and blue 40x30 arrive; the text file and the missing key stay 5x5
		for (int c = 0; c < 200 && midletFrame.getHeight() != 50; c++) {
			Thread.sleep(50);
		}
		assertEquals(40, midletFrame.getWidth());
		assertEquals(50, midletFrame.getHeight());
		assertEquals((DesktopPane.getDesktopPane().getWidth() - 40) / 2, midletFrame.getX());
		assertEquals((DesktopPane.getDesktopPane().getHeight() - 50) / 2, midletFrame.getY());
	}
}
