/*
 * Drives the taxonomic mapping window through its menu items, dialogs, chart popups, tree clicks
 * and exports. `setUp` runs a domclust, maps gqu's genes through the execute dialog and closes the
 * frame that opens. Test a then reopens the result with `TaxMapItem` and stores the frame, its
 * model and its tree in static fields. Later tests rely on those fields and on state left by
 * earlier tests, such as the sync flag that e restores for f. The helpers read the frame's private
 * fields by reflection and list visible tree nodes or selected clusters as sorted strings.
 */
package cgdp.recog.taxonomy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.color.geneinfo.GeneColorDialog;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.mgmap.Commands;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.util.FileUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.jfree.chart.ChartPanel;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The taxonomic mapping window of gqu's genes onto apr, ase and bte, mapped on the stand-in.
 * Methods run in name order on the window a opens.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaxMapFrameTest {

	/**
	 * Shared by all tests. Test a assigns frame, model and tree, so the tests depend on running in
	 * name order.
	 */
	private static Mediator mediator;
	private static TaxMapFrame frame;
	private static TaxMapModel model;
	private static TaxTreePanel tree;

	@BeforeClass
	public static void setUp() throws Exception {
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
		TestSupport.runDomClust(mediator, TestSupport.ORGANISMS, new String[0]);
		TestSupport.answer("OK");
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showTaxMapExecuteDialog(TestSupport.set(new String[] { "gqu" }));
			}
		});
		TestSupport.click(TestSupport.dialogWith("Run"), "Run");
		TestSupport.waitIdle();
		final TaxMapFrame first = (TaxMapFrame) Commands.frame(TaxMapFrame.class);
		TestSupport.edt(new Runnable() {
			public void run() {
				first.exit();
			}
		});
	}

	/**
	 * Reads a private field of the current frame by reflection; frame must already have been
	 * assigned by test a.
	 */
	private static Object field(String name) throws Exception {
		Field field = TaxMapFrame.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(frame);
	}

	private static JPopupMenu popup(String panel) throws Exception {
		// The panel name is a TaxMapFrame field; this returns the popup of the first ChartPanel
		// inside that panel.
		return ((ChartPanel) TestSupport.components((Container) field(panel), ChartPanel.class).get(0)).getPopupMenu();
	}

	/**
	 * Walks the model's tree in preorder and collects key names of visible nodes; the TreeSet
	 * sorts them so the string does not depend on tree order.
	 */
	private static String visible() {
		Set set = new TreeSet();
		for (Enumeration e = model.getRootNode().preorderEnumeration(); e.hasMoreElements();) {
			DisplayTaxonomyTreeNode node = (DisplayTaxonomyTreeNode) e.nextElement();
			if (node.isVisibled()) {
				set.add(TaxMapModel.getKeyName(node));
			}
		}
		return set.toString();
	}

	@Test
	public void a_resultWindowShowsTheMappedGenes() throws Exception {
		Commands.run(new TaxMapItem(null, mediator, TestSupport.set(new String[] { "gqu" })));
		frame = (TaxMapFrame) Commands.frame(TaxMapFrame.class);
		assertTrue(frame.isShowing());
		assertEquals("Taxonomy Mapping - Gammavibrio quartus Q4", frame.getTitle());
		model = (TaxMapModel) field("taxMapModel");
		tree = (TaxTreePanel) field("taxTreePanel");
		// Twelve mapped genes, and one table row for each.
		assertEquals(12, model.getTaxMapInfoList().size());
		JTable table = (JTable) TestSupport.components((TaxMapInfoTable) field("taxMapInfoTable"), JTable.class).get(0);
		assertEquals(12, table.getRowCount());
		// bte's score of 8.0 is the count that f later finds in the tree tip "Gene Count: 8".
		assertEquals(8.0, model.getScore(model.getNode("bte")), 0);
		assertEquals("[Alphabacter, apr, ase, bte]", new TreeSet(model.getRankNameSet()).toString());
		assertTrue(Commands.showsTip(tree, "Gene Count"));
	}

	@Test
	public void b_treeShowsNodesByCountAndMode() throws Exception {
		Commands.later(new TaxMapFilterScoreItem(tree, frame, model));
		Dialog dialog = TestSupport.dialog(TaxMapScoreFilterDialog.class);
		// Turns the count filter on and sets its threshold to 2 in the dialog's first text field.
		TestSupport.click(dialog, "Hide nodes whose count is below");
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("2");
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		// apr took one gene only
		assertFalse(visible().contains("apr"));
		assertTrue(visible().contains("ase") && visible().contains("bte"));
		// Showing the mapping nodes turns the score filter off, so apr is visible again.
		Commands.run(new TaxMapShowMappingNodeItem(tree, model));
		assertFalse(model.isEnableScoreFilter());
		assertTrue(visible().contains("apr"));
		TestSupport.edt(new Runnable() {
			public void run() {
				// VIEW opens a separate view of the tree; it is disposed on the event thread right
				// after the check.
				tree.actionPerformed(new ActionEvent(tree, 0, "VIEW"));
			}
		});
		assertTrue(tree.getView().isShowing());
		TestSupport.edt(new Runnable() {
			public void run() {
				tree.disposeView();
			}
		});
		Commands.run(new TaxMapDisplayModeItem(tree, model, "View Mode", 2));
		assertTrue(model.isViewMode());
		Commands.run(new TaxTreeBarTypeItem(tree, model, "Ratio bar", TaxMapModel.BAR_RATIO));
		assertEquals(TaxMapModel.BAR_RATIO, model.getTreeBarType());
		assertTrue(Commands.showsTip(tree, "Gene Count"));
	}

	@Test
	public void c_chartsFollowTheirItems() throws Exception {
		JPopupMenu menu = popup("graphPanel");
		boolean unassigned = model.isShowUnassigned();
		// Each of these popup items flips a model flag, so the result is compared with the value
		// read beforehand.
		Commands.run(menu, "TaxMapShowUnassignedGeneItem");
		assertEquals(!unassigned, model.isShowUnassigned());
		boolean horizontal = model.isPropertyGraphHorizontal();
		Commands.run(popup("graphPanel"), "TaxMapPropertyGraphOrientationItem");
		assertEquals(!horizontal, model.isPropertyGraphHorizontal());
		// The data list is started with `later` and its dialog is found by its Close button; the
		// first row is read before closing.
		Commands.later((CommandImpl) Commands.find(popup("populationPanel"), "TaxMapShowGraphDataListItem"));
		Dialog list = TestSupport.dialogWith("Close");
		JTable table = (JTable) TestSupport.components(list, JTable.class).get(0);
		String first = table.getRowCount() + " " + table.getValueAt(0, 0);
		TestSupport.click(list, "Close");
		// The population list has four rows, and the first is bte's taxon with its rank.
		assertEquals("4 Betacoccus tertius T3[no rank]", first);
	}

	@Test
	public void d_dataAndImagesAreSaved() throws Exception {
		File data = new File(TestSupport.home(), "population.txt");
		Commands.later((CommandImpl) Commands.find(popup("populationPanel"), "TaxMapPopulationDataExportItem"));
		// `Commands.choose` answers the file chooser with the given file.
		Commands.choose(data);
		TestSupport.waitIdle();
		String text = FileUtil.readFile(data.getPath());
		// Population export: a header row, then each taxon's name, value and ratio, with 8.0 for
		// Betacoccus tertius T3.
		assertTrue(text, text.startsWith("#Name\tValue\tRatio") && text.contains("\nBetacoccus tertius T3[no rank]\t8.0\t"));
		File graph = new File(TestSupport.home(), "graph.txt");
		Commands.later((CommandImpl) Commands.find(popup("graphPanel"), "TaxMapGraphDataExportItem"));
		Commands.choose(graph);
		TestSupport.waitIdle();
		text = FileUtil.readFile(graph.getPath());
		// Graph export: one column per category, with 3.0 for the same taxon in the first
		// category.
		assertTrue(text, text.startsWith("#Name\t1.1 Replication and repair\t") && text.contains("\nBetacoccus tertius T3[no rank]\t3.0\t"));
		File image = new File(TestSupport.home(), "tree.png");
		TestSupport.later(new Runnable() {
			public void run() {
				tree.actionPerformed(new ActionEvent(tree, 0, "SAVE"));
			}
		});
		Commands.choose(image);
		TestSupport.waitIdle();
		assertTrue(ImageIO.read(image).getWidth() > 100);
		// the charts' popup "Save Image..."
		String[] panels = { "populationPanel", "graphPanel" };
		for (int i = 0; i < panels.length; i++) {
			Component[] items = popup(panels[i]).getComponents();
			for (int j = 0; j < items.length; j++) {
				// Only the item labelled Save Image... is clicked. Each chart then writes a PNG,
				// and a width above 100 shows an image was drawn.
				if (items[j] instanceof JMenuItem && "Save Image...".equals(((JMenuItem) items[j]).getText())) {
					final JMenuItem save = (JMenuItem) items[j];
					TestSupport.later(new Runnable() {
						public void run() {
							save.doClick();
						}
					});
				}
			}
			File chart = new File(TestSupport.home(), panels[i] + ".png");
			Commands.choose(chart);
			TestSupport.waitIdle();
			assertTrue(ImageIO.read(chart).getWidth() > 100);
		}
	}

	@Test
	public void e_optionsAndModesChangeTheMapping() throws Exception {
		Commands.run(new GeneScoreModeItem(frame, frame, model, "upper", TaxMapModel.MODE_GENE_COUNT_UPPER));
		// In upper mode the rank names are only Demobacteraceae and ase.
		assertEquals("[Demobacteraceae, ase]", new TreeSet(model.getRankNameSet()).toString());
		// a gene mapped on an upper taxon alone is left out of the upper count
		TaxMapDownloader downloader = new TaxMapDownloader(mediator.getCurrentClusterTbl().getClusterId(), TestSupport.set(new String[] { "gqu" }));
		// A gene mapped only on an upper taxon, Alphabacter, is added to the model's infos for
		// this calculation.
		downloader.parseOutputString(1, "6\tgqu:GQU_0040\t\tAlphabacter(0.2,0.8)");
		List infos = new ArrayList(model.getTaxMapInfoList());
		infos.addAll(downloader.getTaxMapInfoList());
		new RankGeneCountUpperCalculater(infos, model).execute(new DummyProgressComponent());
		// Switches back to lower mode, then to gene aggregation, which `isAggregateScoring`
		// confirms below.
		Commands.run(new GeneScoreModeItem(frame, frame, model, "lower", TaxMapModel.MODE_GENE_COUNT_LOWER));
		Commands.run(new TaxMapAggregateItem(frame, frame, model, TaxMapModel.AGGREGATE_GENE, "gene"));
		Commands.later(new TaxMapOptionItem(frame, frame, model));
		Dialog dialog = TestSupport.dialog(TaxMapOptionDialog.class);
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("7");
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		TaxMapModel saved = new TaxMapModel();
		// A fresh model filled from the saved properties of the current cluster id shows that the
		// option dialog's value 7 was stored.
		ApplicationPropertyFacade.updateDomClustAccessable(mediator.getCurrentClusterTbl().getClusterId(), saved);
		assertEquals(7, saved.getDisplayMaxValuePropGraph());
		assertTrue(model.isAggregateScoring());
		boolean sync = model.isSyncPPMSelect();
		Commands.click(frame, "SyncPPMSelectItem");
		assertEquals(!sync, model.isSyncPPMSelect());
		// A second click returns the sync flag to its starting value, which f needs to be true.
		Commands.click(frame, "SyncPPMSelectItem");
		assertEquals(sync, model.isSyncPPMSelect());
	}

	@Test
	public void f_nodesAndRowsSelectClustersOnThePPM() throws Exception {
		final JTable table = (JTable) TestSupport.components((TaxMapInfoTable) field("taxMapInfoTable"), JTable.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(0, 0);
			}
		});
		// Table row 0 is a gene of cluster 1.
		assertEquals("[1]", selected());
		assertTrue(model.isSyncPPMSelect());
		// a click on the taxon of bte selects the clusters of the genes mapped onto it
		final Point point = Commands.tipPoint(tree, "Gene Count: 8");
		TestSupport.edt(new Runnable() {
			public void run() {
				tree.mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, point.x, point.y, 1, false));
			}
		});
		// after the table shows the rows of the taxon
		TestSupport.waitIdle();
		// The clusters of the genes mapped onto bte, sorted by `ids`.
		assertEquals("[1, 2, 3, 5, 6, 7, 8, 11]", selected());
	}

	@Test
	public void g_scoreIsCalculatedForTheClusters() throws Exception {
		Commands.later(new TaxMapScoreCalcItem(frame, mediator, model));
		// The color dialog is cancelled, yet the score title is read from cell info below.
		TestSupport.click(TestSupport.dialog(GeneColorDialog.class), "Cancel");
		TestSupport.waitIdle();
		CellInfoTitle title = CellInfoFacade.getCellInfoTitle("tax_map_score", 2);
		List clusters = mediator.getCurrentClusterTbl().getClusterList();
		// gqu's gene of cluster 10 maps onto apr, that of cluster 1 onto bte
		Set apr = CellInfoFacade.createClusterCellInfoMap("apr", clusters, title).keySet();
		Set bte = CellInfoFacade.createClusterCellInfoMap("bte", clusters, title).keySet();
		assertTrue(ids(apr).contains("10") && !ids(apr).startsWith("[1,"));
		assertTrue(ids(bte).startsWith("[1, ") && !ids(bte).contains("10"));
	}

	@Test
	public void h_mappedTaxaBecomeAGeneProperty() throws Exception {
		Commands.later(new TaxMapAddPropertyItem(frame, mediator, frame, "x", new ArrayList(), model));
		Dialog dialog = TestSupport.dialog(TaxMapPropertyDialog.class);
		((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("taxmap1");
		TestSupport.click(dialog, "OK");
		TestSupport.waitIdle();
		GeneInfoTitle title = null;
		for (Iterator it = GeneInfoFacade.getGeneInfoTitleList().iterator(); it.hasNext();) {
			GeneInfoTitle t = (GeneInfoTitle) it.next();
			// Keeps the last title named taxmap1; if no title has that name, title stays null.
			title = "taxmap1".equals(t.getName()) ? t : title;
		}
		// A gene's property value is the list of taxa it was mapped on.
		assertEquals("[Betacoccus tertius T3]", String.valueOf(GeneInfoFacade.getValue("gqu", "GQU_0010", title)));
		assertEquals("[Alphabacter primus A1]", String.valueOf(GeneInfoFacade.getValue("gqu", "GQU_0040", title)));
	}

	private static String ids(Iterable clusters) {
		Set set = new TreeSet();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			// Integer keys sort numerically in the TreeSet, so 10 and 11 follow 8, and toString
			// gives "[1, 2, …]".
			set.add(new Integer(((Cluster) it.next()).getClusterId()));
		}
		return set.toString();
	}

	private static String selected() {
		// Lists the clusters currently selected in the current cluster table, in the same sorted
		// form.
		return ids(mediator.getCurrentClusterTbl().getSelectedClusterList());
	}
}
