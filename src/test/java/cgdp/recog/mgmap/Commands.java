package cgdp.recog.mgmap;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.process.CommandImpl;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Collections;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

/** Finds the windows and tools of the frames tests and runs the tools' commands as a click does. */
public final class Commands {

	private Commands() {
	}

	/** The frame of the type that shows, else the last made. */
	public static Frame frame(Class type) {
		Frame[] frames = Frame.getFrames();
		Frame found = null;
		for (int i = 0; i < frames.length; i++) {
			// The first showing frame of the type wins. If none is showing, the last one made is
			// returned.
			if (type.isInstance(frames[i]) && (found == null || !found.isShowing())) {
				found = frames[i];
			}
		}
		return found;
	}

	/** The component of the class name in the container or its menus. */
	public static Component find(Container container, String simpleName) {
		// The list grows while it is scanned, so menu items (not children of their JMenu) and
		// nested menus are searched too.
		List list = TestSupport.components(container, Component.class);
		for (int i = 0; i < list.size(); i++) {
			Component c = (Component) list.get(i);
			if (c.getClass().getSimpleName().equals(simpleName)) {
				return c;
			}
			if (c instanceof JMenu) {
				Component[] items = ((JMenu) c).getMenuComponents();
				for (int j = 0; j < items.length; j++) {
					list.add(items[j]);
				}
			}
		}
		throw new AssertionError("no " + simpleName);
	}

	/** Runs the command of the tool of the class name on the event thread and waits for it. */
	public static void run(Container container, String simpleName) throws Exception {
		// The component found must be a CommandImpl; anything else throws ClassCastException.
		run((CommandImpl) find(container, simpleName));
	}

	/** Clicks the button of the class name in the container on the event thread. */
	public static void click(Container container, String simpleName) throws Exception {
		final AbstractButton button = (AbstractButton) find(container, simpleName);
		TestSupport.edt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	public static void run(final CommandImpl command) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				command.execute();
			}
		});
	}

	/** Runs the command on the event thread and returns at once (it opens a modal dialog). */
	public static void later(final CommandImpl command) {
		TestSupport.later(new Runnable() {
			public void run() {
				command.execute();
			}
		});
	}

	/** Waits for the showing file chooser, selects the file and approves it. */
	public static void choose(final File file) throws Exception {
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				List list = windows[i].isShowing() ? TestSupport.components(windows[i], JFileChooser.class)
						: Collections.EMPTY_LIST;
				if (!list.isEmpty()) {
					final JFileChooser chooser = (JFileChooser) list.get(0);
					TestSupport.edt(new Runnable() {
						public void run() {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
					});
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser");
	}

	/**
	 * Starts the stand-in and the main window, clusters apr, ase and bte (gqu outgroup) and runs
	 * the core genome alignment with the dialog's defaults, which opens the core genome and the
	 * genome comparison windows.
	 */
	public static Mediator openCoreGenome() throws Exception {
		TestSupport.startServer();
		final Mediator mediator = TestSupport.openMainWindow();
		TestSupport.runDomClust(mediator, new String[] { "apr", "ase", "bte" }, new String[] { "gqu" });
		TestSupport.answer("OK");
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showCoreGenomeExecuteDialog();
			}
		});
		TestSupport.click(TestSupport.dialogWith("Execute"), "Execute");
		TestSupport.waitIdle();
		// A second wait after a pause catches work queued after the first idle point.
		Thread.sleep(500);
		TestSupport.waitIdle();
		return mediator;
	}

	/** Whether the component, painted at its size, shows a tool tip with the text somewhere. */
	public static boolean showsTip(JComponent component, String text) throws Exception {
		return tipPoint(component, text) != null;
	}

	/** A point where the component, painted at its size, shows a tool tip with the text, or null. */
	public static Point tipPoint(final JComponent component, final String text) throws Exception {
		final Point[] found = new Point[1];
		TestSupport.edt(new Runnable() {
			public void run() {
				// Painted first, so tips are asked of a component that has drawn at its size. Zero
				// width or height makes the BufferedImage constructor throw.
				component.paint(new BufferedImage(component.getWidth(), component.getHeight(),
						BufferedImage.TYPE_INT_RGB).getGraphics());
				// Steps two pixels in each direction, so a tip area one pixel wide can be missed.
				// Both loops stop at the first match.
				for (int y = 0; y < component.getHeight() && found[0] == null; y += 2) {
					for (int x = 0; x < component.getWidth() && found[0] == null; x += 2) {
						String tip = component.getToolTipText(new MouseEvent(component, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
						found[0] = tip != null && tip.indexOf(text) >= 0 ? new Point(x, y) : null;
					}
				}
			}
		});
		return found[0];
	}

	/**
	 * Prints the page into a white image of the page's size.
	 * @return the number of pixels the page drew, -1 for no such page
	 */
	public static int print(Printable printable, PageFormat format, int page) throws Exception {
		// Page size is truncated to whole pixels.
		BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		if (printable.print(g, format, page) == Printable.NO_SUCH_PAGE) {
			return -1;
		}
		int drawn = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Alpha is masked off. Any pixel not pure white counts, so a page drawn only in
				// white counts as 0.
				drawn += (image.getRGB(x, y) & 0xffffff) == 0xffffff ? 0 : 1;
			}
		}
		return drawn;
	}
}
