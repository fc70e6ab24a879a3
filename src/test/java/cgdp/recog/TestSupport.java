package cgdp.recog;

import static org.junit.Assert.fail;

import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.startup.Startup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the user-data root prepared as the start prepares it (surefire gives each
 * test class its own JVM and root), the server stand-in, the main window, and the driving of its
 * modal dialogs from the test thread.
 */
public final class TestSupport {

	public static final long TIMEOUT = 60000;

	public static final String[] ORGANISMS = { "apr", "ase", "bte", "gqu" };

	private static Process server;

	private TestSupport() {
	}

	/** The user-data root, as the start leaves it. */
	public static File home() throws IOException {
		Startup.setupUserData();
		return new File(System.getProperty("recog.home"));
	}

	/**
	 * Starts the server stand-in on a free port with a copy of its data, and makes it the default
	 * server of the program; call before anything reads the server or project tables.
	 */
	public static String startServer() throws Exception {
		File data = new File(home(), "server-data");
		copy(new File("stubs/server/data"), data);
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/server/RecogServer.java", String.valueOf(port), data.getPath())
				.redirectErrorStream(true).redirectOutput(new File(data, "server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			try {
				new Socket("localhost", port).close();
				break;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		String url = "http://localhost:" + port;
		System.setProperty("recog.server.url", url);
		return url;
	}

	/**
	 * Opens the main window as the start does and returns its mediator. With the stand-in
	 * running, the start-up check offers the server's data, which is taken as the user would.
	 */
	public static Mediator openMainWindow() throws Exception {
		home();
		final MainWindow[] window = new MainWindow[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					window[0] = new MainWindow();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		if (server != null) {
			answer("Yes");
			click(dialogWith("Update"), "Update");
			waitIdle();
		}
		Field field = MainWindow.class.getDeclaredField("m_mediator");
		field.setAccessible(true);
		return (Mediator) field.get(window[0]);
	}

	/**
	 * Runs DomClust on the stand-in for the given organisms (the rest of ORGANISMS as outgroup
	 * when outgroup is true), as Run > DomClust does, and waits for the result to be shown.
	 */
	public static void runDomClust(final Mediator mediator, String[] ingroup, String[] outgroup)
			throws Exception {
		final DomClustCondition condition = new DomClustCondition();
		condition.setIngroupOrganismCodeSet(set(ingroup));
		condition.setOutgroupOrganismCodeSet(set(outgroup));
		later(new Runnable() {
			public void run() {
				mediator.domClust(condition);
			}
		});
		click(dialogWith("Execute"), "Execute");
		waitUntil(new Callable() {
			public Object call() {
				return Boolean.valueOf(mediator.getCurrentClusterTbl() != null
						&& mediator.getCurrentClusterTbl().getClusterList().size() > 0);
			}
		});
		waitIdle();
	}

	public static Set set(String[] values) {
		return new HashSet(Arrays.asList(values));
	}

	/** Runs the task on the event thread and returns at once (for calls that open modal dialogs). */
	public static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** Runs the task on the event thread and waits for it. */
	public static void edt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Waits for a showing dialog that holds a button with the text. */
	public static Dialog dialogWith(String buttonText) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = windows.length - 1; i >= 0; i--) {
				if (windows[i] instanceof Dialog && windows[i].isShowing()
						&& button(windows[i], buttonText) != null) {
					return (Dialog) windows[i];
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog with the button " + buttonText);
		return null;
	}

	/** Waits for a showing dialog of the type. */
	public static Dialog dialog(Class type) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (type.isInstance(windows[i]) && windows[i].isShowing()) {
					return (Dialog) windows[i];
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog " + type.getName());
		return null;
	}

	/** Answers the showing message or confirm dialog with the button of the text. */
	public static void answer(String buttonText) throws Exception {
		click(dialogWith(buttonText), buttonText);
	}

	/** Clicks the button with the text in the container, on the event thread. */
	public static void click(Container container, String text) throws Exception {
		final AbstractButton button = button(container, text);
		if (button == null) {
			fail("no button " + text);
		}
		later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		Thread.sleep(200);
	}

	/** The components of the type in the container, depth first. */
	public static List components(Container container, Class type) {
		List list = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				list.add(children[i]);
			}
			if (children[i] instanceof Container) {
				list.addAll(components((Container) children[i], type));
			}
		}
		return list;
	}

	private static AbstractButton button(Container container, String text) {
		List buttons = components(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton button = (AbstractButton) buttons.get(i);
			if (text.equals(button.getText()) && button.isShowing()) {
				return button;
			}
		}
		return null;
	}

	/** Waits until no progress dialog shows and the event thread has nothing left to do. */
	public static void waitIdle() throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			if (!busy()) {
				edt(new Runnable() {
					public void run() {
					}
				});
				Thread.sleep(300);
				edt(new Runnable() {
					public void run() {
					}
				});
				// a handler may have opened a progress dialog meanwhile
				if (!busy()) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("still busy");
	}

	/** Waits until the condition holds. */
	public static void waitUntil(Callable condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(100);
		}
	}

	private static boolean busy() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof ProgressDialog && windows[i].isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static void copy(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			dest.mkdirs();
			String[] names = src.list();
			for (int i = 0; i < names.length; i++) {
				if (!names[i].equals("run")) {
					copy(new File(src, names[i]), new File(dest, names[i]));
				}
			}
		} else {
			java.nio.file.Files.copy(src.toPath(), dest.toPath());
		}
	}
}
