/*
 * Drives the property dialogs of the running program end to end, after setUp starts the server,
 * selects a server project and clusters apr and ase with gqu as outgroup. The static mediator,
 * project and tabId are shared by every test, and the name-ordered tests build on each other's
 * files: b imports the gene property that c renames, d uploads, e converts and i deletes and
 * downloads back, while f imports the cluster property that g and h carry through. Helpers open
 * each modal dialog with TestSupport.later, find it, fill and click it on the event thread, then
 * wait for the program to go idle before reading files and server lists.
 */
package cgdp.recog.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.calc.NAPanel;
import cgdp.recog.bean.Mediator;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoConvertDialog;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneDownloadDialog;
import cgdp.recog.info.gene.GeneFrame;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.ServerGeneListDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.property.PropertyDialog;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.url.GeneUrlItem;
import cgdp.recog.util.FileUtil;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The property jobs on one DomClust result of a server project. The methods run in name order,
 * each working on the properties the earlier ones made (imported "score" and "length", renamed,
 * uploaded, converted, deleted and downloaded again).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PropertyJobsTest {

	/**
	 * Main-window mediator from setUp; every test and helper drives the program through it.
	 */
	static Mediator mediator;

	/**
	 * The selected project after setUp puts the server's second listed project in place; its name
	 * is the location every locally held property must show.
	 */
	static Project project;

	/**
	 * Cluster id of the DomClust table made in setUp, used to find this analysis's cluster
	 * property files and its server property list.
	 */
	static String tabId;

	@BeforeClass
	public static void setUp() throws Exception {
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
		// the server's project "All genomes" in place of the default one, as Download Project does
		ProjectAccesser.updateProjectInfo(ProjectAccesser.getSelectedProject(),
				(Project) ProjectAccesser.downloadProjectList().get(1));
		// Read back after the update, so the field holds what updateProjectInfo put in place
		// rather than the default project.
		project = ProjectAccesser.getSelectedProject();
		TestSupport.runDomClust(mediator, new String[] { "apr", "ase" }, new String[] { "gqu" });
		tabId = mediator.getCurrentClusterTbl().getClusterId();
	}

	@Test
	public void a_propertySummaryShowsTheAnalysis() throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.showPropertyDialog();
			}
		});
		JTable table = (JTable) TestSupport.components(PropertyDialog.getInstance(), JTable.class).get(0);
		String text = "";
		// Flattens the two-column summary into name=value lines, so one contains check can require
		// Ingroup, Outgroup and Number of clusters to be consecutive rows.
		for (int i = 0; i < table.getRowCount(); i++) {
			text += table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1) + "\n";
		}
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// The newline on both sides makes the value match whole and requires some row before Name.
		assertTrue(text, text.contains("\nName=" + tbl.getDisplayDomClustName() + "\n"));
		assertTrue(text, text.contains("Ingroup=apr,ase\nOutgroup=gqu\nNumber of clusters="
				+ tbl.getClusterList().size()));
		assertTrue(text, text.contains("Sort Name=" + tbl.getSortCondition().getLabel()));
		PropertyDialog.getInstance().setVisible(false);
	}

	@Test
	public void b_importGenePropertyIntoTheProject() throws Exception {
		// Two apr genes with the scores 1.5 and 3; the third header column gives the property key
		// "score".
		importFile(3, "score.dat", "sp\tname\tscore\napr\tAPR_0010\t1.5\napr\tAPR_0020\t3\n");
		AbstractInfoTitle title = GeneInfoFacade.getGeneInfoTitle("score");
		assertEquals(project.getProjectName(), title.getLocationName());
		// The text "3" comes back as the Float 3.0, so values are stored as numbers, not strings.
		assertEquals(new Float(3), GeneInfoFacade.getValue("apr", "APR_0020", title));
	}

	@Test
	public void c_editGenePropertyRenamesIt() throws Exception {
		Dialog list = open(1);
		// Only the shown name changes; the key stays "score", which the later lookups by key rely
		// on.
		rename(list, "score", "Score");
		TestSupport.click(list, "OK");
		TestSupport.waitIdle();
		// The user gene property line now holds the key, the new name, two flag fields and the
		// project name as location.
		assertTrue(read(Const.USER_GENE_INFO_PATH).contains("score\tScore\t1\t0\t" + project.getProjectName()));
		assertTrue(read(geneFile()).contains("Organism\tLocus tag\tScore\n"));
	}

	/** The second upload is told "already exists" and replaces the property when confirmed. */
	@Test
	public void d_uploadGeneProperty() throws Exception {
		Dialog list = open(1);
		upload(list, "Score");
		TestSupport.waitIdle();
		assertEquals("[Score]", serverGeneProperties());
		// This rename is made in the still open list and never confirmed: Cancel at the end drops
		// it locally, so the project keeps "Score" while the server ends with "Score2", which i
		// relies on.
		rename(list, "Score", "Score2");
		upload(list, "Score2");
		// After the confirmation the server list holds a single entry, so the upload replaced the
		// old property rather than adding one.
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		assertEquals("[Score2]", serverGeneProperties());
		TestSupport.click(list, "Cancel");
	}

	@Test
	public void e_convertGeneIntoClusterProperty() throws Exception {
		// later returns at once because the convert dialog is modal and would block an edt call
		// until closed.
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showClusterInfoConvertDialog();
			}
		});
		Dialog dialog = TestSupport.dialog(ClusterInfoConvertDialog.class);
		setText(dialog, "Score sum");
		final JComboBox box = (JComboBox) TestSupport.components(dialog, InfoTitleComboBox.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				// The combo box is set by the key "score", not by the shown name "Score".
				box.setSelectedItem("score");
			}
		});
		// Option...: an organism without a value counts as 2 in the sum
		final JLabel link = (JLabel) TestSupport.components(dialog, InfoOptionLinkLabel.class).get(0);
		TestSupport.later(new Runnable() {
			public void run() {
				// The option link reacts only through its mouse listener, so a click event is
				// handed to its first listener directly on the event thread.
				link.getMouseListeners()[0].mouseClicked(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			}
		});
		Dialog option = TestSupport.dialogWith("Cancel");
		final NAPanel missingGenes = (NAPanel) TestSupport.components(option, NAPanel.class).get(1);
		TestSupport.click(missingGenes, "Specified value");
		TestSupport.edt(new Runnable() {
			public void run() {
				((JTextField) TestSupport.components(missingGenes, JTextField.class).get(0)).setText("2");
			}
		});
		TestSupport.click(option, "OK");
		TestSupport.click(dialog, "Apply");
		// Dismisses the message shown after Apply.
		TestSupport.answer("OK");
		assertTrue(ClusterInfoFacade.getInfoTitleList().toString().contains("Score sum"));
		// with outgroup the values are kept by subcluster: apr has values in 1.1 and 2.1, ase and
		// gqu count 2 each
		String text = read(DataManager.getClusterInfoFilepath(tabId, 4));
		// Worked sum: subcluster 1.1 holds APR_0010, so 1.5 + 2 (ase) + 2 (gqu) = 5.5; subcluster
		// 2.1 holds APR_0020, so 3 + 2 + 2 = 7.0.
		assertTrue(text, text.contains("\n1.1\t5.5\n2.1\t7.0\n"));
	}

	@Test
	public void f_importClusterProperty() throws Exception {
		// Cluster ids 1 and 2 get the lengths 10 and 20; the values are written back as floats,
		// hence "20.0" in the file checked below.
		importFile(15, "len.dat", "ID\tlength\n1\t10\n2\t20\n");
		// The title records which DomClust analyses carry the property, so the import must have
		// tied it to this tab.
		assertTrue(ClusterInfoFacade.getInfoTitle("length").containsDomClustId(tabId));
		assertTrue(read(DataManager.getClusterInfoFilepath(tabId, 3)).contains("\n2\t20.0\n"));
	}

	@Test
	public void g_editAndUploadClusterProperty() throws Exception {
		Dialog list = open(2);
		rename(list, "length", "Length");
		TestSupport.click(list, "OK");
		TestSupport.waitIdle();
		// Looked up by the key "length", the title now carries the name "Length".
		assertEquals("Length", ClusterInfoFacade.getInfoTitle("length").getName());
		// OK closed the list, so a new one is opened for the upload.
		upload(list = open(2), "Length");
		TestSupport.waitIdle();
		TestSupport.click(list, "Cancel");
		assertEquals("[Length]", serverClusterProperties());
	}

	@Test
	public void h_deleteClusterPropertyThenDownloadAndDeleteItOnTheServer() throws Exception {
		Dialog list = open(2);
		// The location column picks the project's own row; the server's row of the same name is
		// kept for the download below.
		select(list, "Length", project.getProjectName());
		TestSupport.click(list, "Delete...");
		TestSupport.answer("Yes");
		TestSupport.click(list, "OK");
		TestSupport.waitIdle();
		// Null means the local title is gone entirely, not just hidden.
		assertEquals(null, ClusterInfoFacade.getInfoTitle("length"));
		list = open(2);
		select(list, "Length", "Server");
		TestSupport.click(list, "Download...");
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		// Once downloaded, the property is held locally again under the project's location with
		// the same values.
		assertEquals(project.getProjectName(), ClusterInfoFacade.getInfoTitle("length").getLocationName());
		assertTrue(read(DataManager.getClusterInfoFilepath(tabId, 3)).contains("\n2\t20.0\n"));
		// The list is still open after the download, so the server row is selected again for
		// deletion.
		select(list, "Length", "Server");
		TestSupport.click(list, "Delete...");
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		TestSupport.click(list, "OK");
		// An empty list shows the server copy was removed as well.
		assertEquals("[]", serverClusterProperties());
	}

	@Test
	public void i_deleteGenePropertyThenDownloadAndDeleteItOnTheServer() throws Exception {
		Dialog list = open(1);
		// With no location the last row named "Score" is selected; the local name is still "Score"
		// because d's rename was cancelled.
		select(list, "Score", null);
		TestSupport.click(list, "Delete...");
		TestSupport.answer("Yes");
		TestSupport.click(list, "OK");
		TestSupport.waitIdle();
		assertEquals(null, GeneInfoFacade.getGeneInfoTitle("score"));
		// Deleting the gene property also removes apr's per-organism gene property file.
		assertFalse(new File(geneFile()).exists());
		list = open(1);
		TestSupport.click(list, "Show property on server...");
		Dialog server = TestSupport.dialog(ServerGeneListDialog.class);
		select(server, "Score2", null);
		TestSupport.click(server, "Download");
		// The download is confirmed in a second dialog of its own.
		TestSupport.click(TestSupport.dialog(GeneDownloadDialog.class), "Download");
		TestSupport.waitIdle();
		// The server's "Score2" comes back under the key "score" and still holds 1.5 from b's
		// import.
		AbstractInfoTitle title = GeneInfoFacade.getGeneInfoTitle("score");
		assertEquals(new Float(1.5), GeneInfoFacade.getValue("apr", "APR_0010", title));
		select(server, "Score2", null);
		TestSupport.click(server, "Delete");
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		TestSupport.click(server, "Close");
		TestSupport.click(list, "OK");
		assertEquals("[]", serverGeneProperties());
	}

	@Test
	public void j_editCellProperty() throws Exception {
		Dialog list = open(3);
		select(list, "Taxonomy mapping score", null);
		TestSupport.click(list, "Edit...");
		Dialog edit = TestSupport.dialog(InfoEditDialog.class);
		TestSupport.click(edit, "Average"); // representative of multiple values
		TestSupport.click(edit, "OK");
		TestSupport.click(list, "OK");
		TestSupport.waitIdle();
		// The cell property line must now record the Average choice among its fields.
		assertTrue(read(Const.USER_CELL_INFO_PATH).contains("\tUseAllAnalysis\t\t4\t1\t"));
	}

	/** The menu items of a gene call viewUrl with the page's URL; the stand-in shows the page. */
	@Test
	public void k_geneAndClusterWebPages() throws Exception {
		// Array cell so the anonymous handler can record the last URL passed to viewUrl; every
		// other call leaves it unchanged and returns null.
		final String[] url = new String[1];
		MediatorImpl recorder = (MediatorImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MediatorImpl.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						url[0] = method.getName().equals("viewUrl") ? (String) args[0] : url[0];
						return null;
					}
				});
		// The recorder stands in for the mediator, so running a menu item only records the URL it
		// would open.
		List items = GeneUrlFacade.createUrlMenuList(null, recorder, mediator.getCurrentClusterTbl(), "apr", "APR_0010");
		((GeneUrlItem) items.get(0)).execute();
		// The page URL carries the organism, the locus tag and this analysis's tab id as query
		// parameters.
		assertTrue(url[0], url[0].endsWith("?spec=apr&name=APR_0010&tabid=" + tabId));
		assertTrue(fetch(url[0]).contains("apr:APR_0010 dnaA"));
		((GeneUrlItem) items.get(1)).execute();
		assertTrue(fetch(url[0]).contains("apr:APR_0010 dnaA"));
		// The cluster page for cluster 1 must list the ase member gene as well.
		assertTrue(fetch(GeneUrlFacade.getClusterInfoUrl(tabId, "1")).contains("<li>ase:ASE_0010 dnaA"));
	}

	@Test
	public void l_geneListAndItsExport() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.openGeneFrame("apr");
			}
		});
		// Array cell so the polling callable can hand the gene table back to the test.
		final JTable[] table = new JTable[1];
		TestSupport.waitUntil(new Callable() {
			public Object call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					// Only a showing GeneFrame counts, and the wait ends once its table has rows,
					// since the list can fill after the frame appears.
					if (windows[i] instanceof GeneFrame && windows[i].isShowing()) {
						table[0] = (JTable) TestSupport.components((Container) windows[i], JTable.class).get(0);
					}
				}
				return Boolean.valueOf(table[0] != null && table[0].getRowCount() > 0);
			}
		});
		assertEquals(15, table[0].getRowCount());
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.saveGeneList();
			}
		});
		// saveGeneList opens a file chooser, which choose fills with this path.
		File out = new File(TestSupport.home(), "genes.txt");
		choose(out);
		TestSupport.waitIdle();
		// The exported line of APR_0010 carries its coordinates and columns tab-separated after
		// organism and locus tag.
		assertTrue(read(out.getPath()).contains("\napr\tAPR_0010\t107.0\t559.0\t1.0\t150.0\tchromosomal"));
	}

	@Test
	public void m_clusterPropertyOverwrittenInAnotherProjectIsShown() throws Exception {
		// "length" stands in this project; another project's analysis takes a file of it again
		final Project other = Project.createClientProject();
		other.setProjectName("other");
		other.setDirectoryPath(Const.PROJECT_DIR + "other");
		ProjectAccesser.updateProjectInfo(null, other);
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.changeSelectProject(other);
			}
		});
		TestSupport.runDomClust(mediator, new String[] { "apr", "ase" }, new String[] { "gqu" });
		// Dismisses the message shown after clustering.
		TestSupport.answer("OK");
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		File file = new File(TestSupport.home(), "len2.dat");
		FileUtil.outputFile("ID\tlength\n1\t30\n", file.getPath());
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.importer(15, other.getProjectName());
			}
		});
		choose(file);
		// Answers the confirmation the import raises, so the new file is taken for the existing
		// "length" property.
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		// Only cluster 1 is computed; its value must be 30 from len2.dat, not 10 from the first
		// project's file.
		List one = tbl.getClusterList(java.util.Collections.singleton(new Integer(1)));
		ClusterInfoTitle title = ClusterInfoFacade.getInfoTitle("length");
		ClusterInfo info = (ClusterInfo) ClusterInfoFacade.createClusterInfoMap(one, title,
				ClusterInfoFacade.createClusterInfoCalcCondition(tbl)).get(one.get(0));
		assertEquals(30, ((Number) info.getInfo(title)).doubleValue(), 0);
	}

	static String geneFile() {
		// Per-organism user gene property file of apr in the selected project; c reads its header
		// and i checks it is removed.
		return DataManager.getUserDefProjectGeneInfoFilepath(project, "apr");
	}

	static String read(String path) throws Exception {
		return FileUtil.readFile(new File(path));
	}

	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The delimiter \A matches only the start of input, so the whole stream is one token;
			// an empty response makes next throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			// Closed in finally so a failing read still releases the connection.
			in.close();
		}
	}

	static String serverGeneProperties() throws Exception {
		// The server's gene property titles for apr in this project as a list string, such as
		// "[Score]" or "[]".
		return GeneInfoFacade.downloadGeneInfoTitleList(TestSupport.set(new String[] { "apr" }), project).toString();
	}

	static String serverClusterProperties() throws Exception {
		return ClusterInfoFacade.downloadClusterInfoTitleList(tabId, project).toString();
	}

	/** Runs File > Import of the type on a file of the text, as the item of the current project does. */
	static void importFile(final int type, String name, String text) throws Exception {
		File file = new File(TestSupport.home(), name);
		// The file is written before the importer runs, because choose only selects a path in the
		// chooser.
		FileUtil.outputFile(text, file.getPath());
		// later, since the importer's chooser is modal and would block the calling thread.
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.importer(type, project.getProjectName());
			}
		});
		choose(file);
		TestSupport.waitIdle();
	}

	/** Opens the property list of the kind (1 gene, 2 cluster, 3 cell). */
	static Dialog open(final int type) throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showPropertyListDialog(type);
			}
		});
		// Waits for the list dialog to show and returns it.
		return TestSupport.dialog(InfoListDialog.class);
	}

	static void rename(Dialog list, String name, String newName) throws Exception {
		// Leaves the list open; callers commit with OK or drop the change with Cancel.
		select(list, name, null);
		TestSupport.click(list, "Edit...");
		Dialog edit = TestSupport.dialog(InfoEditDialog.class);
		setText(edit, newName);
		TestSupport.click(edit, "OK");
	}

	static void upload(Dialog list, String name) throws Exception {
		select(list, name, null);
		TestSupport.click(list, "Upload");
		// The upload is confirmed in a second dialog of its own.
		TestSupport.click(TestSupport.dialog(UploadDialog.class), "Upload");
	}

	/** Selects the row of the name (and location, column 3, unless null). */
	static void select(Dialog dialog, final String name, final String location) throws Exception {
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++) {
					if (name.equals(String.valueOf(table.getValueAt(i, 0)))
							&& (location == null || location.equals(table.getValueAt(i, 3)))) {
						// A later match replaces the selection, so the last matching row stays
						// selected; with no match the selection is unchanged.
						table.setRowSelectionInterval(i, i);
					}
				}
			}
		});
	}

	/** Sets the first text field of the dialog. */
	static void setText(Dialog dialog, final String text) throws Exception {
		final JTextField field = (JTextField) TestSupport.components(dialog, JTextField.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/** Picks the file in the file chooser that shows. */
	static void choose(final File file) throws Exception {
		// Polls every 100 ms until TestSupport.TIMEOUT has passed, then fails the test.
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				List choosers = TestSupport.components(windows[i], JFileChooser.class);
				// The first showing window holding a chooser wins; approveSelection closes the
				// chooser as its approve button does.
				if (windows[i].isShowing() && !choosers.isEmpty()) {
					final JFileChooser chooser = (JFileChooser) choosers.get(0);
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
}
