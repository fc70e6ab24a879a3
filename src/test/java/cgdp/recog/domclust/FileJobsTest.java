/*
 * Runs the main window's File jobs on one DomClust result against a running server, checking local
 * files, the server's analysis list and the open cluster table after each job. start launches the
 * server and main window, selects the first project of the server, runs DomClust, and keeps the
 * cluster count and result path that later tests compare against. Tests use what earlier ones
 * leave behind: the uploaded up1, saved.dclst in dir, the deleted run file. The static helpers at
 * the end drive dialogs, tables, menus and file choosers; select and choose are public and are
 * also used by the core genome test.
 */
package cgdp.recog.domclust;

import static cgdp.recog.project.ProjectServerTest.mainWindow;
import static cgdp.recog.project.ProjectServerTest.menuItem;
import static cgdp.recog.project.ProjectServerTest.read;
import static cgdp.recog.project.ProjectServerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.mapping.MapEditDialog;
import cgdp.recog.mapping.MapMenu;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.AnalysisUploadDialog;
import cgdp.recog.project.DeleteDialog;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ServerAnalysisListDialog;
import cgdp.recog.system.property.ApplicationPropertyDialog;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.update.DataUpdateDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreeNode;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The File menu's jobs on one DomClust result of the stand-in, in a project of the server. Methods
 * run in name order, each on what the one before left (the result uploaded, saved, closed,
 * deleted, downloaded again and opened...).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FileJobsTest {

	private static Mediator mediator;

	private static Project project;

	private static File dir;

	/**
	 * Cluster count of the first run; each downloaded or imported result must match it.
	 */
	private static int clusters;

	/**
	 * Path of the result file written by the run; the save and delete tests act on this file.
	 */
	private static String runFile;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
		project = (Project) ProjectAccesser.downloadProjectList().get(0);
		ProjectAccesser.updateProjectInfo(null, project);
		TestSupport.edt(new Runnable() {
			public void run() {
				// The project is changed on the event thread because it updates the main window.
				mediator.changeSelectProject(project);
			}
		});
		TestSupport.runDomClust(mediator, new String[] { "apr", "ase" }, new String[] { "bte" });
		// Dismisses the message shown after the run.
		TestSupport.answer("OK");
		clusters = mediator.getCurrentClusterTbl().getClusterList().size();
		runFile = mediator.getCurrentClusterTbl().getFilepath();
		// Holds the exported and hand-written files that the later import tests read back.
		dir = new File(TestSupport.home(), "files");
		dir.mkdirs();
	}

	@Test
	public void a_uploadRegistersTheResultOnTheServer() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.uploadDomClust();
			}
		});
		Container dialog = TestSupport.dialog(AnalysisUploadDialog.class);
		text(dialog, 0, "up1");
		TestSupport.click(dialog, "Upload");
		TestSupport.answer("OK");
		assertTrue(analysisNames().contains("up1"));
	}

	/**
	 * "Registers" sorts before "Under", so up1 already exists on the server when this test runs.
	 */
	@Test
	public void a_uploadUnderATakenNameIsRefused() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.uploadDomClust();
			}
		});
		Container dialog = TestSupport.dialog(AnalysisUploadDialog.class);
		text(dialog, 0, "up1");
		TestSupport.click(dialog, "Upload");
		Container message = TestSupport.dialogWith("OK");
		List labels = TestSupport.components(message, JLabel.class);
		String shown = "";
		// The message text may be spread over several labels, so all of them are joined before the
		// search; the joined text is also the failure message.
		for (int i = 0; i < labels.size(); i++) {
			shown += ((JLabel) labels.get(i)).getText();
		}
		assertTrue(shown, shown.contains("already exists"));
		TestSupport.click(message, "OK");
	}

	@Test
	public void b_saveFileCopiesTheResultFile() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.saveFile();
			}
		});
		File file = new File(dir, "saved.dclst");
		choose(file);
		TestSupport.waitIdle();
		// The saved copy must match the run file byte for byte.
		assertEquals(read(runFile), read(file.getPath()));
	}

	@Test
	public void b_theOpenFileIsNotDeleted() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.deleteFile();
			}
		});
		Container dialog = TestSupport.dialog(DeleteDialog.class);
		select(dialog, new File(runFile).getName());
		TestSupport.click(dialog, "Delete");
		// While the file is open, the dialog only shows a message (OK, not Yes), and the file
		// stays.
		TestSupport.answer("OK");
		TestSupport.click(dialog, "Close");
		assertTrue(new File(runFile).isFile());
	}

	@Test
	public void c_newAnalysisClosesTheResult() throws Exception {
		final JMenuItem item = menuItem(new String[] { "File", "New", "New Analysis" });
		TestSupport.edt(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		// New Analysis leaves no result open; this lets the next test delete the run file.
		assertNull(mediator.getCurrentClusterTbl());
		// the title names the project alone
		assertTrue(mainWindow().getTitle(), mainWindow().getTitle().endsWith(" - " + project.getProjectName()));
	}

	@Test
	public void d_deleteRemovesTheLocalFile() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.deleteFile();
			}
		});
		Container dialog = TestSupport.dialog(DeleteDialog.class);
		select(dialog, new File(runFile).getName());
		TestSupport.click(dialog, "Delete");
		// With no result open, deleting asks for confirmation, and Yes removes the file.
		TestSupport.answer("Yes");
		TestSupport.click(dialog, "Close");
		assertFalse(new File(runFile).exists());
	}

	@Test
	public void e_serverResultIsDownloadedAndOpened() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.openFile();
			}
		});
		Container open = TestSupport.dialog(OpenDialog.class);
		TestSupport.click(open, "Server...");
		Container list = TestSupport.dialog(ServerAnalysisListDialog.class);
		select(list, "up1");
		TestSupport.click(list, "Download");
		TestSupport.waitIdle();
		// The download puts up1.dclst into the open dialog's table, where it is picked and opened.
		select(open, "up1.dclst");
		TestSupport.click(open, "Open");
		TestSupport.waitIdle();
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		assertTrue(tbl.getFilepath().endsWith("up1.dclst"));
		assertEquals(clusters, tbl.getClusterList().size());
	}

	@Test
	public void f_deleteOnTheServerRemovesTheResult() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.openFile();
			}
		});
		Container open = TestSupport.dialog(OpenDialog.class);
		TestSupport.click(open, "Server...");
		Container list = TestSupport.dialog(ServerAnalysisListDialog.class);
		select(list, "up1");
		TestSupport.click(list, "Delete");
		TestSupport.answer("Yes");
		TestSupport.click(list, "Close");
		assertFalse(analysisNames().contains("up1"));
		// the current project is the last of the list; the first one has no files
		final JComboBox projects = (JComboBox) TestSupport.components(open, JComboBox.class).get(0);
		// The table is read while the current project is selected, so the rows counted first are
		// its files.
		JTable files = (JTable) TestSupport.components(open, JTable.class).get(0);
		assertTrue(files.getRowCount() > 0);
		TestSupport.edt(new Runnable() {
			public void run() {
				projects.setSelectedIndex(0);
			}
		});
		assertEquals(0, files.getRowCount());
		TestSupport.click(open, "Close");
	}

	@Test
	public void g_viewSettingsAreSavedUnderAName() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				// save(true) opens the property dialog so the settings can be named.
				mediator.save(true);
			}
		});
		Container dialog = TestSupport.dialog(ApplicationPropertyDialog.class);
		text(dialog, 0, "view1");
		TestSupport.click(dialog, "Save");
		TestSupport.waitIdle();
		assertEquals("view1", mediator.getCurrentClusterTbl().getApplicationPropertyConf().getConfName());
		File saved = new File(ApplicationPropertyFacade.getApplicationPropertyDirpath(project,
				ApplicationPropertyFacade.getConf(project, "view1")));
		// The named settings must have written at least one file into their directory.
		assertTrue(saved.list().length > 0);
	}

	@Test
	public void h_tabFileIsExportedAndImportedAsAResult() throws Exception {
		final ClusterTbl before = mediator.getCurrentClusterTbl();
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.export(101);
			}
		});
		File tab = new File(dir, "tab.clusttab");
		choose(tab);
		TestSupport.waitIdle();
		importFile(17, tab);
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// Importing creates a new table whose file name ends in .dclst rather than .clusttab,
		// while the cluster count and the ingroup order stay the same.
		assertTrue(tbl != before && tbl.getFilepath().endsWith("tab.dclst"));
		assertEquals(clusters, tbl.getClusterList().size());
		assertEquals(before.getViewIngroupOrganismCodeList(), tbl.getViewIngroupOrganismCodeList());
	}

	@Test
	public void i_dclstFileIsImportedIntoTheProject() throws Exception {
		importFile(1, new File(dir, "saved.dclst"));
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// Importing copies the .dclst file into the project directory and opens the copy.
		assertEquals(new File(project.getDirectoryPath(), "saved.dclst").getPath(), tbl.getFilepath());
		assertEquals(clusters, tbl.getClusterList().size());
	}

	@Test
	public void j_ppmIsExportedAsPdf() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.export(102);
			}
		});
		File pdf = new File(dir, "ppm.pdf");
		choose(pdf);
		TestSupport.waitIdle();
		// A written PDF begins with the %PDF marker.
		assertTrue(read(pdf.getPath()).startsWith("%PDF"));
	}

	@Test
	public void k_organismDisplaySettingIsExportedAndImported() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.export(105);
			}
		});
		File file = new File(dir, "organisms.tsv");
		choose(file);
		TestSupport.waitIdle();
		String text = read(file.getPath());
		assertTrue(text, text.contains("apr,ase,bte"));
		// Swaps apr and ase in the exported file; after import, the ingroup view order follows the
		// file.
		Files.write(file.toPath(), text.replace("apr,ase,bte", "ase,apr,bte").getBytes("UTF-8"));
		importFile(18, file);
		assertEquals(Arrays.asList(new String[] { "ase", "apr" }),
				mediator.getCurrentClusterTbl().getViewIngroupOrganismCodeList());
	}

	@Test
	public void l_taxonomyTreeIsImportedForTheResult() throws Exception {
		File file = new File(dir, "taxonomy.tsv");
		// The taxonomy file is the global one with one organism renamed; the import must show the
		// new name.
		Files.write(file.toPath(), read(DataManager.getTaxonomyDat()).replace("Alphabacter primus A1", "Renamed A1")
				.getBytes("UTF-8"));
		importFile(19, file);
		Window[] windows = Window.getWindows();
		String shown = "";
		for (int i = 0; i < windows.length; i++) {
			// Every window is searched, because the tree may sit in any of them.
			List trees = TestSupport.components(windows[i], TaxonomyTreeEx.class);
			for (int j = 0; j < trees.size(); j++) {
				shown += labels((TreeNode) ((JTree) trees.get(j)).getModel().getRoot());
			}
		}
		assertTrue(shown, shown.contains("Renamed A1"));
	}

	@Test
	public void m_contigMappingIsMadeAndChosen() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showMappingEditDialog("bte");
			}
		});
		Container dialog = TestSupport.dialog(MapEditDialog.class);
		final JList contigs = (JList) TestSupport.components(dialog, JList.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				// Selects all contigs of bte; ">" then moves them into the mapping.
				contigs.setSelectionInterval(0, contigs.getModel().getSize() - 1);
			}
		});
		TestSupport.click(dialog, ">");
		// bte_ctg1 (3331 bp) read backwards
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				table.setValueAt("-", 0, 1);
			}
		});
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		File chromosomes = new File(DataManager.getProjectChromosomeFilePath("bte"));
		assertTrue(chromosomes.isFile());
		// BTE_0010 at 97..549 of the contig, forward, lies mirrored and on the other strand
		String genes = read(DataManager.getProjectGeneFilePath("bte"));
		// Reversing a 3331 bp contig maps position p to 3332 - p, so 97..549 becomes 2783..3235 on
		// strand -1; (?s) lets .* cross line ends.
		assertTrue(genes, genes.matches("(?s).*\tBTE_0010\t[^\n]*\t-1\t2783\t3235\tcomplement\\(2783\\.\\.3235\\)\t.*"));
		// and BTE_0040 at complement(1628..2020) comes before it, forward
		assertTrue(genes, genes.matches("(?s).*\tBTE_0040\t[^\n]*\t1\t1312\t1704\t1312\\.\\.1704\t.*"));
		MapMenu menu = new MapMenu(null, mediator, "bte");
		// Choosing "No mapping" deletes the chromosome file; choosing "Mapping 1" writes it again.
		command(menu, "No mapping");
		assertFalse(chromosomes.exists());
		command(menu, "Mapping 1");
		assertTrue(chromosomes.isFile());
	}

	@Test
	public void n_pageSetupKeepsTheLandscapePage() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.pageSetup();
			}
		});
		TestSupport.answer("OK");
		TestSupport.waitIdle();
		// Accepting the page setup dialog unchanged keeps the mediator's landscape orientation.
		assertEquals(PageFormat.LANDSCAPE, mediator.getPageFormat().getOrientation());
	}

	@Test
	public void o_geneDataAreDownloadedAgain() throws Exception {
		File genes = new File(DataManager.getGeneFilePath("apr"));
		long length = genes.length();
		// The gene file is cut down to its header, so only a fresh download can bring back the
		// original length.
		Files.write(genes.toPath(), "locus_tag\n".getBytes("UTF-8"));
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.updateDatasWithConfirm();
			}
		});
		Container dialog = TestSupport.dialog(DataUpdateDialog.class);
		TestSupport.click(dialog, "Gene data of the downloaded organisms");
		TestSupport.click(dialog, "Update");
		TestSupport.waitIdle();
		assertEquals(length, genes.length());
	}

	@Test
	public void p_coreGenomeFileOpensOnItsResult() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showCoreGenomeExecuteDialog();
			}
		});
		TestSupport.click(TestSupport.dialogWith("Execute"), "Execute");
		TestSupport.waitIdle();
		TestSupport.waitIdle();
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.newAnalysis();
			}
		});
		// Takes the last .coaln file in the directory listing; if there is none, core stays null
		// and select fails.
		String[] names = new File(project.getDirectoryPath()).list();
		String core = null;
		for (int i = 0; i < names.length; i++) {
			if (names[i].endsWith(".coaln")) core = names[i];
		}
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.openFile();
			}
		});
		final Container open = TestSupport.dialog(OpenDialog.class);
		TestSupport.edt(new Runnable() {
			public void run() {
				((JComboBox) TestSupport.components(open, JComboBox.class).get(1)).setSelectedIndex(1);
			}
		});
		select(open, core);
		TestSupport.click(open, "Open");
		TestSupport.waitIdle();
		TestSupport.waitIdle();
		assertTrue(mediator.getCurrentClusterTbl() != null);
		Window[] windows = Window.getWindows();
		String shown = null;
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof CoreGenomeFrame && windows[i].isShowing()) {
				shown = ((CoreGenomeFrame) windows[i]).getCoreGenomeViewModel().getGenomeAlign().getFilepath();
			}
		}
		// Opening the .coaln file must show a core genome window on that very file, and a cluster
		// table must be open too.
		assertEquals(new File(project.getDirectoryPath(), core).getPath(), shown);
	}

	/**
	 * The numeric type is passed to importer unchanged; the chooser then picks the file, and the
	 * import is awaited.
	 */
	static void importFile(final int type, File file) throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.importer(type, dir.getPath());
			}
		});
		choose(file);
		TestSupport.waitIdle();
	}

	/**
	 * Lists each node's text on its own line, parent before children, at any depth.
	 */
	static String labels(TreeNode node) {
		String text = node + "\n";
		for (int i = 0; i < node.getChildCount(); i++) {
			text += labels(node.getChildAt(i));
		}
		return text;
	}

	/**
	 * Runs the item's command directly instead of clicking it. Every popup element is cast to
	 * JMenuItem, and the matching one to CommandImpl, so any other kind of element fails the cast.
	 */
	static void command(MenuElement menu, String label) {
		MenuElement[] items = ((JMenu) menu).getPopupMenu().getSubElements();
		for (int i = 0; i < items.length; i++) {
			if (label.equals(((JMenuItem) items[i]).getText())) {
				((CommandImpl) items[i]).execute();
				return;
			}
		}
		throw new AssertionError("no item " + label);
	}

	/**
	 * Asks the server for the project's analyses on each call, so it shows uploads and deletes at
	 * once.
	 */
	static List analysisNames() throws Exception {
		DomClustAnalysisListDownloader downloader = new DomClustAnalysisListDownloader(project, false);
		downloader.execute();
		List names = new ArrayList();
		for (Iterator it = downloader.getDomClustAnalysisList().iterator(); it.hasNext();) {
			names.add(((DomClustAnalysis) it.next()).getName());
		}
		return names;
	}

	/** Selects the row of the dialog's table whose first cell shows the text. */
	public static void select(Container dialog, final String text) throws Exception {
		// The table is searched on the event thread; when several rows match, the last match stays
		// selected.
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++) {
					if (text.equals(String.valueOf(table.getValueAt(i, 0)))) table.setRowSelectionInterval(i, i);
				}
			}
		});
		assertTrue(text, table.getSelectedRow() != -1);
	}

	/** Chooses the file in the showing file chooser. */
	public static void choose(final File file) throws Exception {
		// Polls every 100 ms for up to TIMEOUT for a showing dialog that holds a file chooser,
		// then sets the file and approves it on the event thread.
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				List found = TestSupport.components(windows[i], JFileChooser.class);
				if (windows[i] instanceof Dialog && windows[i].isShowing() && !found.isEmpty()) {
					final JFileChooser chooser = (JFileChooser) found.get(0);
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
