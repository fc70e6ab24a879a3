/*
 * Drives the main window's View jobs through the menu bar, the control-tree popups, the PPM popup
 * and raw mouse events, on one DomClust run. load starts the test server, opens the window and
 * runs apr, ase and bte as ingroup with gqu as outgroup. All the tests share the static mediator m
 * and its current cluster table, read through tbl(). The helper run posts a call to the event
 * thread, waits until idle, and turns an uncaught exception or a showing option pane into a
 * failure. click, popup, ppmItem and organismItem find the items a user would choose and hand them
 * to run. field reads private parts of the window by reflection.
 */
package cgdp.recog.bean;

import static org.junit.Assert.*;

import cgdp.recog.TestSupport;
import cgdp.recog.active.ColorActivation;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.ColorTreeNode;
import cgdp.recog.color.geneinfo.GeneColorCancelItem;
import cgdp.recog.color.geneinfo.GeneColorConditionGroup;
import cgdp.recog.color.geneinfo.GeneColorPopupItem;
import cgdp.recog.color.geneinfo.GeneColorImporter;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.domclust.FileLoader;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.DisplayOrganism;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.OrganismCondition;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.data.ViewData;
import cgdp.recog.ppm.OrganismTreeNode;
import cgdp.recog.ppm.PPMContext;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.tree.TreeController;
import cgdp.recog.util.FileUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The View jobs (in the order of the method names) on one DomClust run of three
 * ingroup organisms and an outgroup. Each test leaves the analysis as it found it but for the
 * order of the rows (sorted by a11 and a12), on which no later test depends.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewJobsTest {

	/**
	 * Set once by load; the tests and helpers reach the window's parts through its fields.
	 */
	static Mediator m;

	/**
	 * Filled from any thread by the default uncaught-exception handler that load installs; run
	 * reads it and clears it, so an exception raised in a handler fails the test that caused it.
	 */
	static Throwable error;

	@BeforeClass
	public static void load() throws Exception {
		// The server has to start before the main window opens, so that openMainWindow takes the
		// server's data.
		TestSupport.startServer();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				error = e;
			}
		});
		m = TestSupport.openMainWindow();
		// The OK answers a message dialog that is still showing after the DomClust run.
		TestSupport.runDomClust(m, new String[] { "apr", "ase", "bte" }, new String[] { "gqu" });
		TestSupport.answer("OK");
	}

	static ClusterTbl tbl() {
		return m.getCurrentClusterTbl();
	}

	static Cluster cluster(int i) {
		return (Cluster) tbl().getViewClusterList().get(i);
	}

	/** Runs the call on the event thread, waits, and fails on an error message it shows. */
	static void run(Runnable r) throws Exception {
		// The call is posted with later, not run and waited for, because it may open a modal
		// dialog. waitIdle then waits until no progress dialog shows and the event queue is
		// drained.
		TestSupport.later(r);
		TestSupport.waitIdle();
		if (error != null) {
			// The error is cleared before it is rethrown, so the next test starts without one.
			Throwable e = error;
			error = null;
			throw new AssertionError(e);
		}
		// Any showing option pane means the call reported an error. Every dialog is disposed
		// before the failure so that none blocks the next test, and an array message is listed by
		// its parts.
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++) {
			List panes = ws[i].isShowing() ? TestSupport.components(ws[i], JOptionPane.class) : null;
			if (panes != null && !panes.isEmpty()) {
				Object msg = ((JOptionPane) panes.get(0)).getMessage();
				for (int j = 0; j < ws.length; j++)
					if (ws[j] instanceof Dialog)
						ws[j].dispose();
				fail(String.valueOf(msg instanceof Object[] ? Arrays.asList((Object[]) msg) : msg));
			}
		}
	}

	/** Runs a call that opens a dialog, clicks the button of the dialog, and waits. */
	static void click(Runnable r, String button) throws Exception {
		TestSupport.later(r);
		TestSupport.click(TestSupport.dialogWith(button), button);
		// The empty call waits for the work the button started and checks that work for errors.
		run(new Runnable() {
			public void run() {
			}
		});
	}

	/** The enabled menu-bar item with the text (in any sub menu). */
	static JMenuItem item(String text) {
		// Searches every menu of the menu bar. The assertion fails on a missing or disabled item,
		// so a test also checks that its item is offered.
		JMenuItem item = find(m.m_mainWindow.getJMenuBar().getComponents(), text);
		assertTrue(text, item != null && item.isEnabled());
		return item;
	}

	private static JMenuItem find(Component[] items, String text) {
		for (int i = 0; i < items.length; i++) {
			// Sub menus are searched before an item's own text is compared, so the first match in
			// menu order, at any depth, is returned.
			JMenuItem found = items[i] instanceof JMenu ? find(((JMenu) items[i]).getMenuComponents(), text) : null;
			// A JMenu is itself a JMenuItem, so a sub menu can be found by its own text, which
			// item("PPM Label") relies on.
			if (found == null && items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText()))
				found = (JMenuItem) items[i];
			if (found != null)
				return found;
		}
		return null;
	}

	/** Chooses the menu-bar item with the text. */
	static Runnable menu(String text) {
		return click(item(text));
	}

	/**
	 * The node of the control tree for the key: a colouring, an organism code or a title.
	 */
	static DefaultMutableTreeNode node(Object key) throws Exception {
		JTree tree = (JTree) field(m, "controlTree");
		// Breadth-first order returns the shallowest match, so a title such as Color is found
		// before any deeper node with the same text.
		Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object n = e.nextElement();
			// A colour node is matched by its colouring object and an organism node by its code;
			// any other node is matched by its toString.
			Object label = n instanceof ColorTreeNode ? ((ColorTreeNode) n).getColorDrawable()
					: n instanceof OrganismTreeNode ? ((OrganismTreeNode) n).getOrganismCode() : n.toString();
			if (key.equals(label))
				return (DefaultMutableTreeNode) n;
		}
		fail("no node " + key);
		return null;
	}

	/** Selects the node in the control tree and chooses the item of its popup menu. */
	static void popup(Object key, String text) throws Exception {
		run(click(popupItem(key, text)));
	}

	static Runnable click(final JMenuItem item) {
		return new Runnable() {
			public void run() {
				item.doClick();
			}
		};
	}

	/** The item of the text in the popup menu of the node of the control tree. */
	static JMenuItem popupItem(Object key, String text) throws Exception {
		final JTree tree = (JTree) field(m, "controlTree");
		final TreePath path = new TreePath(node(key).getPath());
		final JPopupMenu[] menu = new JPopupMenu[1];
		TestSupport.edt(new Runnable() {
			public void run() {
				try {
					// The node is selected first because the popup is built for the selection.
					tree.setSelectionPath(path);
					// getController is declared on the tree's superclass and is private, so it is
					// looked up there and opened up. The popup is then built as a right click
					// would build it, with the tree itself as the items' ActionListener, but it is
					// never shown.
					Method get = tree.getClass().getSuperclass().getDeclaredMethod("getController", new Class[] { TreePath.class });
					get.setAccessible(true);
					Object controller = get.invoke(tree, new Object[] { path });
					menu[0] = ((TreeController) controller).createPopupMenu(tree, (ActionListener) tree);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		JMenuItem item = find(menu[0].getComponents(), text);
		assertNotNull(text, item);
		return item;
	}

	/**
	 * The item of the text in the PPM popup menu on the row, at the column of the organism
	 * (null: in the label area left of the cells).
	 */
	static JMenuItem ppmItem(int row, String organism, String text) throws Exception {
		final Point pt = cell(row, organism);
		TestSupport.edt(new Runnable() {
			public void run() {
				try {
					// showPopup is private on ClusterMap; calling it at the cell's point shows the
					// real popup for that row and column.
					Method show = ClusterMap.class.getDeclaredMethod("showPopup", new Class[] { Point.class });
					show.setAccessible(true);
					show.invoke(m.m_clusterMap, new Object[] { pt });
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// A Swing popup lives either in the main window's layered pane or in a separate window
		// when it does not fit, so both places are searched.
		List menus = TestSupport.components(m.m_mainWindow.getLayeredPane(), JPopupMenu.class);
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++)
			if (ws[i].isShowing() && ws[i] != m.m_mainWindow)
				menus.addAll(TestSupport.components(ws[i], JPopupMenu.class));
		for (int i = 0; i < menus.size(); i++) {
			final JPopupMenu menu = (JPopupMenu) menus.get(i);
			// Only a visible menu counts, so an old hidden popup is skipped. The menu is hidden
			// before its item is returned, and the caller clicks the item afterwards.
			JMenuItem item = menu.isVisible() ? find(menu.getComponents(), text) : null;
			if (item != null) {
				TestSupport.edt(new Runnable() {
					public void run() {
						menu.setVisible(false);
					}
				});
				return item;
			}
		}
		fail("no popup item " + text);
		return null;
	}

	/** The centre of the PPM cell (organism null: of the label left of the row). */
	static Point cell(int row, String organism) throws Exception {
		PPMContext context = (PPMContext) field(m.m_clusterMap, "ppmContext");
		// x starts at 10, inside the label area; with an organism, it becomes the centre of that
		// organism's column area.
		double x = 10;
		List areas = (List) field(m.m_clusterMap, "organismAreaList");
		for (int i = 0; organism != null && i < areas.size(); i++) {
			ViewData area = (ViewData) areas.get(i);
			if (((Organism) area.getObject()).getOrganismCode().equals(organism))
				x = area.getDataRect2D().getCenterX();
		}
		// y is the middle of the row counted from the first shown row; for example, with start row
		// 0 and cell height 12, row 2 gives (2 - 0 + 0.5) * 12 = 30.
		return new Point((int) x, (int) ((row - context.getStartRow() + 0.5) * context.getCellHeight()));
	}

	/** A mouse event of the id on the PPM at the point. */
	static Runnable mouse(final int id, Point pt) {
		// Built once with button 1 and click count 1; the returned Runnable dispatches it on
		// whatever thread runs it.
		final MouseEvent e = new MouseEvent(m.m_clusterMap, id, 0, 0, pt.x, pt.y, 1, false, MouseEvent.BUTTON1);
		return new Runnable() {
			public void run() {
				m.m_clusterMap.dispatchEvent(e);
			}
		};
	}

	/**
	 * Colours the genes by their start (from 0 blue to 1 red) in the dialog that open shows; View &gt;
	 * Color genes by properties: of all organisms.
	 */
	static void colourByStart(Runnable open) throws Exception {
		TestSupport.later(open);
		Dialog d = TestSupport.dialogWith("OK");
		// The dialog's first property box is set to from1, which a16 shows to hold gene starts.
		final InfoTitleComboBox title = (InfoTitleComboBox) TestSupport.components(d, InfoTitleComboBox.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				title.setSelectedItem("from1");
			}
		});
		TestSupport.click(d, "OK");
		// The empty call waits for the colouring and checks it for errors.
		run(new Runnable() {
			public void run() {
			}
		});
	}

	static List codes(String a, String b) {
		return Arrays.asList(new String[] { a, b });
	}

	/** Pixels of the colour in the PPM image (null: a hash of the image). */
	static int pixels(Color color) throws Exception {
		// The image is the PPM's private buffer, so it reflects the last drawing.
		return pixels((BufferedImage) field(m.m_clusterMap, "ppmImage"), color);
	}

	static int pixels(BufferedImage image, Color color) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				n = color == null ? n * 31 + image.getRGB(x, y) : n + (image.getRGB(x, y) == color.getRGB() ? 1 : 0);
		return n;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not inherited.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void a01_aggregateModeShowsOneRowPerPattern() throws Exception {
		// The image hash taken before the switch lets the test see that the PPM was drawn again.
		int image = pixels(null);
		run(menu("Aggregate Mode"));
		assertTrue(image != pixels(null));
		// Aggregate mode shows 7 pattern rows, one for each entry of the view order list.
		assertEquals(7, tbl().getRowCount());
		assertEquals(tbl().getViewOrderList().size(), tbl().getRowCount());
		// the popup below the last pattern row
		final Point below = cell(tbl().getRowCount() + 1, "apr");
		// The popup is shown past the last pattern row and closed again by clearing the menu
		// selection, so that the menu-bar item after it is chosen with no popup open.
		TestSupport.edt(new Runnable() {
			public void run() {
				try {
					Method show = ClusterMap.class.getDeclaredMethod("showPopup", new Class[] { Point.class });
					show.setAccessible(true);
					show.invoke(m.m_clusterMap, new Object[] { below });
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				MenuSelectionManager.defaultManager().clearSelectedPath();
			}
		});
		run(menu("Disaggregate Mode"));
		// Disaggregate mode returns to one row per cluster, 18 rows.
		assertEquals(18, tbl().getRowCount());
	}

	@Test
	public void a02_clusterModeJoinsThePatternsOfSubClusters() throws Exception {
		// tufB (apr only) made a sub cluster of cheY (ase, gqu)
		final Cluster sub = (Cluster) tbl().getClusterList(Collections.singleton(new Integer(15))).get(0);
		// Cluster 15 is renumbered as sub cluster 2 of cluster 14. The finally block restores id
		// 15 and sub id 1 and rebuilds the pattern map even when an assertion fails.
		sub.setClusterId(14);
		sub.setSubClusterId(2);
		try {
			run(menu("Cluster Mode")); // the item names the mode shown
			// After the first switch the sub cluster's pattern holds apr alone; after the second
			// it holds 3 organisms, apr joined with cheY's ase and gqu.
			assertEquals(Collections.singleton("apr"), sub.getPatternMap().keySet());
			int image = pixels(null);
			run(menu("Sub Cluster Mode"));
			assertEquals(3, sub.getPatternMap().size());
			// the PPM is drawn again: the sub cluster shares the row of its cluster
			assertTrue(image != pixels(null));
		} finally {
			sub.setClusterId(15);
			sub.setSubClusterId(1);
			tbl().updatePatternClusterMap();
		}
	}

	@Test
	public void a03_collapseAndExpandTaxonomyTrees() throws Exception {
		final int rows = m.m_taxonomyTree.getRowCount();
		final int rowsEx = m.m_taxonomyTreeEx.getRowCount();
		// Collapsing shows fewer rows in both trees, and expanding must bring back exactly the row
		// counts from before.
		run(menu("Collapse Taxonomy Tree"));
		assertTrue(m.m_taxonomyTree.getRowCount() < rows);
		assertTrue(m.m_taxonomyTreeEx.getRowCount() < rowsEx);
		run(menu("Expand Taxonomy Tree"));
		assertEquals(rows, m.m_taxonomyTree.getRowCount());
		assertEquals(rowsEx, m.m_taxonomyTreeEx.getRowCount());
	}

	@Test
	public void a04_hideAndShowTreeAndInformationPanes() throws Exception {
		// Each item toggles its pane: the first pass hides both panes, the second shows them
		// again, and the taxonomy-view option follows them each time.
		for (int i = 0; i < 2; i++) {
			boolean show = i == 1;
			run(menu("Taxonomy Tree Pane"));
			run(menu("Information Pane"));
			assertEquals(show, m.m_treeTabbedPane.isVisible());
			assertEquals(show, m.m_infoTabbedPane.isVisible());
			assertEquals(show, OptionTbl.getInstance().getOptionValues().isTaxonomyView());
		}
	}

	@Test
	public void a05_modePanelShowsTheChosenTree() throws Exception {
		// The mode panel's buttons switch trees; the Sp Group tree stays in the window but stops
		// showing once Control is chosen.
		TestSupport.click(m.m_mainWindow, "Sp Group");
		TestSupport.waitIdle();
		assertTrue(((Component) TestSupport.components(m.m_mainWindow, SpGroupTree.class).get(0)).isShowing());
		TestSupport.click(m.m_mainWindow, "Control");
		TestSupport.waitIdle();
		assertFalse(((Component) TestSupport.components(m.m_mainWindow, SpGroupTree.class).get(0)).isShowing());
	}

	@Test
	public void a06_selectAllClusters() throws Exception {
		run(menu("Select all clusters on PPM"));
		assertEquals(tbl().getViewClusterList(), tbl().getSelectedClusterList());
	}

	@Test
	public void a07_selectClusterListsItsGenes() throws Exception {
		final Cluster c = cluster(12);
		// A press and release at row 12, apr column, select that row's cluster.
		run(mouse(MouseEvent.MOUSE_PRESSED, cell(12, "apr")));
		run(mouse(MouseEvent.MOUSE_RELEASED, cell(12, "apr")));
		run(new Runnable() {
			public void run() {
				// setSelectedOrganism then picks ase alone. The gene list shows one row for each
				// gene of the selected cluster.
				m.setSelectedOrganism(Collections.singleton("ase"), null);
			}
		});
		assertEquals(Arrays.asList(new Cluster[] { c }), tbl().getSelectedClusterList());
		JTable genes = (JTable) TestSupport.components(m.m_geneNameList, JTable.class).get(0);
		assertEquals(c.getGeneCount(), genes.getRowCount());
		assertEquals(Collections.singleton("ase"), m.m_clusterMap.getSelectedOrganismSet());
		// in the aggregate mode a click selects the clusters of the pattern
		run(menu("Aggregate Mode"));
		// In aggregate mode, row 0 stands for the 11 clusters of the first pattern, and all 11
		// become selected.
		run(mouse(MouseEvent.MOUSE_PRESSED, cell(0, "apr")));
		run(mouse(MouseEvent.MOUSE_RELEASED, cell(0, "apr")));
		assertEquals(tbl().getViewClusterList((Map) tbl().getViewOrderList().get(0)), tbl().getSelectedClusterList());
		assertEquals(11, tbl().getSelectedClusterList().size());
		run(menu("Disaggregate Mode"));
	}

	@Test
	public void a08_zoomAndScroll() throws Exception {
		final int h = OptionTbl.getInstance().getOptionValues().getMinClusterH();
		run(new Runnable() {
			public void run() {
				// verticalZoomClusterMap adds 80 to the minimum cell height, for example 10 to 90,
				// and the slider follows. The taller cells leave fewer visible rows than the table
				// holds, so a scroll can move the start row by one.
				m.verticalZoomClusterMap(80);
			}
		});
		assertEquals(h + 80, OptionTbl.getInstance().getOptionValues().getMinClusterH());
		assertEquals(h + 80, m.m_mainWindow.getVZoomSlider().getValue());
		assertTrue(m.m_clusterMap.getRows() < tbl().getRowCount());
		final int start = m.m_clusterMap.getStartRow();
		run(new Runnable() {
			public void run() {
				m.scrollDownClusterMap();
			}
		});
		assertEquals(start + 1, m.m_clusterMap.getStartRow());
		run(new Runnable() {
			public void run() {
				// Home and the old height are restored in one call, so the row and zoom checks
				// after it see the starting state.
				m.moveToHomeClusterMap();
				m.setVerticalZoomClusterMap(h);
			}
		});
		assertEquals(0, m.m_clusterMap.getStartRow());
		assertEquals(h, OptionTbl.getInstance().getOptionValues().getMinClusterH());

		final int w = OptionTbl.getInstance().getOptionValues().getMinClusterW();
		int columns = m.m_clusterMap.getColumns();
		for (int i = 0; i < 2; i++) {
			// The first pass doubles the horizontal slider, which widens the cells so that fewer
			// columns show. The second pass sets the width back and checks only the option.
			final int value = i == 0 ? w * 2 : w;
			run(new Runnable() {
				public void run() {
					m.m_mainWindow.getHZoomSlider().setValue(value);
				}
			});
			assertEquals(value, OptionTbl.getInstance().getOptionValues().getMinClusterW());
			assertTrue(i == 1 || m.m_clusterMap.getColumns() < columns);
		}
	}

	@Test
	public void a09_limitRowsAndRelease() throws Exception {
		// dragged over rows 2 and 3
		run(mouse(MouseEvent.MOUSE_PRESSED, cell(2, "apr")));
		run(mouse(MouseEvent.MOUSE_DRAGGED, cell(3, "apr")));
		// The release asks whether to limit the view; it waits in the event queue while the test
		// thread answers Yes, which leaves only the two dragged rows.
		TestSupport.later(mouse(MouseEvent.MOUSE_RELEASED, cell(3, "apr")));
		TestSupport.answer("Yes");
		run(new Runnable() {
			public void run() {
			}
		});
		assertEquals(2, tbl().getRowCount());
		// The PPM popup's release brings back all 18 rows.
		run(click(ppmItem(0, "apr", "Limitation Release")));
		assertEquals(18, tbl().getRowCount());
		// in the aggregate mode the rows are patterns: the first is shared by 11 clusters
		run(menu("Aggregate Mode"));
		run(new Runnable() {
			public void run() {
				// Limiting to row 0 keeps only the first pattern row, which stands for 11
				// clusters.
				m.setLimitNoList(Arrays.asList(new Integer[] { new Integer(0) }));
			}
		});
		assertEquals(1, tbl().getRowCount());
		assertEquals(11, tbl().getViewClusterList().size());
		// A null organism opens the label-area popup, whose release undoes that limit.
		run(click(ppmItem(0, null, "Limitation Release")));
		run(menu("Disaggregate Mode"));
		assertEquals(18, tbl().getRowCount());
	}

	@Test
	public void a10_ppmLabels() throws Exception {
		// Condition 1 of the list is checked below to label cluster 0 as dnaA. Condition 0 is the
		// one the Cluster ID item of the label-area popup selects.
		final PPMLabelCondition name = (PPMLabelCondition) tbl().getPpmLabelConditionList().get(1);
		final int h = OptionTbl.getInstance().getOptionValues().getMinClusterH();
		run(new Runnable() {
			public void run() {
				m.setVerticalZoomClusterMap(30); // labels are drawn in cells higher than the text
			}
		});
		int image = pixels(null);
		final JMenu labels = (JMenu) item("PPM Label");
		run(new Runnable() {
			public void run() {
				labels.setSelected(true); // fills the menu
			}
		});
		// The item is named after the condition, so choosing it makes that condition the selected
		// label and draws the PPM again.
		run(menu(name.getName()));
		assertEquals(name, tbl().getSelectedPpmLabelCondition());
		assertTrue(image != pixels(null));
		assertEquals("dnaA", name.getSubClusterLabel(cluster(0), tbl().getClusterId()));
		final boolean shown = m.isShowHomClustLabel();
		// The item's text depends on the current state, so it is built from shown; the flag is set
		// back in the last call of the test.
		run(menu((shown ? "Hide" : "Show") + " homology cluster label"));
		assertEquals(!shown, m.isShowHomClustLabel());
		// the label-area popup of the PPM
		run(click(ppmItem(0, null, "Cluster ID")));
		assertEquals(tbl().getPpmLabelConditionList().get(0), tbl().getSelectedPpmLabelCondition());
		run(new Runnable() {
			public void run() {
				m.setShowHomClustLabel(shown);
				m.setVerticalZoomClusterMap(h);
			}
		});
	}

	@Test
	public void a11_sortByPatternFrequency() throws Exception {
		// Sorting leaves each cluster sharing its pattern with no more clusters than the one
		// before it.
		run(click(ppmItem(0, "apr", "Phylogenetic pattern frequency")));
		int last = Integer.MAX_VALUE;
		for (Iterator it = tbl().getViewClusterList().iterator(); it.hasNext();) {
			int n = tbl().getViewClusterList(((Cluster) it.next()).getPatternMap()).size();
			assertTrue(n <= last);
			last = n;
		}
		// With the 11 clusters of the most common pattern in rows 0 to 10, row 11 is the first of
		// another pattern, apr alone.
		assertEquals(Collections.singleton("apr"), cluster(11).getPatternMap().keySet());

		// a double click on the header above the left labels sorts by the label (Cluster ID)
		final MouseEvent e = new MouseEvent(m.m_headerMap, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK,
				10, 5, 2, false, MouseEvent.BUTTON1);
		run(new Runnable() {
			public void run() {
				m.m_headerMap.dispatchEvent(e);
			}
		});
		// The direction is taken from the two ends, so an ascending or a descending order passes,
		// but the ids must be strictly ordered across all 18 rows.
		int sign = cluster(0).getClusterId() < cluster(17).getClusterId() ? 1 : -1;
		for (int i = 1; i < 18; i++)
			assertTrue(sign * cluster(i - 1).getClusterId() < sign * cluster(i).getClusterId());
	}

	@Test
	public void a12_sortByGeneProperty() throws Exception {
		// Properties... at the bte column opens the sort dialog, and its first key box is set to
		// from1 before Apply.
		TestSupport.later(click(ppmItem(0, "bte", "Properties...")));
		Dialog d = TestSupport.dialogWith("Apply");
		final InfoTitleComboBox key = (InfoTitleComboBox) TestSupport.components(d, InfoTitleComboBox.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				key.setSelectedItem("from1");
			}
		});
		TestSupport.click(d, "Apply");
		run(new Runnable() {
			public void run() {
			}
		});
		// the clusters of bte's genes by start (on either contig), then the others
		String ids = "";
		for (Iterator it = tbl().getViewClusterList().iterator(); it.hasNext();)
			ids += ((Cluster) it.next()).getClusterId() + " ";
		// The id string is also the failure message, so a mismatch shows the whole order.
		assertTrue(ids, ids.startsWith("7 1 8 2 9 3 10 4 11 5 12 18 6 "));
	}

	@Test
	public void a13_colourGenesByPropertyAndRenderThem() throws Exception {
		// No pixel is red before the colouring, so the red found later comes from it.
		assertEquals(0, pixels(Color.red));
		colourByStart(menu("Color genes by properties..."));
		// gene starts above the last colour value (1) take its colour, red
		Cluster c = cluster(0);
		assertTrue(tbl().isShowGeneColor());
		assertEquals(Color.red, tbl().getGeneColor(c, "apr", (String) c.getLocusTagList("apr").get(0)));
		// the cell of apr in a row with an apr gene is painted red, one without is not
		BufferedImage image = (BufferedImage) field(m.m_clusterMap, "ppmImage");
		Point red = cell(0, "apr");
		assertEquals(Color.red.getRGB(), image.getRGB(red.x, red.y));
		// The row of cluster 17 is looked up because the sorts above changed the row order.
		int ase = tbl().getViewClusterList().indexOf(tbl().getClusterList(Collections.singleton(new Integer(17))).get(0));
		Point blank = cell(ase, "apr");
		assertTrue(Color.red.getRGB() != image.getRGB(blank.x, blank.y));

		// the conditions saved with the analysis read back equal
		GeneColorConditionGroup copy = new GeneColorConditionGroup();
		// A new group is filled from the selected project's saved properties for this analysis, so
		// its conditions come only from what was written.
		copy.updateProperty(null, ProjectAccesser.getSelectedProject(), tbl().getClusterId());
		assertTrue(copy.isShowGeneColor());
		assertTrue(copy.getGeneColorCommonCondition(TestSupport.set(new String[] { "apr", "bte", "gqu" }))
				.equalsCondition(tbl().getGeneColorCommonCondition(null)));
		// a condition of an unknown property is skipped with its colours
		String file = ApplicationPropertyFacade.getPropertyDirectory(ProjectAccesser.getSelectedProject(),
				tbl().getClusterId()) + GeneColorConditionGroup.PROPERTY_FILE_NAME;
		// Two tab-separated lines are appended to the saved file: a condition on the property
		// nokey for ase, and a colour line. After the import, the condition read for ase still
		// equals the table's.
		FileUtil.outputFile(FileUtil.readFile(file) + "condition\t1\tnokey\t2\tase\ncolor\t5\t#00ff00\n", file);
		new GeneColorImporter(file, copy).execute();
		assertTrue(copy.getGeneColorCommonCondition(Collections.singleton("ase"))
				.equalsCondition(tbl().getGeneColorCommonCondition(null)));
	}

	@Test
	public void a14_hideCancelAndDeleteGeneColours() throws Exception {
		// The show item toggles: the first click turns the gene colours off and removes every red
		// pixel, and the second click brings them back.
		run(click(ppmItem(0, "apr", "Show color genes by properties")));
		assertFalse(tbl().isShowGeneColor());
		assertEquals(0, pixels(Color.red));
		run(click(ppmItem(0, "apr", "Show color genes by properties")));
		assertTrue(pixels(Color.red) > 0);
		// the organism popup cancels the colour of apr alone, then colours apr alone
		run(click(organismItem(Collections.singleton("apr"), GeneColorCancelItem.class)));
		assertNull(tbl().getGeneColorInfoTitle("apr"));
		assertNotNull(tbl().getGeneColorInfoTitle("ase"));
		// a selection that holds the uncoloured apr cancels the colour of the others
		run(click(organismItem(new HashSet(codes("apr", "ase")), GeneColorCancelItem.class)));
		assertNull(tbl().getGeneColorInfoTitle("ase"));
		// Colouring apr alone again must add red pixels beyond those left after the two cancels.
		int red = pixels(Color.red);
		colourByStart(click(organismItem(Collections.singleton("apr"), GeneColorPopupItem.class)));
		assertNotNull(tbl().getGeneColorInfoTitle("apr"));
		assertTrue(pixels(Color.red) > red);
		// The first colouring listed under key 32 is deleted from its control-tree popup. After
		// that no gene colour exists, no pixel is red, and the organism menu no longer offers the
		// cancel item.
		popup(((List) ColorFacade.getInstance().getColorDrawableMap().get(new Integer(32))).get(0), "Delete");
		assertFalse(tbl().isExistGeneColor());
		assertEquals(0, pixels(Color.red));
		assertNull(organismItem(Collections.singleton("apr"), GeneColorCancelItem.class));
	}

	/** The item of the type in the menu of the selected organism (PPM header, taxonomy trees). */
	static JMenuItem organismItem(Set codes, Class type) {
		// Fills a fresh popup as the taxonomy tree does for the given organism codes, and returns
		// the first item of the type, or null.
		JPopupMenu menu = new JPopupMenu();
		TaxonomyTreeEx.showOrganismMenus(m.m_taxonomyTreeEx, m, tbl(), menu, codes);
		Component[] items = menu.getComponents();
		for (int i = 0; i < items.length; i++)
			if (type.isInstance(items[i]))
				return (JMenuItem) items[i];
		return null;
	}

	@Test
	public void a15_editAndRestoreFunctionCategoryColours() throws Exception {
		TestSupport.later(menu("Function Category..."));
		Dialog d = TestSupport.dialogWith("Apply");
		FuncCatTable table = (FuncCatTable) TestSupport.components(d, FuncCatTable.class).get(0);
		// The colour is changed on the category object of the table's model, and Apply then copies
		// it into FuncCatTbl and the file named by the function-category option.
		FuncCat first = (FuncCat) table.getFunctionCategoryTableModel().getFuncCatList().get(0);
		String no = first.getFunctionCategoryNo();
		String old = FuncCatTbl.getInstance().getFuncCat(no).getColor();
		first.setColor("#123456");
		TestSupport.click(d, "Apply");
		run(new Runnable() {
			public void run() {
			}
		});
		assertEquals("#123456", FuncCatTbl.getInstance().getFuncCat(no).getColor());
		assertTrue(FileUtil.readFile(OptionTbl.getInstance().getOptionValues().getFunctionCategoryType()).contains("123456"));
		// Restore Default, confirmed with Yes, must bring back the colour read before the edit.
		TestSupport.click(d, "Restore Default");
		TestSupport.answer("Yes");
		TestSupport.click(d, "Close");
		assertEquals(old, FuncCatTbl.getInstance().getFuncCat(no).getColor());
	}

	@Test
	public void a16_histogramOfAProperty() throws Exception {
		String[] keys = { "aalen", "from1" };
		int image = 0;
		for (int i = 0; i < keys.length; i++) {
			// Each pass draws the histogram of one property at the apr column; the image hash must
			// differ from the previous pass, and the first pass is compared with 0.
			TestSupport.later(click(ppmItem(0, "apr", "Histogram...")));
			Dialog d = TestSupport.dialogWith("OK");
			final InfoTitleComboBox title = (InfoTitleComboBox) TestSupport.components(d, InfoTitleComboBox.class).get(0);
			final String key = keys[i];
			TestSupport.edt(new Runnable() {
				public void run() {
					title.setSelectedItem(key);
				}
			});
			TestSupport.click(d, "OK");
			run(new Runnable() {
				public void run() {
				}
			});
			// every row fits, with no scroll bar: each histogram is drawn
			assertFalse(m.isCategoryScrollBarVisible());
			int drawn = pixels((BufferedImage) field(m.m_categoryMap, "image"), null);
			assertTrue(drawn != image);
			image = drawn;
		}
		Object condition = tbl().getHistogramCondition();
		// getValueMap is private on the histogram condition. For apr it maps each cluster to its
		// value, 107 for dnaA.
		Method values = condition.getClass().getDeclaredMethod("getValueMap", new Class[] { String.class });
		values.setAccessible(true);
		Cluster dnaA = (Cluster) tbl().getClusterList(Collections.singleton(new Integer(1))).get(0);
		// the start of APR_0010
		assertEquals(new Double(107), ((Map) values.invoke(condition, new Object[] { "apr" })).get(dnaA));
		// Drawing a histogram switches the information pane to its tab 1.
		assertEquals(1, m.m_infoTabbedPane.getSelectedIndex());
	}

	@Test
	public void a17_switchColourLayersAndEditColours() throws Exception {
		ColorFacade f = ColorFacade.getInstance();
		// The colouring drawn first for cluster 0 in apr. Disabling it lets another colouring take
		// that place, and enabling it puts the same object back.
		final ColorActivation base = (ColorActivation) f.getPrimaryColorDrawable(cluster(0), tbl().getOrganism("apr"));
		popup(base, "Disable");
		assertFalse(base.isColorActive());
		assertNotSame(base, f.getPrimaryColorDrawable(cluster(0), tbl().getOrganism("apr")));
		popup(base, "Enable");
		assertSame(base, f.getPrimaryColorDrawable(cluster(0), tbl().getOrganism("apr")));
		// on the title: every colouring but the base colour
		final List on = new ArrayList();
		for (Iterator it = f.getColorDrawableMap().values().iterator(); it.hasNext();) {
			ColorActivation a = (ColorActivation) ((List) it.next()).get(0);
			if (a != base && a.isColorActive())
				on.add(a);
		}
		assertFalse(on.isEmpty());
		// Disable on the Color title switches off every colouring collected in on but leaves base
		// on; activeColor(on, true) turns them back on.
		popup("Color", "Disable");
		for (Iterator it = on.iterator(); it.hasNext();)
			assertFalse(((ColorActivation) it.next()).isColorActive());
		assertTrue(base.isColorActive());
		run(new Runnable() {
			public void run() {
				m.activeColor(on, true);
			}
		});

		// the switch of a colouring that keeps its own flag is saved and read back
		final ColorActivation funcCat = (ColorActivation) ((List) f.getColorDrawableMap().get(new Integer(38))).get(0);
		final boolean active = funcCat.isColorActive();
		run(new Runnable() {
			public void run() {
				m.activeColor(funcCat);
			}
		});
		// After the switch, the old flag is set back in memory, and reading the saved properties
		// must give the switched state again; a second switch then restores it.
		funcCat.setColorActive(active);
		ApplicationPropertyFacade.updateDomClustAccessable(tbl().getClusterId(), f.getColorDrawableManager());
		assertEquals(!active, funcCat.isColorActive());
		run(new Runnable() {
			public void run() {
				m.activeColor(funcCat);
			}
		});

		// Edit on the base colouring opens a dialog with its PPM tab selected; it is then
		// cancelled.
		TestSupport.later(click(popupItem(base, "Edit")));
		Dialog d = TestSupport.dialogWith("Cancel");
		JTabbedPane tabs = (JTabbedPane) TestSupport.components(d, JTabbedPane.class).get(0);
		assertEquals("PPM", tabs.getTitleAt(tabs.getSelectedIndex()));
		TestSupport.click(d, "Cancel");
	}

	@Test
	public void a18_organismColour() throws Exception {
		click(click(popupItem("ase", "Set Color...")), "OK"); // the chooser starts at black
		// OK takes the chooser's colour, and the colour table stores it under ase as #000000.
		assertEquals("#000000", m.m_colorTbl.get("ase"));
		popup("ase", "Clear Color");
		assertNull(m.m_colorTbl.get("ase"));
	}

	@Test
	public void a19_organismColumns() throws Exception {
		// Deleting bte's column leaves the other three columns in their order; the next call adds
		// bte back and reorders the columns.
		popup("bte", "Delete organism columns");
		assertEquals(Arrays.asList(new String[] { "apr", "ase", "gqu" }), tbl().getViewOrganismCodeList());
		run(new Runnable() {
			public void run() {
				m.addOrganismColumn(Collections.singleton("bte"));
				m.chnageOrderOrganismColumn(Arrays.asList(new String[] { "gqu", "bte", "ase", "apr" }));
			}
		});
		assertEquals(Arrays.asList(new String[] { "gqu", "bte", "ase", "apr" }), tbl().getViewOrganismCodeList());
		popup("ase", "Hide");
		assertEquals(Arrays.asList(new String[] { "gqu", "bte", "apr" }), tbl().getViewOrganismCodeList());
		// the saved column setting puts another list in that order and hides ase
		DisplayOrganism ase = (DisplayOrganism) tbl().getOrganism("ase");
		// ase is first marked active again, so that reading the saved setting shows that it hides
		// ase.
		ase.setOrganismColumnActive(true);
		// This list is built in the order apr, ase, bte, gqu, so that reading the setting can be
		// seen to reorder it.
		List copy = tbl().getOrganismList(codes("apr", "ase"));
		copy.addAll(tbl().getOrganismList(codes("bte", "gqu")));
		OrganismCondition condition = new OrganismCondition();
		condition.updateOrganismList(copy);
		ApplicationPropertyFacade.updateDomClustAccessable(tbl().getClusterId(), condition);
		assertEquals(Arrays.asList(new String[] { "gqu", "bte", "ase", "apr" }), OrganismUtil.getOrganismCodeList(copy));
		assertFalse(ase.isOrganismColumnActive());
		// Show on the Organism Column title makes ase's column active again.
		popup("Organism Column", "Show");
		assertTrue(ase.isOrganismColumnActive());
		// OK in the edit dialog must keep the column order that was there.
		TestSupport.later(click(popupItem("Organism Column", "Edit Organism Column...")));
		TestSupport.click(TestSupport.dialogWith("OK"), "OK");
		run(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Arrays.asList(new String[] { "gqu", "bte", "ase", "apr" }), tbl().getViewOrganismCodeList());
	}

	@Test
	public void a20_restoreOrganismColumnOrder() throws Exception {
		popup("Organism Column", "Restore default organism order");
		assertEquals(Arrays.asList(new String[] { "apr", "ase", "bte", "gqu" }), tbl().getViewOrganismCodeList());
	}

	@Test
	public void a21_synchronizeOrganismSelection() throws Exception {
		// The item toggles synchronisation; with it on, selecting bte on the PPM selects only
		// bte's node in the control tree.
		popup("Organism Column", "Synchronize Select Organism");
		assertTrue(tbl().isSyncOrganismSelect());
		run(new Runnable() {
			public void run() {
				m.setSelectedOrganism(Collections.singleton("bte"), null);
			}
		});
		JTree control = (JTree) field(m, "controlTree");
		assertEquals(1, control.getSelectionCount());
		assertEquals("bte", ((OrganismTreeNode) control.getSelectionPath().getLastPathComponent()).getOrganismCode());
		popup("Organism Column", "Synchronize Select Organism");
		assertFalse(tbl().isSyncOrganismSelect());
	}

	@Test
	public void a22_selectOrganismsOnTaxonomyTrees() throws Exception {
		// The row of cluster 12 is looked up because the earlier sorts moved it.
		int row = tbl().getViewClusterList().indexOf(tbl().getClusterList(Collections.singleton(new Integer(12))).get(0));
		run(click(ppmItem(row, "apr", "Select Organism"))); // cluster 12: apr, ase, bte
		assertEquals(3, m.m_taxonomyTree.getSelectionCount());
		assertEquals(3, m.m_taxonomyTreeEx.getSelectionCount());
	}

	@Test
	public void a23_mergeClustersAndRelease() throws Exception {
		final List two = Arrays.asList(new Cluster[] { cluster(12), cluster(13) });
		int genes = cluster(12).getGeneCount() + cluster(13).getGeneCount();
		run(new Runnable() {
			public void run() {
				// Rows 12 and 13 are selected for apr, so the merge item at row 12 acts on both.
				m.updateSelectedCluster("apr", two, false);
			}
		});
		run(click(ppmItem(12, "apr", "Merge cluster")));
		// The merge replaces the two rows with one cluster that holds all their genes, which
		// leaves 17 rows; releasing it brings both back.
		assertEquals(17, tbl().getViewClusterList().size());
		final Cluster merged = (Cluster) tbl().getMergeClusterList().get(0);
		assertEquals(Arrays.asList(new Cluster[] { merged }), tbl().getSelectedClusterList());
		assertEquals(genes, merged.getGeneCount());
		run(click(ppmItem(tbl().getViewClusterList().indexOf(merged), "apr", "Release merge cluster")));
		assertEquals(18, tbl().getViewClusterList().size());
		assertTrue(tbl().getViewClusterList().containsAll(two));
		assertTrue(tbl().getMergeClusterList().isEmpty());
	}

	@Test
	public void a24_splitClusterByGenesAndRelease() throws Exception {
		final Cluster c = cluster(0);
		run(new Runnable() {
			public void run() {
				// Selecting cluster 0 fills the gene list that the next step reads.
				m.selectClusterOnPPM("apr", null, c);
			}
		});
		final List infos = new ArrayList();
		TestSupport.edt(new Runnable() {
			public void run() {
				((JTable) TestSupport.components(m.m_geneNameList, JTable.class).get(0)).setRowSelectionInterval(0, 1);
				infos.addAll(m.getSelectGeneInfoOnGeneNameList());
			}
		});
		run(new Runnable() {
			public void run() {
				m.splitCluster(c, infos);
			}
		});
		assertEquals(19, tbl().getViewClusterList().size());
		List parts = tbl().getSplitClusterList();
		assertEquals(2, ((Cluster) parts.get(0)).getGeneCount());
		assertEquals(c.getGeneCount() - 2, ((Cluster) parts.get(1)).getGeneCount());
		run(menu("Release all split clusters"));
		assertEquals(18, tbl().getViewClusterList().size());
		assertTrue(tbl().getViewClusterList().contains(c));
	}

	@Test
	public void a25_mergeOrganismsAndRelease() throws Exception {
		final List orgs = tbl().getOrganismList(codes("apr", "ase"));
		int n = 0;
		// n counts the clusters that hold an apr or an ase gene.
		for (Iterator it = tbl().getClusterList().iterator(); it.hasNext();) {
			Cluster c = (Cluster) it.next();
			n += c.isExistOrganism("apr") || c.isExistOrganism("ase") ? 1 : 0;
		}
		run(new Runnable() {
			public void run() {
				m.mergeOrganism(orgs);
			}
		});
		assertEquals(3, tbl().getOrganismList().size());
		List merged = ModifiedOrganismManager.getInstance().getMergeOrganismList();
		assertEquals(1, merged.size());
		String code = ((cgdp.recog.organism.Organism) merged.get(0)).getOrganismCode();
		assertEquals(3, tbl().getViewOrganismCodeList().size());
		for (Iterator it = tbl().getClusterList().iterator(); it.hasNext();)
			n -= ((Cluster) it.next()).isExistOrganism(code) ? 1 : 0;
		assertEquals(0, n);
		run(menu("Release all merged organisms"));
		assertEquals(Arrays.asList(new String[] { "apr", "ase", "bte", "gqu" }), tbl().getOrganismCodeList());
		assertTrue(ModifiedOrganismManager.getInstance().getMergeOrganismList().isEmpty());
	}

	@Test
	public void a26_mergingIngroupWithOutgroupIsRefused() throws Exception {
		// apr is ingroup and gqu outgroup; the merge shows a message that is answered OK, and all
		// four organisms stay.
		final List orgs = tbl().getOrganismList(codes("apr", "gqu"));
		TestSupport.later(new Runnable() {
			public void run() {
				m.mergeOrganism(orgs);
			}
		});
		TestSupport.answer("OK");
		assertEquals(4, tbl().getOrganismList().size());
	}

	@Test
	public void a27_splitOrganismByPropertyAndRelease() throws Exception {
		// The apr clusters are collected before the split because apr then leaves the table.
		List apr = new ArrayList();
		for (Iterator it = tbl().getClusterList().iterator(); it.hasNext();) {
			Cluster c = (Cluster) it.next();
			if (c.isExistOrganism("apr"))
				apr.add(c);
		}
		// the organism menu of the taxonomy tree; the split is by the first property, two values
		JPopupMenu menu = new JPopupMenu();
		TaxonomyTreeEx.showOrganismMenus(m.m_taxonomyTreeEx, m, tbl(), menu, Collections.singleton("apr"));
		// Apply in the split dialog replaces apr with the parts apr_0 and apr_1.
		click(click(find(menu.getComponents(), "Split Organism...")), "Apply");
		List split = ModifiedOrganismManager.getInstance().getSplitOrganismList();
		assertEquals(1, split.size());
		assertEquals(5, tbl().getOrganismList().size());
		assertFalse(tbl().getOrganismCodeList().contains("apr"));
		// each gene of apr went to one of the parts
		int[] n = new int[2];
		for (Iterator it = apr.iterator(); it.hasNext();) {
			Cluster c = (Cluster) it.next();
			n[0] += c.getGeneCount("apr_0");
			n[1] += c.getGeneCount("apr_1");
			// Each of these clusters holds one apr gene, and that gene must land in exactly one
			// part.
			assertEquals(1, c.getGeneCount("apr_0") + c.getGeneCount("apr_1"));
		}
		assertTrue(n[0] > 0 && n[1] > 0);
		run(menu("Release all split organisms"));
		assertEquals(Arrays.asList(new String[] { "apr", "ase", "bte", "gqu" }), tbl().getOrganismCodeList());
		assertTrue(ModifiedOrganismManager.getInstance().getSplitOrganismList().isEmpty());
	}

	@Test
	public void a28_reopenedAnalysisKeepsItsViewSettings() throws Exception {
		// Colours the genes, reorders the columns and hides ase, so that all three settings can be
		// seen after the reopen.
		colourByStart(menu("Color genes by properties..."));
		run(new Runnable() {
			public void run() {
				m.chnageOrderOrganismColumn(Arrays.asList(new String[] { "gqu", "bte", "ase", "apr" }));
			}
		});
		popup("ase", "Hide");
		final ClusterTbl old = tbl();
		// as File > Open does for the file of the analysis
		ClusterTblCreater.saveCondition(old);
		run(new Runnable() {
			public void run() {
				// The loader runs inside a ProgressDialog, so run's wait for idle covers the whole
				// read.
				new ProgressDialog(m.m_mainWindow, m, 1, "Reading Cluster File...", false,
						FileLoader.createDomClustLoader(m.m_mainWindow, m, old.getFilepath()));
			}
		});
		// A new table must replace the old one and still show gqu, bte, apr with the red gene
		// colouring.
		assertNotSame(old, tbl());
		assertEquals(Arrays.asList(new String[] { "gqu", "bte", "apr" }), tbl().getViewOrganismCodeList());
		assertTrue(tbl().isShowGeneColor());
		assertTrue(pixels(Color.red) > 0);
		Cluster c = (Cluster) tbl().getClusterList(Collections.singleton(new Integer(1))).get(0);
		assertEquals(Color.red, tbl().getGeneColor(c, "apr", (String) c.getLocusTagList("apr").get(0)));
	}
}
