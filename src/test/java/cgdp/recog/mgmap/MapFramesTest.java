/*
 * Opens each map window through its menu item or tool on a DomClust run of apr, ase and bte with
 * gqu as outgroup, and checks what the user sees: field texts, tool tips found by scanning the
 * painted component, text colours and the settings saved for the clustering. Commands runs tools
 * as a click does and waits, or returns at once for those opening modal dialogs, which TestSupport
 * then finds and answers. The static mediator ties every test to one clustering, and
 * savedCondition rereads the stored regional map settings so that a tool's effect is checked where
 * it persists.
 */
package cgdp.recog.mgmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.gmap.GenomeMapItem;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.menu.ColorDialog2;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.multiplealign.MultipleAlignmentItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.FileUtil;
import java.awt.Color;
import java.awt.Dialog;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The genome map, the regional genome map and the multiple alignment windows, on a clustering of
 * apr, ase and bte (gqu outgroup). Methods run in name order: c uses the regional map b opened.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapFramesTest {

	private static Mediator mediator;

	@BeforeClass
	public static void setUp() throws Exception {
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
		TestSupport.runDomClust(mediator, new String[] { "apr", "ase", "bte" }, new String[] { "gqu" });
		// Dismisses the message shown after clustering.
		TestSupport.answer("OK");
	}

	/**
	 * Gene infos of the first clusters of the current table; subList needs at least that many
	 * clusters.
	 */
	private static List genes(int clusters) {
		return GeneInfoUtil.createGeneInfoListByClusterList(mediator.getCurrentClusterTbl().getClusterList()
				.subList(0, clusters));
	}

	/**
	 * A fresh condition filled from the settings stored for this clustering id, so asserts see
	 * what a tool saved, not the frame's own state.
	 */
	private static RGMCondition savedCondition() {
		RGMCondition condition = new RGMCondition();
		ApplicationPropertyFacade.updateDomClustAccessable(mediator.getCurrentClusterTbl().getClusterId(), condition);
		return condition;
	}

	@Test
	public void a_genomeMapShowsTheChromosomeAndMovesOverIt() throws Exception {
		Commands.run(new GenomeMapItem(null, mediator, "apr"));
		GenomeMapFrame frame = (GenomeMapFrame) Commands.frame(GenomeMapFrame.class);
		assertTrue(frame.isShowing());
		assertTrue(frame.getTitle(), frame.getTitle().endsWith("Alphabacter primus A1 (circular, 7114 bp)"));
		List fields = TestSupport.components(frame, JTextField.class);
		JTextField from = (JTextField) fields.get(0), to = (JTextField) fields.get(1);
		// A fresh map spans the whole chromosome, 1 to its 7114 bp.
		assertEquals("1-7114", from.getText() + "-" + to.getText());

		// Zooming in halves the span around the centre: 1-7114 becomes a window 3556 wide whose
		// midpoint is 3557.
		Commands.run(frame, "GenomeMapZoomInTool");
		int start = Integer.parseInt(from.getText()), end = Integer.parseInt(to.getText());
		assertEquals(3556, end - start);
		assertEquals(3557, (start + end) / 2);
		// Moving back leaves the first half of the chromosome, 1-3557.
		Commands.run(frame, "MovePrevTool");
		assertEquals("1-3557", from.getText() + "-" + to.getText());

		// With the range set to 100-600 and redrawn, APR_0010 lies inside it and APR_0020 does
		// not.
		from.setText("100");
		to.setText("600");
		Commands.run(frame, "GenomeMapButton");
		JComponent map = (JComponent) Commands.find(frame, "MapPanel");
		assertTrue(Commands.showsTip(map, "APR_0010"));
		assertFalse(Commands.showsTip(map, "APR_0020"));

		// a click on an organism of the PPM header shows its chromosome in the same range
		ChromosomeTbl chromosomes = new ChromosomeTbl("ase");
		chromosomes.read();
		final Chromosome main = chromosomes.getMainChromosome();
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.updateGenomeMap(main.getId(), main.getOrganismCode(), main.isCircular(), main.getLength());
			}
		});
		assertTrue(frame.getTitle(), frame.getTitle().contains("Alphabacter secundus S7"));
		assertEquals("100-600", from.getText() + "-" + to.getText());
		assertTrue(Commands.showsTip(map, "ASE_0010"));
	}

	@Test
	public void b_regionalGenomeMapAlignsTheGenesAndKeepsItsZoomAndLabels() throws Exception {
		final List genes = genes(2);
		// Stored zoom range before zooming, to compare with afterwards.
		int range = savedCondition().getZoomRange();
		Commands.later(new AlignmentItem(null, mediator, genes));
		TestSupport.waitIdle();
		AlignmentFrame frame = (AlignmentFrame) Commands.frame(AlignmentFrame.class);
		assertTrue(frame.isShowing());
		// One view per gene passed to the item.
		assertEquals(genes.size(), frame.getViewCount());
		JComponent map = (JComponent) Commands.find(frame, "AlignmentMap");
		assertTrue(Commands.showsTip(map, ((GeneInfo) genes.get(0)).getLocusTag()));

		Commands.run(frame, "ZoomInTool");
		// ZoomInTool must halve the stored range, not only the shown one.
		assertEquals(range / 2, savedCondition().getZoomRange());
		boolean label = savedCondition().isShowLabel();
		Commands.click(frame, "LabelOnOffTool");
		assertEquals(!label, savedCondition().isShowLabel());
	}

	@Test
	public void c_regionalGenomeMapColoursByClusterId() throws Exception {
		AlignmentFrame frame = (AlignmentFrame) Commands.frame(AlignmentFrame.class);
		Commands.later((CommandImpl) Commands.find(frame, "AlignmentColorSettingTool"));
		Dialog dialog = TestSupport.dialog(AlignmentListColorDialog.class);
		TestSupport.click(dialog, "Cluster ID");
		((JTabbedPane) TestSupport.components(dialog, JTabbedPane.class).get(0)).setSelectedIndex(2);
		// Add appends a row, which the next step fills as the last row of the table.
		TestSupport.click(dialog, "Add");
		final JTable table = table(dialog, "Cluster ID");
		// The first cluster's id is coloured red, which the mediator must then report for that id.
		final int id = ((Cluster) mediator.getCurrentClusterTbl().getClusterList().get(0)).getClusterId();
		TestSupport.edt(new Runnable() {
			public void run() {
				table.setValueAt(String.valueOf(id), table.getRowCount() - 1, 0);
				table.setValueAt("#ff0000", table.getRowCount() - 1, 1);
			}
		});
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		TestSupport.click(dialog, "Close");
		assertTrue(savedCondition().isClusterIDColor());
		assertEquals(Color.red, mediator.getClusterIdColor(id));
	}

	@Test
	public void d_multipleAlignmentColoursTheAminoAcidsAndMakesTheTree() throws Exception {
		// The alignment runs ClustalW from this path, set in the options before the item starts.
		OptionTbl.getInstance().getOptionValues().setClustalW("/usr/bin/clustalw");
		Commands.later(new MultipleAlignmentItem(null, mediator, genes(1)));
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		MultipleAlignmentFrame frame = (MultipleAlignmentFrame) Commands.frame(MultipleAlignmentFrame.class);
		assertTrue(frame.isShowing());
		JTextPane pane = (JTextPane) TestSupport.components(frame, JTextPane.class).get(0);
		String text = pane.getText();
		assertTrue(text, text.startsWith("CLUSTAL") && text.contains("gqu_GQU_0010"));
		// "apr_APR_0010" is 12 characters long, so the search for an alanine starts just after the
		// name on its line.
		int residue = text.indexOf('A', text.indexOf("apr_APR_0010") + 12);

		// the colour of alanine, applied then restored
		Commands.later((CommandImpl) Commands.find(frame, "ColorTool2"));
		Dialog dialog = TestSupport.dialog(ColorDialog2.class);
		final JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				for (int row = 0; row < table.getRowCount(); row++) {
					if ("A".equals(table.getValueAt(row, 0))) {
						table.setValueAt("#0000ff", row, 3);
					}
				}
			}
		});
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		assertEquals(Color.blue, color(pane, residue));
		Commands.later((CommandImpl) Commands.find(frame, "ColorTool2"));
		TestSupport.click(TestSupport.dialog(ColorDialog2.class), "Restore");
		TestSupport.answer("Yes");
		TestSupport.click(TestSupport.dialog(ColorDialog2.class), "Close");
		// After Restore and its confirmation the residue must no longer be blue.
		assertFalse(Color.blue.equals(color(pane, residue)));

		Commands.later((CommandImpl) Commands.find(frame, "ClustalTreeTool2"));
		TestSupport.waitIdle();
		// The tree file is the alignment file with its .aln ending replaced by .ph.
		String tree = FileUtil.readFile(frame.getAlnFile().replaceAll("\\.aln$", ".ph"));
		assertTrue(tree, tree.contains("apr_APR_0010") && tree.contains("bte_BTE_0010"));
		assertTrue(Commands.frame(PtreeMainWindow.class).isShowing());
	}

	private static Color color(JTextPane pane, int offset) {
		// Foreground of the character run holding the offset, read from the pane's styled
		// document.
		return StyleConstants.getForeground(pane.getStyledDocument().getCharacterElement(offset).getAttributes());
	}

	private static JTable table(Dialog dialog, String firstColumn) {
		// Returns the first table whose first column carries the given name.
		List tables = TestSupport.components(dialog, JTable.class);
		for (int i = 0;; i++) {
			JTable table = (JTable) tables.get(i);
			if (table.getColumnName(0).equals(firstColumn)) {
				return table;
			}
		}
	}
}
