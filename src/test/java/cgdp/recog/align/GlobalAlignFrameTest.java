/*
 * Drives the genome comparison window opened from the core genome window and checks its view model
 * through a fixed sequence of tests. setUp opens the core genome view and keeps the mediator and
 * the core model. Test a opens the comparison window with its show item and reads the window's
 * private view model into static fields that every later test reads. Because JUnit runs the
 * methods in name order, b to f work on that frame and model, and state such as the colour type
 * chosen in d stays in place for the tests after it. Test g builds a comparison from a
 * hand-written two-group core genome file without the window.
 */
package cgdp.recog.align;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.color.geneinfo.GeneColorDialog;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomeServerAccessHelper;
import cgdp.recog.coregenome.GenomeAlignGenerater;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.mgmap.Commands;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.FileUtil;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JComponent;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The genome comparison window of the core genome alignment of apr, ase and bte. Methods run in
 * name order on the window a opens.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GlobalAlignFrameTest {

	/**
	 * Static fields are shared by all the tests: setUp fills mediator and coreModel, and test a
	 * fills frame and model, so a later test run on its own finds those two null.
	 */
	private static Mediator mediator;
	private static CoreGenomeViewModel coreModel;
	private static GlobalAlignFrame frame;
	private static GlobalAlignViewModel model;

	@BeforeClass
	public static void setUp() throws Exception {
		// The core genome frame must be open, because test a finds the show item in it; later
		// tests use this mediator's current cluster table.
		mediator = Commands.openCoreGenome();
		coreModel = ((CoreGenomeFrame) Commands.frame(CoreGenomeFrame.class)).getCoreGenomeViewModel();
	}

	@Test
	public void a_showItemOpensTheViewOfTheCoreGenome() throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				// Closing any open comparison window first means that the frame checked below is
				// one the show item itself opened.
				mediator.closeGlobalAlignFrame();
			}
		});
		Commands.later((CommandImpl) Commands.find(Commands.frame(CoreGenomeFrame.class), "GlobalAlignShowItem"));
		TestSupport.waitIdle();
		frame = (GlobalAlignFrame) Commands.frame(GlobalAlignFrame.class);
		assertTrue(frame.isShowing());
		// The view model is private to the frame, so reflection reads it; the later tests then
		// check zoom, positions and colour type directly on it.
		Field field = GlobalAlignFrame.class.getDeclaredField("globalAlignViewModel");
		field.setAccessible(true);
		model = (GlobalAlignViewModel) field.get(frame);
		// The comparison view takes the organism columns of the core genome view, and apr is its
		// reference organism.
		assertEquals(coreModel.getViewOrganismCodeList(), model.getViewOrganismCodeList());
		assertEquals("apr", model.getReferenceOrganismCode());
	}

	@Test
	public void b_zoomAndMoveTheView() throws Exception {
		double start = model.getStartPosition();
		// Zooming in gives scale 2.0 and halves the start position; for example, a start of 1000
		// becomes 500, within 0.01.
		Commands.run(frame, "GlobalAlignZoominTool");
		assertEquals(2.0, model.getZoomScale(), 0);
		assertEquals(start / 2, model.getStartPosition(), 0.01);
		// A move right followed by a move left must return exactly to the halved start, so the two
		// steps have the same size.
		Commands.run(frame, "GlobalAlignRightTool");
		double right = model.getStartPosition();
		assertTrue(right > start / 2);
		Commands.run(frame, "GlobalAlignLeftTool");
		assertEquals(start / 2, model.getStartPosition(), 0.01);
		Commands.run(frame, "GlobalAlignZoomoutItem");
		assertEquals(1.0, model.getZoomScale(), 0);
		// The arrangement tool turns the adjust mode on and the normal tool turns it off again.
		Commands.click(frame, "GlobalAlignMoveArrangementTool");
		assertTrue(model.isAdjustMode());
		Commands.click(frame, "GlobalAlignMoveNormalTool");
		assertFalse(model.isAdjustMode());
	}

	@Test
	public void c_clickSelectsTheGeneAndArrangesTheGenomes() throws Exception {
		// Arrangement mode lets the double click below move a genome, and saving the origin first
		// lets the recover tool return ase to central position 0.
		Commands.click(frame, "GlobalAlignMoveArrangementTool");
		Commands.run(frame, "GlobalAlignOriginSaveTool");
		final JComponent panel = (JComponent) Commands.find(frame, "GlobalAlignPanel");
		final Point[] hit = new Point[1];
		TestSupport.edt(new Runnable() {
			public void run() {
				// Scans the panel in 3-pixel steps and sends a mouse move to each point until the
				// tooltip names APR_0130; both loops stop as soon as hit is set.
				for (int y = 0; y < panel.getHeight() && hit[0] == null; y += 3) {
					for (int x = 0; x < panel.getWidth() && hit[0] == null; x += 3) {
						panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
						String tip = panel.getToolTipText();
						hit[0] = tip != null && tip.indexOf("APR_0130") >= 0 ? new Point(x, y) : null;
					}
				}
				// Click count 1 makes this a single click on the gene that was found.
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, hit[0].x, hit[0].y, 1, false));
			}
		});
		// The single click selects the gene's cluster in the main window as well, and the core
		// model's selected ortholog group becomes 12.1.
		Cluster cluster = (Cluster) mediator.getCurrentClusterTbl().getSelectedClusterList().get(0);
		assertTrue(cluster.getLocusTagWithoutDomainList("apr").contains("APR_0130"));
		assertEquals("[12.1]", coreModel.getSelectedOrthologGroupIdSet().toString());

		// The id of ase's main chromosome keys the central position read before and after the
		// double click.
		int ase = model.getGlobalAlign().getMainChromosome("ase").getId();
		TestSupport.edt(new Runnable() {
			public void run() {
				// Click count 2 on the same gene in arrangement mode moves ase's chromosome away
				// from its origin, so its central position becomes greater than 0.
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, hit[0].x, hit[0].y, 2, false));
			}
		});
		assertTrue(model.getCentralPosition("ase", ase) > 0);
		Commands.run(frame, "GlobalAlignOriginRecoverTool");
		assertEquals(0, model.getCentralPosition("ase", ase), 0);
	}

	@Test
	public void d_optionsChangeAndKeepTheView() throws Exception {
		// later is used because the item opens a modal option dialog; the test thread then drives
		// that dialog from outside.
		Commands.later((CommandImpl) Commands.find(frame, "GlobalAlignViewUpdateItem"));
		Dialog dialog = TestSupport.dialog(GlobalAlignOptionDialog.class);
		TestSupport.click(dialog, "Phylogenetic pattern map");
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		assertEquals(2, model.getColorType());
		// A fresh model filled from the analysis's saved properties also reads colour type 2,
		// which shows that Apply stored the option as well as showing it.
		GlobalAlignViewModel saved = new GlobalAlignViewModel();
		ApplicationPropertyFacade.updateDomClustAccessable(mediator.getCurrentClusterTbl().getClusterId(), saved);
		assertEquals(2, saved.getColorType());
	}

	@Test
	public void e_previewAndPrintDrawTheView() throws Exception {
		Commands.later((CommandImpl) Commands.find(frame, "GlobalAlignPreviewItem"));
		TestSupport.click(TestSupport.dialog(GlobalAlignPrintDialog.class), "Close");
		// The printable is built directly from the mediator's page format; page 0 draws more than
		// 1000 and page 1 gives -1, so the view prints on one page.
		GlobalAlignPrintable printable = new GlobalAlignPrintable(mediator.getPageFormat(), model);
		assertTrue(Commands.print(printable, printable.getPageFormat(), 0) > 1000);
		assertEquals(-1, Commands.print(printable, printable.getPageFormat(), 1));
	}

	@Test
	public void f_coreGenesOfTheViewBecomeAGeneProperty() throws Exception {
		// The property dialog's first text field names the new property core2, and the gene colour
		// dialog that follows is cancelled.
		Commands.later((CommandImpl) Commands.find(frame, "CoreGeneAddPropertyItem"));
		Dialog dialog = TestSupport.dialog(CoreGenePropertyDialog.class);
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("core2");
		TestSupport.click(dialog, "Apply");
		TestSupport.click(TestSupport.dialog(GeneColorDialog.class), "Cancel");
		TestSupport.waitIdle();
		GeneInfoTitle title = null;
		// The loop keeps the last title named core2 that it finds; BTE_0010 is expected to get 1
		// and APR_0080 to get 0.
		for (Iterator it = GeneInfoFacade.getGeneInfoTitleList().iterator(); it.hasNext();) {
			GeneInfoTitle t = (GeneInfoTitle) it.next();
			title = "core2".equals(t.getName()) ? t : title;
		}
		assertEquals("1", GeneInfoFacade.getValue("bte", "BTE_0010", title));
		assertEquals("0", GeneInfoFacade.getValue("apr", "APR_0080", title));
	}

	@Test
	public void g_alignmentOfTheTableMakesTheGroupsOfTheCoreGenomeCore() throws Exception {
		// a core genome of two groups: dnaA (1.1) and gyrB (3.1)
		File file = new File(TestSupport.home(), "two.coaln");
		// The header names the species; for apr the loop adds two tab-separated lines, 1 1.1 apr
		// APR_0010 0 dnaA 1 1 and 1 3.1 apr APR_0030 0 gyrB 3 1, and it writes the same lines for
		// ase and bte.
		String text = "#SPECIES=apr,ase,bte\n";
		String[] codes = { "apr", "ase", "bte" };
		for (int i = 0; i < codes.length; i++) {
			String tag = codes[i].toUpperCase() + "_00";
			text += "1\t1.1\t" + codes[i] + "\t" + tag + "10\t0\tdnaA\t1\t1\n1\t3.1\t" + codes[i] + "\t" + tag
					+ "30\t0\tgyrB\t3\t1\n";
		}
		FileUtil.outputFile(text, file.getPath());
		GenomeAlignGenerater coreGenerater = new GenomeAlignGenerater();
		coreGenerater.setFilepath(file.getPath());
		coreGenerater.setCondition(CoreGenomeServerAccessHelper.createCondition(file.getPath()));
		// Reads the file into a genome alignment without a progress component; the next step uses
		// it.
		coreGenerater.execute(null);

		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// Combines the current DomClust table with that alignment; DummyProgressComponent lets the
		// generator run without a window.
		GlobalAlignGenerater generater = new GlobalAlignGenerater();
		generater.setClusterTbl(tbl);
		generater.setGenomeAlign(coreGenerater.getGenomeAlign());
		generater.setOrganismList(tbl.getOrganismList());
		generater.setProgressImpl(new DummyProgressComponent());
		generater.execute();
		GlobalAlign align = generater.getGlobalAlign();
		align.updateAlignGroupStatus(Arrays.asList(new String[] { "apr", "ase" }));

		// Each cluster of the table becomes exactly one alignment group.
		assertEquals(tbl.getClusterList().size(), align.getGlobalAlignGroupList().size());
		Set core = new TreeSet();
		for (Iterator it = align.getGlobalAlignGroupList().iterator(); it.hasNext();) {
			GlobalAlignGroup group = (GlobalAlignGroup) it.next();
			// Only 1.1 and 3.1 end up core, and each is universal and one-to-one. Each also holds
			// exactly one gqu element, although the file names only apr, ase and bte.
			if (group.isCore()) {
				core.add(group.getOrthologGroupId());
				assertTrue(group.isUniversal() && group.isOneToOne());
				assertEquals(1, group.getAlignElementList("gqu").size());
			}
		}
		assertEquals("[1.1, 3.1]", core.toString());
	}
}
