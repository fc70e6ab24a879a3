/*
 * Drives the main window through the GUI jobs on one shared DomClust result: grouping, pattern
 * clustering, merging, neighboring clusters, core genome alignment, taxonomy mapping, sequence
 * download, ClustalW alignment, pattern sorts and a base clustering. Every test uses the static
 * mediator and its current table, and the method names fix the order, so each test sees the state
 * the earlier ones left. A job that opens a dialog is started with TestSupport.later, the dialog
 * is looked up and its button clicked, and idle() waits out the progress dialogs before results
 * are checked.
 */
package cgdp.recog.hcluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.calc.CoefDialog;
import cgdp.recog.calc.DistanceComboBox;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.data.Cluster;
import cgdp.recog.domclust.DomClustReExecuter;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.multiplealign.MultipleAlignmentItem;
import cgdp.recog.neighbor.HilightNeighboringGeneItem;
import cgdp.recog.neighbor.NeighborClustDialog;
import cgdp.recog.neighbor.NeighborClustShowItem;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.BaseClusterListDialog;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ServerProjectListDialog;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.seq.SeqDownloadDialog;
import cgdp.recog.sort.PatternCoefDialog;
import cgdp.recog.taxonomy.map.TaxMapExecuteDialog;
import cgdp.recog.taxonomy.map.TaxMapFrame;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.FileUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.taxonomy.AutoGroupItem;
import cgdp.recog.taxonomy.GroupItem;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JRadioButton;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the Run menu and the analyses on one DomClust result of the stand-in (apr, ase, bte;
 * gqu outgroup). In name order: e_ merges by the tree of c_, l_ sorts away from the order of k_,
 * z_ leaves the analysis for a server project.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunJobsTest {

	/**
	 * Set once in start() and read by every test. It is static because JUnit creates a new
	 * instance for each test method.
	 */
	private static Mediator mediator;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
		// The one DomClust run that all tests work on.
		load(mediator);
	}

	/** Taxonomy tree popup Group > Ingroup / Outgroup / Auto Ingroup. */
	@Test
	public void a_groupsTheOrganisms() throws Exception {
		// Auto grouping over three organisms leaves two in the ingroup, bte among them.
		run(new AutoGroupItem(null, mediator, nodes(new String[] { "apr", "ase", "bte" }), "Auto Ingroup", 2));
		assertEquals(2, InnerTbl.getInstance().size());
		assertTrue(InnerTbl.getInstance().containsKey("bte"));
		// The explicit groups then replace that choice: all three organisms in the ingroup and gqu
		// alone in the outgroup.
		run(new GroupItem(null, mediator, nodes(new String[] { "apr", "ase", "bte" }), "Ingroup", 2));
		run(new GroupItem(null, mediator, nodes(new String[] { "gqu" }), "Outgroup", 1));
		assertEquals(3, InnerTbl.getInstance().size());
		assertEquals(1, OuterTbl.getInstance().size());
		assertTrue(OuterTbl.getInstance().containsKey("gqu"));
	}

	/** Runs DomClust (apr, ase, bte; gqu outgroup) and waits for its result. */
	public static void load(Mediator mediator) throws Exception {
		try {
			// If the run's own wait fails with an assertion, the job may still be running, so
			// idle() waits for its progress dialogs instead of failing the setup.
			TestSupport.runDomClust(mediator, new String[] { "apr", "ase", "bte" }, new String[] { "gqu" });
		} catch (AssertionError e) {
			idle();
		}
		TestSupport.answer("OK");
		assertTrue(mediator.getCurrentClusterTbl().getClusterList().size() > 0);
	}

	/** Waits until no progress dialog shows (also one opened meanwhile) and its end has run. */
	public static void idle() throws Exception {
		// Starts true so the loop checks at least once.
		boolean busy = true;
		while (busy) {
			// Each pass first lets pending events run and then looks for any showing
			// ProgressDialog. A dialog that opened during the wait keeps busy true for another
			// pass.
			TestSupport.waitIdle();
			busy = false;
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				busy |= windows[i] instanceof ProgressDialog && windows[i].isShowing();
			}
		}
		// A last wait lets the events queued as the final dialog closed run before the caller
		// checks results.
		TestSupport.waitIdle();
	}

	/** Run > PhyloPatClust, on the server and locally: the rows follow the tree. */
	@Test
	public void c_patternClusteringOnTheServerAndLocally() throws Exception {
		patternClustering("Server");
		patternClustering("Local");
	}

	private static void patternClustering(String env) throws Exception {
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// Opened later so this thread is not held while it must find and click the dialog.
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.upgma(0);
			}
		});
		HClustDialog dialog = (HClustDialog) TestSupport.dialog(HClustDialog.class);
		// The env text names the button for the execution place, "Server" or "Local".
		TestSupport.click(dialog, env);
		TestSupport.click(dialog, "OK");
		idle();
		assertTrue(env, tbl.isExistHClustResult());
		assertEquals(env.equals("Server"), tbl.getHClustCondition().isServer());
		// The leaves' cluster sets, joined in leaf order, must equal the first 12 view rows, which
		// shows the rows follow the tree. One leaf may hold several clusters.
		List leaves = NodeUtil.getLeafNodeList(tbl.getUpgmaRootNodeList());
		List ordered = new ArrayList();
		for (int i = 0; i < leaves.size(); i++) {
			ordered.addAll(((ClusterNode) leaves.get(i)).getClusterSet());
		}
		assertEquals(12, ordered.size());
		assertEquals(ordered, tbl.getViewClusterList().subList(0, 12));
	}

	/** The server's error status for a clustering it does not hold (#ERROR_NO=100). */
	@Test
	public void d_serverAnswersAnErrorForAnUnknownClustering() throws Exception {
		HClustCondition condition = new HClustCondition();
		// An id the server holds no clustering for; the message must name it.
		condition.setDomClustId("0_0");
		ServerHClustExecuter executer = new ServerHClustExecuter(mediator.getCurrentClusterTbl(), condition);
		executer.setProgressImpl(new DummyProgressComponent());
		executer.execute();
		assertTrue(executer.isError());
		// The error number must pass DomClustReExecuter's check for a missing cluster table.
		assertTrue(DomClustReExecuter.isNoClusterTable(executer.getErrorNo()));
		assertTrue(executer.getMessage(), executer.getMessage().indexOf("0_0") >= 0);
		assertFalse(executer.isExistResult());
	}

	/** Clustering-tab popup: merge by the pattern clustering, and release. */
	@Test
	public void e_mergesTheClustersOfEachSubtree() throws Exception {
		final ClusterTbl tbl = mediator.getCurrentClusterTbl();
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showMergeDialog();
			}
		});
		TestSupport.click(TestSupport.dialog(MergeAllExecuteDialog.class), "OK");
		idle();
		// Merging turns 18 rows into 8, since 11 of them become one row: 18 - 11 + 1 = 8.
		// Releasing restores the 18.
		assertEquals(8, tbl.getClusterList().size());
		assertEquals(11, ((Cluster) tbl.getMergeClusterList().get(0)).getOriginalClusterList().size());
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.releasePPCMergeCluster();
			}
		});
		assertEquals(18, tbl.getClusterList().size());
	}

	/** Run > Neighboring Clusters, then shown/hidden and the genes highlighted. */
	@Test
	public void f_findsNeighboringClusters() throws Exception {
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showNeighboringClusterDialog();
			}
		});
		TestSupport.click(TestSupport.dialog(NeighborClustDialog.class), "OK");
		idle();
		assertTrue(tbl.isExistNeighboringCluster());
		assertTrue(tbl.isShowNeighboringCluster());
		// The show item with false hides the neighboring clusters; the highlight item with true
		// marks their genes.
		run(new NeighborClustShowItem(null, mediator, false));
		assertFalse(tbl.isShowNeighboringCluster());
		run(new HilightNeighboringGeneItem(null, mediator, true));
		assertTrue(tbl.isHilightNeighboringGene());
	}

	/** Run > Core Genome Alignment: its frame shows the ortholog groups. */
	@Test
	public void g_alignsTheCoreGenome() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showCoreGenomeExecuteDialog();
			}
		});
		// The core genome dialog is found by the text of its Execute button.
		TestSupport.click(TestSupport.dialogWith("Execute"), "Execute");
		idle();
		CoreGenomeFrame frame = (CoreGenomeFrame) frame(CoreGenomeFrame.class);
		// frame() looks only at showing frames and fails the test if none of the class is open.
		assertTrue(frame.getCoreGenomeViewModel().getGenomeAlign().getOrthologGroupSize() > 0);
	}

	/** Run > Taxonomy Mapping of bte: the mapping frame lists its genes. */
	@Test
	public void h_mapsTheTaxonomy() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				// Maps bte alone, passed as a one-element set.
				mediator.showTaxMapExecuteDialog(Collections.singleton("bte"));
			}
		});
		TestSupport.click(TestSupport.dialog(TaxMapExecuteDialog.class), "Run");
		idle();
		Frame frame = frame(TaxMapFrame.class);
		assertTrue(((JTable) TestSupport.components(frame, JTable.class).get(0)).getRowCount() > 0);
	}

	/**
	 * Download sequence from the cluster-list popup (two clusters) and from the
	 * gene-name-list popup (two of their genes): the amino acid FASTA of each.
	 */
	@Test
	public void i_downloadsTheSequences() throws Exception {
		// The first two clusters, selected in the main window with apr as the organism argument,
		// are the ones downloaded below.
		final List two = mediator.getCurrentClusterTbl().getClusterList().subList(0, 2);
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.updateSelectedCluster("apr", two, false);
			}
		});
		// The cluster list item reads "Download sequence..." and the gene list item "Download
		// Sequence...". popupItem compares text exactly, so the case must match each menu.
		String text = download(popupItem(table("m_clusterList"), "Download sequence..."), "clusters.fasta");
		for (int i = 0; i < 2; i++) {
			Cluster cluster = (Cluster) two.get(i);
			// The first apr locus tag of each selected cluster must appear in the downloaded text.
			assertTrue(text, text.indexOf((String) cluster.getLocusTagList("apr").get(0)) > 0);
		}
		final JTable genes = table("m_geneNameList");
		TestSupport.edt(new Runnable() {
			public void run() {
				genes.setRowSelectionInterval(0, 1);
			}
		});
		text = download(popupItem(genes, "Download Sequence..."), "genes.fasta");
		// Splitting on '>' gives one piece before the first header plus one piece per record. For
		// example, ">a\nMK\n>b\nMV\n" yields three pieces, so two records.
		assertEquals(text, 2, text.split(">").length - 1);
		// Column 1 of the second selected row must appear in the file, which ties the download to
		// the selected genes.
		assertTrue(text, text.indexOf((String) genes.getValueAt(1, 1)) > 0);
	}

	/** The table of the main window's list in the field of the mediator. */
	private static JTable table(String field) throws Exception {
		// The list panels are private fields of Mediator, so reflection with setAccessible reads
		// them; the first JTable inside is the list.
		Field f = Mediator.class.getDeclaredField(field);
		f.setAccessible(true);
		return (JTable) TestSupport.components((Container) f.get(mediator), JTable.class).get(0);
	}

	/** Right-clicks the first row of the table and returns the item of the popup menu it opens. */
	private static JMenuItem popupItem(final JTable table, String text) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				Rectangle cell = table.getCellRect(0, 0, true);
				// A right-button press with the popup-trigger flag set, one pixel inside cell (0,
				// 0), so the table's popup opens for row 0.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
						cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
			}
		});
		// The popup may sit in its own window, so every showing window is searched.
		List menus = new ArrayList();
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].isShowing()) {
				menus.addAll(TestSupport.components(windows[i], JPopupMenu.class));
			}
		}
		for (int i = 0; i < menus.size(); i++) {
			Component[] items = ((JPopupMenu) menus.get(i)).getComponents();
			// Only a visible menu counts, so a popup left over from an earlier call is passed
			// over.
			for (int j = 0; ((JPopupMenu) menus.get(i)).isVisible() && j < items.length; j++) {
				// The first item whose text matches exactly is taken, and its menu is hidden so it
				// does not stay open over the dialog the item opens.
				if (items[j] instanceof JMenuItem && text.equals(((JMenuItem) items[j]).getText())) {
					((JPopupMenu) menus.get(i)).setVisible(false);
					return (JMenuItem) items[j];
				}
			}
		}
		// fail throws, so null is never returned.
		fail("no popup item " + text);
		return null;
	}

	/** Chooses the item, takes the target the dialog offers and saves the sequences to the file. */
	private static String download(final JMenuItem item, String name) throws Exception {
		// The click is scheduled later because the item opens a dialog that this thread must
		// answer.
		TestSupport.later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		TestSupport.click(TestSupport.dialog(SeqDownloadDialog.class), "OK");
		File file = new File(TestSupport.home(), name);
		// The sequences are saved to a file in the test home and read back once the job's progress
		// dialogs are gone.
		choose(file);
		idle();
		return FileUtil.readFile(file.getPath());
	}

	/** Multiple Alignment by ClustalW, and its guide tree. */
	@Test
	public void j_alignsTheGenesWithClustalW() throws Exception {
		// Points the options at a ClustalW program at this path before the alignment runs.
		OptionTbl.getInstance().getOptionValues().setClustalW("/usr/bin/clustalw");
		final List genes = GeneInfoUtil.createGeneInfoListByClusterList(mediator.getCurrentClusterTbl()
				.getClusterList().subList(0, 1));
		TestSupport.later(new Runnable() {
			public void run() {
				new MultipleAlignmentItem(null, mediator, genes).execute();
			}
		});
		TestSupport.answer("Yes");
		idle();
		MultipleAlignmentFrame frame = (MultipleAlignmentFrame) frame(MultipleAlignmentFrame.class);
		// The alignment file named by the frame must exist.
		assertTrue(new File(frame.getAlnFile()).isFile());
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.clustalTree();
			}
		});
		idle();
		// frame() fails unless a tree window is showing, so this call is the check.
		frame(PtreeMainWindow.class);
	}

	/** Pattern tree popup "Calculate distance by pattern": the rows of the pattern first. */
	@Test
	public void k_sortsByTheDistanceToAPattern() throws Exception {
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		final Pattern pattern = new Pattern("apr only");
		List codes = tbl.getOrganismCodeList();
		for (int i = 0; i < codes.size(); i++) {
			// The pattern is 1 for apr and 0 for every other organism of the table.
			pattern.setValue((String) codes.get(i), codes.get(i).equals("apr") ? 1 : 0);
		}
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showCoefCalcDialog(pattern);
			}
		});
		Dialog dialog = TestSupport.dialog(CoefDialog.class);
		final DistanceComboBox distance = (DistanceComboBox) TestSupport.components(dialog, DistanceComboBox.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				// The text must equal a combo box entry; like the other Swing changes here, the
				// choice is made on the event thread.
				distance.setSelectedItem("Manhattan distance");
			}
		});
		TestSupport.click(dialog, "OK");
		idle();
		// After the sort, the top row holds apr alone, which matches the pattern exactly.
		assertEquals(Collections.singleton("apr"), ((Cluster) tbl.getViewClusterList().get(0)).getSpSet());
		// the value is 1 - the Manhattan distance of the gene counts to the pattern
		Cluster dnaA = (Cluster) tbl.getClusterList(Collections.singleton(new Integer(1))).get(0);
		double sum = 0;
		for (int i = 0; i < codes.size(); i++) {
			sum += Math.abs(dnaA.getGeneCount((String) codes.get(i)) - pattern.getValue((String) codes.get(i)));
		}
		ClusterInfoTitle title = (ClusterInfoTitle) ClusterInfoUtil.getPatternCoefTitle(ClusterMode.getClusterMode());
		ClusterInfo info = (ClusterInfo) ClusterInfoFacade.createClusterInfoMap(Collections.singletonList(dnaA), title, null).get(dnaA);
		// With n organisms the value is 1 - sum / n. For example, one gene in each of four
		// organisms gives sum 0 + 1 + 1 + 1 = 3 and a value of 1 - 3/4 = 0.25.
		assertEquals(1 - sum / codes.size(), ((Number) info.getInfo(title)).doubleValue(), 1e-6);
	}

	/** Sort menu: by similarity to the pattern of a cluster. */
	@Test
	public void l_sortsBySimilarityToACellPattern() throws Exception {
		final ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// The last row after k_'s sort is checked to differ in species from the first, so finding
		// its species set on top afterwards shows that this sort moved it.
		final Cluster base = (Cluster) tbl.getViewClusterList().get(tbl.getViewClusterList().size() - 1);
		assertFalse(base.getSpSet().equals(((Cluster) tbl.getViewClusterList().get(0)).getSpSet()));
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showPatternCoefDialog(tbl.getViewClusterList().size() - 1, base);
			}
		});
		TestSupport.click(TestSupport.dialog(PatternCoefDialog.class), "OK");
		idle();
		assertEquals(base.getSpSet(), ((Cluster) tbl.getViewClusterList().get(0)).getSpSet());
	}

	/** The base clustering of a server project groups the organisms as it ran them. */
	@Test
	public void z_takesTheGroupsOfABaseClustering() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showServerProjectList();
			}
		});
		// Picks the first server project and downloads it; the project is then read back as the
		// selected one.
		selectFirstRow(TestSupport.dialog(ServerProjectListDialog.class), "Download");
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.setBaseCluster(ProjectAccesser.getSelectedProject());
			}
		});
		selectFirstRow(TestSupport.dialog(BaseClusterListDialog.class), "Apply");
		// Applying the base clustering replaces the groups set in a_: three organisms in the
		// ingroup and none in the outgroup.
		assertEquals(TestSupport.set(new String[] { "apr", "ase", "bte" }), InnerTbl.getInstance().keySet());
		assertTrue(OuterTbl.getInstance().isEmpty());
	}

	private static void selectFirstRow(final Dialog dialog, String button) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				// as the mouse selects it
				JTable table = (JTable) TestSupport.components(dialog, JTable.class).get(0);
				// Setting adjusting to true and then false sends listeners one finished change, as
				// a completed mouse selection does.
				table.getSelectionModel().setValueIsAdjusting(true);
				table.setRowSelectionInterval(0, 0);
				table.getSelectionModel().setValueIsAdjusting(false);
			}
		});
		TestSupport.click(dialog, button);
		idle();
	}

	private static Frame frame(Class type) {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			// Only showing frames count, so a closed frame of that type from an earlier test is
			// skipped.
			if (type.isInstance(frames[i]) && frames[i].isShowing()) {
				return frames[i];
			}
		}
		fail("no frame " + type.getName());
		return null;
	}

	/** Approves the showing file chooser with the file. */
	private static void choose(final File file) throws Exception {
		// The chooser sits in the dialog found by its Save button; selecting and approving on the
		// event thread saves without user input.
		final JFileChooser chooser = (JFileChooser) TestSupport.components(TestSupport.dialogWith("Save"),
				JFileChooser.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	private static Map nodes(String[] codes) {
		// The taxonomy tree is looked for in the first frame that Frame.getFrames returns.
		List trees = TestSupport.components(Frame.getFrames()[0], TaxonomyTree.class);
		TaxonomyTreeNode root = (TaxonomyTreeNode) ((TaxonomyTree) trees.get(0)).getModel().getRoot();
		Map map = new HashMap();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) e.nextElement();
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(node.getAbbreviation())) {
					map.put(codes[i], node);
				}
			}
		}
		// Each code must match one node by abbreviation. A duplicate or unknown code leaves the
		// map smaller and fails here.
		assertEquals(codes.length, map.size());
		return map;
	}

	private static void run(final CommandImpl command) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				// Commands run on the event thread, as Swing requires for the component updates
				// they make.
				command.execute();
			}
		});
	}
}
