package cgdp.recog.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.DataManager;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerEditDialog;
import cgdp.recog.server.ServerListDialog;
import cgdp.recog.server.ServerTbl;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Servers and projects (File > New, Change Server, Open Project), on the stand-in. The stand-in
 * is reached a second time as "127.0.0.1", which the program takes for another server. Methods
 * run in name order, each on the servers and projects the one before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectServerTest {

	private static Mediator mediator;

	/**
	 * The URL the server was started on.
	 */
	private static String url;

	private static String other;

	@BeforeClass
	public static void start() throws Exception {
		url = TestSupport.startServer();
		other = url.replace("localhost", "127.0.0.1");
		mediator = TestSupport.openMainWindow();
	}

	@Test
	public void a_newServerIsSavedAndChosenDownloadsItsData() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.changeSelectServer(mediator.showNewServerDialog());
			}
		});
		Container dialog = TestSupport.dialog(ServerEditDialog.class);
		text(dialog, 0, "http://127.0.0.1");
		// A port of 0 is refused first: OK brings a message, answered OK, and the dialog stays
		// open for the real port.
		text(dialog, 1, "0");
		TestSupport.click(dialog, "OK");
		TestSupport.answer("OK");
		text(dialog, 1, other.substring(other.lastIndexOf(':') + 1));
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		// The new server must be saved in server_info, be the current one and have its data
		// downloaded into a directory named with 127.0.0.1.
		assertTrue(read(Const.CONF_DIR + "server_info").contains(other));
		assertTrue(AccessServer.getInstance().equalsServerUrl(other));
		assertTrue(AccessServer.getDataDir().contains("127.0.0.1"));
		assertTrue(new File(DataManager.getGenomeDat()).isFile());
	}

	@Test
	public void b_serverListChoosesTheFirstServerAgain() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showServerListDialog();
			}
		});
		final Container dialog = TestSupport.dialog(ServerListDialog.class);
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++) {
					// Column 0 holds the server URL and column 1 the selection flag; ticking the
					// first server's row and applying switches back to it.
					if (url.equals(table.getValueAt(i, 0))) table.setValueAt(Boolean.TRUE, i, 1);
				}
			}
		});
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		// Two servers now: the first and the one added in step a.
		assertEquals(2, ServerTbl.getInstance().size());
		assertTrue(AccessServer.getInstance().equalsServerUrl(url));
	}

	@Test
	public void c_newProjectOnTheOtherServerIsSelected() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showNewProjectDialog();
			}
		});
		final Container dialog = TestSupport.dialog(ProjectEditDialog.class);
		text(dialog, 0, "p2");
		// The project's server is picked in the dialog's first combo box, here the second address.
		TestSupport.edt(new Runnable() {
			public void run() {
				((JComboBox) TestSupport.components(dialog, JComboBox.class).get(0)).setSelectedItem(other);
			}
		});
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		Project project = ProjectAccesser.getSelectedProject();
		assertEquals("p2", project.getProjectName());
		assertTrue(new File(project.getDirectoryPath()).isDirectory());
		assertTrue(AccessServer.getInstance().equalsServerUrl(other));
		assertTrue(read(ProjectUtil.getProjectInfoFilepath()).contains("p2"));
	}

	@Test
	public void d_editedProjectNameIsSaved() throws Exception {
		// File > Open Project > Edit Project...
		final ProjectOpenMenu open = (ProjectOpenMenu) menuItem(new String[] { "File", "Open Project" });
		// menuSelected is called as opening the menu would call it, before the Edit Project item
		// is looked up.
		TestSupport.edt(new Runnable() {
			public void run() {
				open.menuSelected(null);
			}
		});
		final JMenuItem edit = menuItem(new String[] { "File", "Open Project", "Edit Project..." });
		TestSupport.later(new Runnable() {
			public void run() {
				edit.doClick();
			}
		});
		Container dialog = TestSupport.dialog(ProjectEditDialog.class);
		// The name default, which another project already has, is refused first; the message is
		// answered and the name then set to p3.
		text(dialog, 0, "default");
		TestSupport.click(dialog, "OK");
		TestSupport.answer("OK");
		text(dialog, 0, "p3");
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		assertEquals("p3", ProjectAccesser.getSelectedProject().getProjectName());
		assertTrue(read(ProjectUtil.getProjectInfoFilepath()).contains("p3"));
		// The main window title ends with the current project's name after a dash.
		assertTrue(mainWindow().getTitle(), mainWindow().getTitle().endsWith(" - p3"));
	}

	@Test
	public void e_projectListSelectsTheDefaultProject() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showProjectListDialog();
			}
		});
		final Container dialog = TestSupport.dialog(ProjectListDialog.class);
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++) {
					// Column 0 is the project name and column 2 its selection flag.
					if ("default".equals(table.getValueAt(i, 0))) table.setValueAt(Boolean.TRUE, i, 2);
				}
			}
		});
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		assertEquals("default", ProjectAccesser.getSelectedProject().getProjectName());
		// The default project belongs to the first server, so selecting it switches back there.
		assertTrue(AccessServer.getInstance().equalsServerUrl(url));
		// renaming the current project in the list keeps it selected, under its new name
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showProjectListDialog();
			}
		});
		final Container list = TestSupport.dialog(ProjectListDialog.class);
		final JTable rows = (JTable) TestSupport.components(list, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < rows.getRowCount(); i++) {
					// Only the row is selected here, for Edit...; the flag column is left alone.
					if ("default".equals(rows.getValueAt(i, 0))) rows.setRowSelectionInterval(i, i);
				}
			}
		});
		TestSupport.click(list, "Edit...");
		Container edit = TestSupport.dialog(ProjectEditDialog.class);
		text(edit, 0, "home");
		TestSupport.click(edit, "OK");
		TestSupport.click(list, "Apply");
		TestSupport.waitIdle();
		assertEquals("home", ProjectAccesser.getSelectedProject().getProjectName());
		assertTrue(mainWindow().getTitle(), mainWindow().getTitle().endsWith(" - home"));
	}

	@Test
	public void f_switchingProjectMovesToItsServer() throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				// p3 was made on the second address in step c and renamed in step d, so selecting
				// it moves the program to that server.
				mediator.changeSelectProject(ProjectAccesser.getProject("p3"));
			}
		});
		TestSupport.waitIdle();
		assertEquals("p3", ProjectAccesser.getSelectedProject().getProjectName());
		assertTrue(AccessServer.getInstance().equalsServerUrl(other));
	}

	@Test
	public void g_downloadedServerProjectIsSelected() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showServerProjectList();
			}
		});
		final Container dialog = TestSupport.dialog(ServerProjectListDialog.class);
		TestSupport.edt(new Runnable() {
			public void run() {
				((JTable) TestSupport.components(dialog, JTable.class).get(0)).setRowSelectionInterval(0, 0);
			}
		});
		TestSupport.click(dialog, "Download");
		TestSupport.waitIdle();
		Project project = ProjectAccesser.getSelectedProject();
		assertEquals("Alphabacter group", project.getProjectName());
		assertTrue(project.isServer());
		// The first project the server lists holds three organisms.
		assertEquals(3, project.getOrganismCodeList().size());
		// The saved project list is read back from disk, and the downloaded project is its last
		// entry, marked selected and as a server project.
		List saved = ProjectAccesser.loadProject();
		project = (Project) saved.get(saved.size() - 1);
		assertTrue(project.isSelect() && project.isServer());
		assertEquals(Arrays.asList(new String[] { "apr", "ase", "bte" }), project.getOrganismCodeList());
	}

	/**
	 * Sets the text of the dialog's text field at the given index on the event thread.
	 */
	public static void text(Container dialog, int index, final String value) throws Exception {
		final JTextField field = (JTextField) TestSupport.components(dialog, JTextField.class).get(index);
		TestSupport.edt(new Runnable() {
			public void run() {
				field.setText(value);
			}
		});
	}

	/**
	 * Returns the first open frame that is a MainWindow, or null when there is none.
	 */
	public static MainWindow mainWindow() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof MainWindow) {
				return (MainWindow) frames[i];
			}
		}
		return null;
	}

	/** The item of the main window's menu bar at the path of labels. */
	public static JMenuItem menuItem(String[] labels) {
		MenuElement element = mainWindow().getJMenuBar();
		for (int i = 0; i < labels.length; i++) {
			// A menu's items sit in its popup menu, while the menu bar lists its menus directly.
			MenuElement[] items = element instanceof JMenu ? ((JMenu) element).getPopupMenu().getSubElements()
					: element.getSubElements();
			element = null;
			for (int j = 0; j < items.length; j++) {
				// When several items share a label, the last one is taken.
				if (labels[i].equals(((JMenuItem) items[j]).getText())) {
					element = items[j];
				}
			}
			// A label with no match fails, with the label as the message.
			assertTrue(labels[i], element != null);
		}
		return (JMenuItem) element;
	}

	public static String read(String path) throws Exception {
		// Reads the whole file as UTF-8 text.
		return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}
}
