/*
 * Drives the search and filter actions of the main window against one loaded cluster table,
 * through their dialogs and through direct Mediator calls. Each test checks the view cluster list
 * after acting. The class setup loads a result through RunJobsTest and records the unfiltered view
 * size in all. Every test compares its filtered view against that count and ends by clearing its
 * filter, so the next test in name order starts from the full view. Calls that open a dialog go
 * through TestSupport.later so this thread can then find the dialog. Other Swing work goes through
 * TestSupport.edt. RunJobsTest.idle runs before results are read.
 */
package cgdp.recog.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.filter.AnyThresholdItem;
import cgdp.recog.filter.CountFilterDialog;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.filter.FilterThresholdDialog;
import cgdp.recog.filter.StatusItem;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.hcluster.RunJobsTest;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;
import cgdp.recog.taxonomy.TaxSearchCondition;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.NameEditDialog;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import javax.swing.tree.TreePath;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The search and filter jobs on one DomClust result of the stand-in (apr, ase, bte; gqu
 * outgroup). Each method leaves the view unfiltered for the next.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchFilterJobsTest {

	/**
	 * Set once in load and shared by every test to open dialogs and to apply or clear filters.
	 */
	private static Mediator mediator;

	/**
	 * The table of the loaded result, read by every test to inspect the view cluster list.
	 */
	private static ClusterTbl tbl;

	/**
	 * Size of the view right after loading, with no filter. Tests check that a filter shrank the
	 * view below this and that clearing it gives this exact count back.
	 */
	private static int all;

	@BeforeClass
	public static void load() throws Exception {
		// The server starts before the main window opens, and the result loads before the table is
		// read, because the current table is only available from the mediator after
		// RunJobsTest.load.
		TestSupport.startServer();
		mediator = TestSupport.openMainWindow();
		RunJobsTest.load(mediator);
		tbl = mediator.getCurrentClusterTbl();
		all = tbl.getViewClusterList().size();
	}

	/** Tool > Keyword Search (cluster), its result window, highlight and filter. */
	@Test
	public void a_clusterKeywordSearchShowsHighlightsAndFiltersTheResults() throws Exception {
		// The dialog is opened through later so this thread can go on and look it up with
		// TestSupport.dialog while it shows.
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showKeywordSearchDialog();
			}
		});
		final KeywordSearchDialog dialog = (KeywordSearchDialog) TestSupport.dialog(KeywordSearchDialog.class);
		TestSupport.edt(new Runnable() {
			public void run() {
				((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).setText("elongation, Tu");
			}
		});
		TestSupport.click(dialog, "Search");
		RunJobsTest.idle();
		// The search both fills the result window's table and filters the view. Two clusters match
		// here, and each remaining cluster's description contains elongation factor Tu.
		ClusterSearchResultDialog result = ClusterSearchResultDialog.getInstance();
		assertTrue(result.isShowing());
		assertEquals(2, ((JTable) TestSupport.components(result, JTable.class).get(0)).getRowCount());
		for (Iterator it = tbl.getViewClusterList().iterator(); it.hasNext();) {
			assertTrue(((Cluster) it.next()).containsKeywordInDescription("elongation factor Tu"));
		}
		assertEquals(2, tbl.getViewClusterList().size());
		assertTrue(tbl.isEnableHighlightSearchResult());

		// The result window's check boxes toggle. Clicking the filter box restores all clusters to
		// the view, and clicking the highlight box turns highlighting off.
		TestSupport.click(result, "Display only matched clusters.");
		RunJobsTest.idle();
		assertEquals(all, tbl.getViewClusterList().size());
		TestSupport.click(result, "Highlight matched clusters.");
		RunJobsTest.idle();
		assertFalse(tbl.isEnableHighlightSearchResult());

		// The window is hidden first so the check shows that showSearchResult brings the same
		// singleton instance back on screen.
		TestSupport.edt(new Runnable() {
			public void run() {
				ClusterSearchResultDialog.getInstance().setVisible(false);
				mediator.showSearchResult();
			}
		});
		assertTrue(ClusterSearchResultDialog.getInstance().isShowing());
	}

	/** A gene search on the server and locally: terms joined in order, the same genes. */
	@Test
	public void b_geneSearchJoinsTermsInOrderLocallyAndOnTheServer() throws Exception {
		// Organism:locus tag strings in sorted order. geneSearch sorts its hits, so the server run
		// and the local run compare equal whatever order each returns its rows in.
		List expected = Arrays.asList(new String[] { "apr:APR_0070", "apr:APR_0080", "apr:APR_0090" });
		assertEquals(expected, geneSearch(true));
		assertTrue(GeneSearchResultDialog.getInstance().isShowing());
		assertEquals(expected, geneSearch(false));
		// The local run leaves exactly three results, one for each expected gene.
		assertEquals(3, tbl.getSearchResultGroup().getSearchResultList().size());
		TestSupport.edt(new Runnable() {
			public void run() {
				// Clearing the search removes both its highlight and its filter, which the full
				// view count below confirms.
				mediator.clearHighlightFilterSearchResult();
			}
		});
		assertEquals(all, tbl.getViewClusterList().size());
	}

	/**
	 * Builds a three-term condition over all test organisms: description elongation joined by and,
	 * description chaperonin joined by or, and locus tag APR joined by and. It runs the condition
	 * on the server or locally and returns the hits as sorted organism:locus tag strings.
	 */
	private static List geneSearch(boolean server) throws Exception {
		List items = new ArrayList();
		items.add(item("and", GeneInfoTitle.TITLE_DESCRIPTION, "elongation"));
		items.add(item("or", GeneInfoTitle.TITLE_DESCRIPTION, "chaperonin"));
		items.add(item("and", GeneInfoTitle.TITLE_LOCUSTAG_SERVER, "APR"));
		final GeneSearchCondition condition = new GeneSearchCondition();
		condition.setConditionItemList(items);
		condition.setOrganismCodeSet(TestSupport.set(TestSupport.ORGANISMS));
		condition.setExecServer(server);
		// The run must replace the result group. Comparing object identity catches a search that
		// never completed or stored nothing.
		Object before = tbl.getSearchResultGroup();
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.executeKeywordSearch(new GeneSearchExecuter(condition));
			}
		});
		RunJobsTest.idle();
		assertTrue(before != tbl.getSearchResultGroup());
		// The TreeSet sorts the strings and drops duplicates, so two hits that map to the same
		// string count once.
		return new ArrayList(new TreeSet(KeywordSearchUtil.getOrganismLocusTagWithoutDomainList(
				tbl.getSearchResultGroup().getSearchResultList())));
	}

	/**
	 * One row of a gene search condition: the join word, the gene info column searched and the
	 * text sought.
	 */
	private static SearchConditionItem item(String join, GeneInfoTitle title, String value) {
		SearchConditionItem item = new SearchConditionItem();
		item.setJoinKey(join);
		item.setInfoTitle(title);
		item.setValue(value);
		return item;
	}

	/** Tool > Organism/Gene Count Filter: applied, saved, shown again at the next open. */
	@Test
	public void c_countFilterKeepsTheRowsOfEnoughOrganisms() throws Exception {
		// The first two check boxes are turned on and the first text field is set to 4. Every
		// cluster left in the view then has a species count of exactly 4.
		JDialog dialog = openCountFilter();
		List boxes = TestSupport.components(dialog, JCheckBox.class);
		select((JCheckBox) boxes.get(0), true);
		select((JCheckBox) boxes.get(1), true);
		setText(dialog, 0, "4");
		TestSupport.click(dialog, "OK");
		RunJobsTest.idle();
		assertTrue(tbl.getViewClusterList().size() < all);
		for (Iterator it = tbl.getViewClusterList().iterator(); it.hasNext();) {
			assertEquals(4, ((Cluster) it.next()).getSpCount());
		}
		// Reopening the dialog shows the settings saved at the last OK. Unchecking the first box
		// and pressing OK again removes the filter.
		dialog = openCountFilter();
		boxes = TestSupport.components(dialog, JCheckBox.class);
		assertTrue(((JCheckBox) boxes.get(0)).isSelected());
		assertEquals("4", ((JTextField) TestSupport.components(dialog, JTextField.class).get(0)).getText());
		select((JCheckBox) boxes.get(0), false);
		TestSupport.click(dialog, "OK");
		RunJobsTest.idle();
		assertEquals(all, tbl.getViewClusterList().size());
	}

	/**
	 * Opens the count filter dialog through later and waits for it, returning the showing
	 * instance.
	 */
	private static JDialog openCountFilter() throws Exception {
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showCountFilterDialog();
			}
		});
		return (JDialog) TestSupport.dialog(CountFilterDialog.class);
	}

	/**
	 * The taxonomy filter All and None, its "Any" condition with the threshold dialog and
	 * the preset thresholds, then switched off, renamed and deleted.
	 */
	@Test
	public void d_taxonomyFiltersAndTheirConditions() throws Exception {
		// All with apr and bte keeps only clusters holding both, None with ase keeps only clusters
		// without ase, and Cancel removes the taxonomy filter again.
		edtRun(new StatusItem(null, mediator, names("apr", "bte"), "All", TaxFilterCondition.ALL));
		assertView("apr", "bte", true);
		edtRun(new StatusItem(null, mediator, names("ase"), "None", TaxFilterCondition.NONE));
		assertView("ase", "ase", false);
		edtRun(new StatusItem(null, mediator, names("apr", "bte", "ase"), "Cancel", TaxFilterCondition.CANCEL));
		assertEquals(all, tbl.getViewClusterList().size());

		TestSupport.later(new Runnable() {
			public void run() {
				// The Any condition opens FilterThresholdDialog, so it runs through later. Its OK
				// applies the default threshold that the preset below then tightens.
				new StatusItem(null, mediator, names("ase", "bte"), "Any", TaxFilterCondition.ANY, "pair").execute();
			}
		});
		TestSupport.click(TestSupport.dialog(FilterThresholdDialog.class), "OK");
		RunJobsTest.idle();
		int any = tbl.getViewClusterList().size();
		assertTrue(any < all);
		// The Any run registered its condition with FilterFacade. The 80% preset is applied to
		// that same list, so fewer clusters remain than after the dialog's OK, and each one
		// contains both ase and bte.
		final List conditions = FilterFacade.getInstance().getAnyConditionList();
		edtRun(new AnyThresholdItem(null, mediator, 0.8, false, true, conditions, "80% or more"));
		assertView("ase", "bte", true);
		assertTrue(tbl.getViewClusterList().size() < any);
		// with bte hidden, 80% of the pair is ase alone
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.removeOrganismColumn(Collections.singleton("bte"));
			}
		});
		RunJobsTest.idle();
		// The view must not end up empty, so the loop below checks at least one cluster.
		assertFalse(tbl.getViewClusterList().isEmpty());
		for (Iterator it = tbl.getViewClusterList().iterator(); it.hasNext();) {
			assertTrue(((Cluster) it.next()).getSpSet().contains("ase"));
		}
		// The bte column is restored so that later tests see every organism column again.
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.addOrganismColumn(Collections.singleton("bte"));
			}
		});
		RunJobsTest.idle();

		// activeFilter on the registered condition switches it off, so the view returns to all
		// clusters. The condition stays in the list so it can still be renamed and removed.
		final TaxFilterCondition condition = (TaxFilterCondition) conditions.get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.activeFilter(condition);
			}
		});
		assertEquals(all, tbl.getViewClusterList().size());
		TestSupport.later(new Runnable() {
			public void run() {
				mediator.showFilterConditionNameEditDialog(condition);
			}
		});
		JDialog dialog = (JDialog) TestSupport.dialog(NameEditDialog.class);
		setText(dialog, 0, "renamed");
		TestSupport.click(dialog, "Apply");
		RunJobsTest.idle();
		assertEquals("renamed", condition.getName());
		TestSupport.edt(new Runnable() {
			public void run() {
				// Conditions are removed by their ids, passed as Long values in a set. This leaves
				// no taxonomy filter condition behind for later tests.
				mediator.removeFilterConditions(Collections.singleton(new Long(condition.getId())));
			}
		});
		assertTrue(FilterFacade.getInstance().getTaxFilterConditionList().isEmpty());
	}

	/** The function category filter, set and removed. */
	@Test
	public void e_functionCategoryFilter() throws Exception {
		// A one-element array lets the anonymous Runnable hand the created condition back to this
		// thread.
		final SetCondition[] condition = new SetCondition[1];
		TestSupport.edt(new Runnable() {
			public void run() {
				condition[0] = mediator.setFuncCatFilterCondition("Function Category Filter",
						Collections.singletonList(FuncCatTbl.getInstance().getFuncCat("1.4")));
			}
		});
		assertTrue(tbl.getViewClusterList().size() > 0 && tbl.getViewClusterList().size() < all);
		for (Iterator it = tbl.getViewClusterList().iterator(); it.hasNext();) {
			assertTrue(((Cluster) it.next()).containsKeywordInFunctionCategory("1.4"));
		}
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.removeFuncCatFilter(condition[0]);
			}
		});
		assertEquals(all, tbl.getViewClusterList().size());
	}

	/** The taxonomy mapping filter on the genes of one cluster, set and removed. */
	@Test
	public void f_taxonomyMappingFilter() throws Exception {
		// Takes the last cluster of the full list. The filter built from that cluster's genes must
		// leave exactly that one cluster in the view.
		final Cluster cluster = (Cluster) tbl.getClusterList().get(all - 1);
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.setTaxMapFilter(GeneInfoUtil.createGeneInfoListByClusterList(Collections.singletonList(cluster)));
			}
		});
		assertEquals(Collections.singletonList(cluster), tbl.getViewClusterList());
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.removeTaxMapFilter(FilterFacade.getInstance().getTaxMapSetCondition());
			}
		});
		assertEquals(all, tbl.getViewClusterList().size());
	}

	/** The taxonomy search panel selects the taxon found. */
	@Test
	public void g_taxonomySearchSelectsTheTaxon() throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				mediator.searchTaxonomyTreePath(new TaxSearchCondition("secundus"));
			}
		});
		// The first frame is searched, and only a tree whose class is exactly TaxonomyTree is
		// checked, not a subclass. The test fails if no such tree is found.
		List trees = TestSupport.components(Frame.getFrames()[0], TaxonomyTree.class);
		for (int i = 0; i < trees.size(); i++) {
			if (trees.get(i).getClass() == TaxonomyTree.class) {
				TreePath[] paths = ((TaxonomyTree) trees.get(i)).getSelectionPaths();
				Set names = new HashSet();
				for (int j = 0; j < paths.length; j++) {
					names.add(((TaxonomyTreeNode) paths[j].getLastPathComponent()).getName());
				}
				assertTrue(names.toString(), names.contains("Alphabacter secundus"));
				return;
			}
		}
		fail("no taxonomy tree");
	}

	/**
	 * Requires that the view shrank below all and that, in each remaining cluster, organisms a and
	 * b are both present or both absent, as given by present. Passing the same code twice checks a
	 * single organism.
	 */
	private static void assertView(String a, String b, boolean present) {
		assertTrue(tbl.getViewClusterList().size() < all);
		for (Iterator it = tbl.getViewClusterList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			assertEquals(present, cluster.getSpSet().contains(a));
			assertEquals(present, cluster.getSpSet().contains(b));
		}
	}

	/**
	 * StatusItem takes the chosen organisms as a map. These overloads map each code to itself, for
	 * one, two or three codes.
	 */
	private static Map names(String a, String b) {
		Map map = names(a);
		map.put(b, b);
		return map;
	}

	private static Map names(String a) {
		Map map = new HashMap();
		map.put(a, a);
		return map;
	}

	private static Map names(String a, String b, String c) {
		Map map = names(a, b);
		map.put(c, c);
		return map;
	}

	/**
	 * Runs a filter command on the event thread and returns after it has run.
	 */
	private static void edtRun(final CommandImpl command) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				command.execute();
			}
		});
	}

	private static void select(final JCheckBox box, final boolean selected) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				box.setSelected(selected);
			}
		});
	}

	private static void setText(final Container container, final int index, final String text) throws Exception {
		TestSupport.edt(new Runnable() {
			public void run() {
				((JTextField) TestSupport.components(container, JTextField.class).get(index)).setText(text);
			}
		});
	}
}
