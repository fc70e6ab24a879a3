package cgdp.recog.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.bean.Mediator;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.ServerTbl;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * File &gt; Exit saves the options and tables and ends the program; the next start reads them
 * back. The first run is a program of its own (main below), which ends by System.exit; this JVM
 * is the next start. The server is a free local port where nothing answers.
 */
public class ExitTest {

	private static final Rectangle BOUNDS = new Rectangle(10, 20, 700, 500);

	/**
	 * Only added to and looked up in the server list here, never connected to.
	 */
	private static final String SERVER = "http://localhost:9";

	@Test
	public void exitSavesWhatTheNextStartReadsBack() throws Exception {
		File home = TestSupport.home();
		// Port 0 binds a free port. Closing it leaves a URL where nothing answers.
		ServerSocket socket = new ServerSocket(0);
		// Set in this JVM as well, so the second start below uses the same server URL as the first
		// run.
		System.setProperty("recog.server.url", "http://localhost:" + socket.getLocalPort());
		socket.close();
		// Same java and class path, so the child process runs main of this class.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process run = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Drecog.home=" + home, "-Drecog.server.url=" + System.getProperty("recog.server.url"),
				ExitTest.class.getName()).inheritIO().start();
		try {
			// waitFor returns false if the child is still running at the timeout. destroy in
			// finally ends it either way.
			assertTrue("the first run did not end", run.waitFor(TestSupport.TIMEOUT, TimeUnit.MILLISECONDS));
			assertEquals(0, run.exitValue());
		} finally {
			run.destroy();
		}
		// Exit must have removed the file that main created in the work directory.
		assertFalse(new File(Const.WORK_DIR, "left").exists());

		TestSupport.openMainWindow();
		assertEquals(BOUNDS.x, OptionTbl.getInstance().getOptionValues().getMainWindowX());
		assertTrue(ServerTbl.getInstance().containsServer(SERVER));
		assertEquals("exit", ProjectAccesser.getSelectedProject().getProjectName());
		Frame[] frames = Frame.getFrames();
		boolean shown = false;
		for (int i = 0; i < frames.length; i++) {
			// Passes when any showing frame has exactly the bounds the first run set.
			shown |= frames[i].isShowing() && frames[i].getBounds().equals(BOUNDS);
		}
		assertTrue(shown);
	}

	/** The first run: changes the window, the server list and the project, then File > Exit. */
	public static void main(String[] args) throws Exception {
		final Mediator mediator = TestSupport.openMainWindow();
		new File(Const.WORK_DIR, "left").createNewFile();
		TestSupport.edt(new Runnable() {
			public void run() {
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++) {
					if (frames[i].isShowing()) frames[i].setBounds(BOUNDS);
				}
				ServerTbl.getInstance().addServer(SERVER);
				Project project = Project.createClientProject();
				project.setProjectName("exit");
				project.setDirectoryPath(Const.PROJECT_DIR + "exit");
				ProjectAccesser.updateSelectProject(project);
				// Runs on the event thread and ends the process by System.exit, so main does not
				// return normally.
				new ExitItem(null, mediator).execute();
			}
		});
	}
}
