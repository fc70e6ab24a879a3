/*
 * Drives the core genome window through its menu items, buttons and dialogs, then checks the view
 * model, the files written and the server's analysis list. setUp opens the window once, and every
 * test reads the same static mediator, frame and model. Each test changes that shared state (zoom,
 * start index, reference organism, the alignment's file path, a new gene property and set), and
 * later tests build on it. Most steps start a command with a later call so its modal dialog can
 * open, fill the dialog on the event thread, click, and wait for idle before asserting.
 */
package cgdp.recog.coregenome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.align.CoreGenePropertyDialog;
import cgdp.recog.align.CoreGeneSetAddDialog;
import cgdp.recog.bean.Mediator;
import cgdp.recog.color.geneinfo.GeneColorDialog;
import cgdp.recog.domclust.FileJobsTest;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.mgmap.Commands;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ServerAnalysisListDialog;
import cgdp.recog.server.AccessServer;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetFacade;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The core genome window of an alignment of apr, ase and bte run on the stand-in. Methods run in
 * name order: each works on the view as the ones before left it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreGenomeFrameTest {

	/**
	 * Set once in setUp and shared by every test; nothing resets them between tests.
	 */
	private static Mediator mediator;
	private static CoreGenomeFrame frame;
	private static CoreGenomeViewModel model;

	@BeforeClass
	public static void setUp() throws Exception {
		mediator = Commands.openCoreGenome();
		frame = (CoreGenomeFrame) Commands.frame(CoreGenomeFrame.class);
		model = frame.getCoreGenomeViewModel();
	}

	/**
	 * Joins the group IDs in list order, each followed by a space, so two equal strings mean the
	 * same groups in the same order.
	 */
	private static String groupIds(GenomeAlign align) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = align.getOrthologGroupList().iterator(); it.hasNext();) {
			sb.append(((OrthologGroup) it.next()).getOrthologGroupId()).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void a_saveWritesAFileThatReadsBackAsTheView() throws Exception {
		// The file is read back with a fresh generater and a condition built from the file itself,
		// so the check does not depend on the model's own copy of the alignment.
		File file = new File(TestSupport.home(), "saved.coaln");
		// Run later because the save item blocks on its file chooser until choose picks the file.
		Commands.later((CommandImpl) Commands.find(frame, "CoreGenomeSaveItem"));
		Commands.choose(file);
		TestSupport.waitIdle();
		CoreGenomeAlignmentCondition condition = CoreGenomeServerAccessHelper.createCondition(file.getPath());
		GenomeAlignGenerater generater = new GenomeAlignGenerater();
		generater.setFilepath(file.getPath());
		generater.setCondition(condition);
		generater.execute(null);
		assertEquals(12, model.getOrthologGroupSize());
		assertEquals(groupIds(model.getGenomeAlign()), groupIds(generater.getGenomeAlign()));
		assertEquals("apr", condition.getReferenceOrganism().getOrganismCode());
		assertEquals(model.getViewOrganismCodeList(), OrganismUtil.getOrganismCodeList(condition.getViewOrganismList()));
	}

	@Test
	public void b_zoomAndMoveChangeTheGroupsShown() throws Exception {
		// The assertions below all compare against this group count, taken at the starting zoom.
		int count = model.getViewOrthologGroupCountOnMain();
		Commands.run(frame, "CoreGenomeZoominTool");
		assertEquals(1.5, model.getZoomScale(), 0);
		assertTrue(model.getViewOrthologGroupCountOnMain() < count);
		// At 25% every one of the 12 groups fits on the main view.
		Commands.run(new CoreGenomeZoomItem(null, mediator, "25%", model, 0.25));
		assertEquals(12, model.getViewOrthologGroupCountOnMain());
		Commands.run(new CoreGenomeZoomItem(null, mediator, "100%", model, 1.0));
		assertEquals(count, model.getViewOrthologGroupCountOnMain());

		Commands.run(frame, "CoreGenomeRightButton");
		// From start index 0, one step right gives 1.
		assertEquals(1, model.getViewOrthologGroupStartIndexOnMain());
		Commands.run(frame, "CoreGenomeLeftButton");
		// Two steps left from 1 go through 0 and wrap to the last group, index 11 of 12.
		Commands.run(frame, "CoreGenomeLeftButton");
		assertEquals(11, model.getViewOrthologGroupStartIndexOnMain());
		Commands.run(new StartPointChangeItem(null, mediator, model, 5));
		// The item centres group 5, so start plus half the visible count gives 5; for example, a
		// count of 7 puts the start at 2.
		assertEquals(5, model.getViewOrthologGroupStartIndexOnMain() + count / 2);
	}

	@Test
	public void c_searchCentresTheGroupOfTheGene() throws Exception {
		CoreGenomeSearchPanel panel = (CoreGenomeSearchPanel) Commands.find(frame, "CoreGenomeSearchPanel");
		((JTextField) TestSupport.components(panel, JTextField.class).get(0)).setText("glnA");
		TestSupport.click(panel, "Search");
		TestSupport.waitIdle();
		// The middle of the visible groups is start plus half the count, the same centre the zoom
		// test checks for StartPointChangeItem.
		int index = model.getViewOrthologGroupStartIndexOnMain() + model.getViewOrthologGroupCountOnMain() / 2;
		assertEquals("glnA", model.getOrthologGroup(index).getOrthologSpNode("apr").getHeadGeneName());
	}

	@Test
	public void d_previewAndPrintDrawThePages() throws Exception {
		Commands.later((CommandImpl) Commands.find(frame, "CoreGenomePreviewItem"));
		Dialog dialog = TestSupport.dialog(CoreGenomePreviewDialog.class);
		CoreGenomePrintable printable = new CoreGenomePrintable(mediator.getPageFormat(), model);
		// The label is read before Close is clicked, while the dialog is still showing.
		String label = ((JLabel) TestSupport.components(dialog, JLabel.class).get(0)).getText();
		TestSupport.click(dialog, "Close");
		// The page count comes from a separate printable built on the same page format and model,
		// so it has to agree with the preview.
		assertEquals("Page 1 / " + printable.getPageCount(), label);
		assertTrue(Commands.print(printable, printable.getPageFormat(), 0) > 1000);
		// Page indexes are zero-based, so an index equal to the page count lies past the last page
		// and gives -1.
		assertEquals(-1, Commands.print(printable, printable.getPageFormat(), printable.getPageCount()));
	}

	@Test
	public void e_viewChangeTakesAnotherReferenceAndWindow() throws Exception {
		// Before the change, apr's node in the first group is connected, so the later false result
		// comes from the new settings.
		assertTrue(model.getOrthologGroup(0).getOrthologSpNode("apr").isConnected());
		Commands.later((CommandImpl) Commands.find(frame, "CoreGenomeViewUpdateItem"));
		Dialog dialog = TestSupport.dialog(CoreGenomeUpdateDialog.class);
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		final JTextField window = (JTextField) TestSupport.components(dialog, JTextField.class).get(0);
		// Swing components are edited on the event thread; the check in row 1 together with a
		// window of 1 makes ase the reference once Apply is clicked.
		TestSupport.edt(new Runnable() {
			public void run() {
				table.setValueAt(Boolean.TRUE, 1, 1);
				window.setText("1");
			}
		});
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		assertEquals("ase", model.getReferenceOrganism().getOrganismCode());
		// apr's genes of tufA (7.1) and of groL, the group after it, lie two genes apart
		OrthologGroup group = model.getOrthologGroup(model.getGenomeAlign().indexOfOrthologGroup("7.1"));
		assertFalse(group.getOrthologSpNode("apr").isConnected());
	}

	@Test
	public void f_coreGenesBecomeAGeneProperty() throws Exception {
		Commands.later((CommandImpl) Commands.find(frame, "CoreGeneAddPropertyItem"));
		Dialog dialog = TestSupport.dialog(CoreGenePropertyDialog.class);
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("core1");
		TestSupport.click(dialog, "Apply");
		// Applying the property opens a colour dialog, which is cancelled so the property keeps
		// its values without colours.
		TestSupport.click(TestSupport.dialog(GeneColorDialog.class), "Cancel");
		TestSupport.waitIdle();
		GeneInfoTitle title = null;
		for (Iterator it = GeneInfoFacade.getGeneInfoTitleList().iterator(); it.hasNext();) {
			GeneInfoTitle t = (GeneInfoTitle) it.next();
			// Keeps the last title named core1; title stays null if there is none.
			title = "core1".equals(t.getName()) ? t : title;
		}
		assertEquals("1", GeneInfoFacade.getValue("apr", "APR_0010", title));
		// APR_0080 is in no ortholog group of the core genome
		assertEquals("0", GeneInfoFacade.getValue("apr", "APR_0080", title));
	}

	@Test
	public void g_coreGenesBecomeAGeneSet() throws Exception {
		Commands.later((CommandImpl) Commands.find(frame, "CoreGeneAddSetItem"));
		Dialog dialog = TestSupport.dialog(CoreGeneSetAddDialog.class);
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("coreset");
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		Set genes = new HashSet();
		for (Iterator it = GeneSetFacade.getInstance().getGeneSetListGlobalCurrectProject().iterator(); it.hasNext();) {
			GeneSet set = (GeneSet) it.next();
			if (set.getName().equals("coreset")) {
				// Loads the set's elements from its list file before they are read; the set in the
				// list may not have them loaded.
				set.updateElementList();
				for (Iterator elements = set.getElementList().iterator(); elements.hasNext();) {
					genes.add(((GeneInfo) elements.next()).getLocusTag());
				}
			}
		}
		assertTrue(genes.contains("APR_0010") && genes.contains("BTE_0130"));
		assertFalse(genes.contains("APR_0080"));
	}

	@Test
	public void h_uploadRegistersTheAnalysisOnTheServer() throws Exception {
		// uploads go to a project of the server
		Project server = (Project) ProjectAccesser.downloadProjectList().get(1);
		ProjectAccesser.updateProjectInfo(ProjectAccesser.getSelectedProject(), server);
		Commands.later((CommandImpl) Commands.find(frame, "CoreGenomeSaveServerItem"));
		Dialog dialog = TestSupport.dialogWith("Upload");
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("core1");
		TestSupport.click(dialog, "Upload");
		TestSupport.waitIdle();
		GenomeAlign align = model.getGenomeAlign();
		assertEquals("core1", align.getCoreGenomeAnalysis().getName());
		// The upload also renames the alignment's local file after the analysis name.
		assertTrue(new File(align.getFilepath()).getName().equals("core1.coaln") && new File(align.getFilepath()).isFile());
		CoreGenomeAnalysisListDownloader list = new CoreGenomeAnalysisListDownloader(ProjectAccesser.getSelectedProject());
		list.execute();
		assertEquals("core1", ((CoreGenomeAnalysis) list.getCoreGenomePropertyList().get(0)).getName());
	}

	@Test
	public void i_downloadFromTheServerWritesTheResultOrShowsItsFailure() throws Exception {
		File file = new File(model.getGenomeAlign().getFilepath());
		// The local copy is deleted first, so only the download can create the file checked below.
		assertTrue(file.delete());
		Container open = downloadCore1();
		TestSupport.click(TestSupport.dialog(ServerAnalysisListDialog.class), "Download");
		TestSupport.waitIdle();
		assertTrue(file.isFile());
		TestSupport.click(open, "Close");
		// the same download while the server does not answer
		String url = AccessServer.getInstance().getServerUrl();
		try {
			open = downloadCore1();
			// The URL is changed only after the list has loaded, so just the download itself fails
			// and shows its message.
			AccessServer.getInstance().setServerUrl("http://localhost:1/");
			TestSupport.click(TestSupport.dialog(ServerAnalysisListDialog.class), "Download");
			Container message = TestSupport.dialogWith("OK");
			assertEquals("Fail to download core genome alignment result.",
					((JLabel) TestSupport.components(message, JLabel.class).get(0)).getText());
			TestSupport.click(message, "OK");
		} finally {
			// Restores the server address even when an assertion fails, so the tests after this
			// one still reach the server.
			AccessServer.getInstance().setServerUrl(url);
		}
		TestSupport.click(open, "Close");
	}

	/** Opens the server list from the open dialog and selects core1 in it. */
	private static Container downloadCore1() throws Exception {
		// openFile blocks in its modal dialog, so it runs later and the dialog is found
		// afterwards.
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.openFile();
			}
		});
		Container open = TestSupport.dialog(OpenDialog.class);
		TestSupport.click(open, "Server...");
		Container list = TestSupport.dialog(ServerAnalysisListDialog.class);
		final JComboBox type = (JComboBox) TestSupport.components(list, JComboBox.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				type.setSelectedItem("Core Genome Alignment");
			}
		});
		// select fails the test when no row shows core1.
		FileJobsTest.select(list, "core1");
		return open;
	}
}
