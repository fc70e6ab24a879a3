/*
 * Drives the Option menu jobs of the main window against the server TestSupport starts, and checks
 * each job through the files it writes or removes. setUp starts that server and opens one main
 * window, and all four tests share its Mediator. Each test has the Mediator open a dialog or start
 * a job, then clicks the dialogs by their button labels. It waits for the event queue to settle
 * and then reads the result from disk or from the static tables.
 */
package cgdp.recog.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.DataManager;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.url.GeneUrl;
import cgdp.recog.url.GeneUrlEditDialog;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.url.GeneUrlListDialog;
import cgdp.recog.util.FileUtil;
import java.awt.Dialog;
import java.io.File;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the Option menu: settings, gene pages and the caches. */
public class OptionJobsTest {

	/**
	 * Set once in setUp before any test runs and shared by every test.
	 */
	static Mediator mediator;

	@BeforeClass
	public static void setUp() throws Exception {
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
	}

	@Test
	public void optionDialogSavesTheSettings() throws Exception {
		// The flag is read first so the test passes whichever way the option stood: the click
		// flips it, so a false here must be saved as GeneNameView\ttrue.
		boolean shown = OptionTbl.getInstance().getOptionValues().isGeneNameView();
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showOptionDialog();
			}
		});
		Dialog dialog = TestSupport.dialog(OptionDialog.class);
		TestSupport.click(dialog, "Show gene names");
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		// The newlines on both sides make the match a whole line of the tab-separated settings
		// file.
		assertTrue(FileUtil.readFile(new File(OptionTbl.getFilepath())).contains("\nGeneNameView\t" + !shown + "\n"));
	}

	@Test
	public void geneUrlDialogSavesTheProjectPages() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showGeneUrlListDialog();
			}
		});
		Dialog list = TestSupport.dialog(GeneUrlListDialog.class);
		TestSupport.click(list, "Add...");
		Dialog edit = TestSupport.dialog(GeneUrlEditDialog.class);
		// Text fields are taken by position: the first is the page name, the second its URL, whose
		// #1 is filled from the key chosen in the combo box.
		final List fields = TestSupport.components(edit, JTextField.class);
		final JComboBox keys = (JComboBox) TestSupport.components(edit, JComboBox.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				((JTextField) fields.get(0)).setText("Locus");
				((JTextField) fields.get(1)).setText("http://localhost/locus?id=#1");
				keys.setSelectedItem("name");
			}
		});
		TestSupport.click(edit, "Add");
		// a key added again leaves the selection on the second row, which Remove then takes out
		TestSupport.click(edit, "Add");
		final JTable table = (JTable) TestSupport.components(edit, JTable.class).get(0);
		Runnable second = new Runnable() {
			public void run() {
				table.setRowSelectionInterval(1, 1);
			}
		};
		TestSupport.edt(second);
		TestSupport.click(edit, "Add");
		// The repeated Add must not move the selection off row 1.
		assertEquals(1, table.getSelectedRow());
		TestSupport.click(edit, "Remove");
		// Row 1 is selected again before the second Remove rather than relying on where the first
		// left the selection; three Adds and two Removes leave one row.
		TestSupport.edt(second);
		TestSupport.click(edit, "Remove");
		assertEquals(1, table.getRowCount());
		TestSupport.click(edit, "OK");
		TestSupport.click(list, "Apply");
		TestSupport.waitIdle();
		String text = FileUtil.readFile(new File(DataManager.getProjectGeneUrlFilepath(ProjectAccesser.getSelectedProject())));
		// The saved line holds name, URL, key and 0, and the file text is the failure message so a
		// mismatch shows it all.
		assertTrue(text, text.contains("\nLocus\thttp://localhost/locus?id=#1\tname\t0\n"));
		List pages = GeneUrlFacade.getGeneUrlList();
		// The new page is the third list entry, index 2, and its #1 is replaced by the gene name
		// APR_0010 for organism apr.
		assertEquals("http://localhost/locus?id=APR_0010",
				GeneUrlFacade.getGeneInfoUrl((GeneUrl) pages.get(2), null, "apr", "APR_0010"));
	}

	@Test
	public void clearDataCacheDownloadsTheDataAgain() throws Exception {
		// A file placed in the data directory marks the old cache: clearing must remove it, while
		// the new download brings the taxonomy and genome data back.
		File marker = new File(AccessServer.getDataDir(), "marker");
		FileUtil.outputFile("x", marker.getPath());
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.clearDataCache();
			}
		});
		// Confirms the question the job asks before deleting.
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		assertFalse(marker.exists());
		assertTrue(new File(DataManager.getTaxonomyDat()).isFile() && new File(DataManager.getGenomeDat()).isFile());
	}

	@Test
	public void clearPatternCacheDeletesTheResultFiles() throws Exception {
		String dir = ProjectAccesser.getSelectedProject().getDirectoryPath();
		new File(dir).mkdirs();
		// Of the two files, only the one ending in .phpat is expected to go; the .txt file must
		// stay.
		FileUtil.outputFile("x", new File(dir, "a.phpat").getPath());
		FileUtil.outputFile("x", new File(dir, "a.txt").getPath());
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.clearPhyloPatternData();
			}
		});
		TestSupport.answer("Yes");
		// A second dialog, answered OK, follows the confirmation, and the files are checked after
		// it.
		TestSupport.answer("OK");
		assertFalse(new File(dir, "a.phpat").exists());
		assertTrue(new File(dir, "a.txt").exists());
	}
}
