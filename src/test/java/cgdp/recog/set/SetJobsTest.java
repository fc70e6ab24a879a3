/*
 * Checks the set features of the main window by driving the Set, Control and species group trees
 * through their popup menus and the dialogs they open. Results are then read back from the set
 * facades, the organism set group and the cluster table. Setup runs DomClust on apr and ase with
 * gqu as outgroup, answers the dialog that follows with OK, and switches to the Set tab. Along the
 * way g1 becomes g1e, g2 is uploaded, deleted and downloaded again, and c1 becomes c1e. Helpers at
 * the end find tree nodes by their shown text, send mouse presses, click popup items and approve
 * file choosers, doing all Swing work on the event thread.
 */
package cgdp.recog.set;

import static cgdp.recog.TestSupport.*;
import static org.junit.Assert.*;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.cluster.ClusterSetImportDialog;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.GeneSetImportDialog;
import cgdp.recog.util.FileSelectPanel;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The set jobs on a DomClust result of the stand-in (gene, cluster and organism sets, set
 * combinations, patterns, species groups), each from its popup item of the set, control or species
 * group tree (or its Mediator call) to its result. The methods run in name order and build on the
 * sets the earlier ones made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetJobsTest {

	/**
	 * Shared by all tests and set once in load, as are the table, the set tree and the project
	 * name.
	 */
	static Mediator mediator;

	static ClusterTbl tbl;

	static JTree setTree;

	static String project;

	@BeforeClass
	public static void load() throws Exception {
		startServer();
		mediator = openMainWindow();
		runDomClust(mediator, new String[] { "apr", "ase" }, new String[] { "gqu" });
		answer("OK");
		tbl = mediator.getCurrentClusterTbl();
		// The main window and the set tree are private fields of the mediator, so they are read by
		// reflection. The Set tab must be showing for popups on setTree to work.
		click((java.awt.Container) field(mediator, "m_mainWindow"), "Set");
		setTree = (JTree) field(mediator, "setTree");
		// The selected project's name is passed to mediator.importer in the import tests.
		project = ProjectAccesser.getSelectedProject().getProjectName();
	}

	@Test
	public void a1_createGeneSetFromSelectedClusters() throws Exception {
		// Clusters 0 and 1 of the view are selected, and the new set g1 must hold every gene of
		// those two clusters.
		List selected = select(0, 2);
		popup(setTree, "Create gene set...", "Gene Set");
		Dialog d = dialog(GeneSetImportDialog.class);
		name(d, "g1");
		click(d, "Apply");
		waitIdle();
		AbstractElementSet set = geneSet("g1");
		assertEquals(ClusterUtil.getGeneInfoList(selected, null).size(), set.getElementSize());
		assertTrue(treeText().contains("g1"));
	}

	@Test
	public void a2_createClusterSetFromSelectedClusters() throws Exception {
		// Selects view clusters 1 and 2, so c1 holds two elements.
		select(1, 3);
		popup(setTree, "Create cluster set...", "Cluster Set");
		Dialog d = dialog(ClusterSetImportDialog.class);
		name(d, "c1");
		click(d, "Apply");
		waitIdle();
		assertEquals(2, clusterSet("c1").getElementSize());
	}

	@Test
	public void b1_importGeneSetFile() throws Exception {
		// Writes the genes of view clusters 2 to 5 as one organism code:locus tag line each.
		// Importer 5 opens GeneSetImportDialog, and g2 must hold every written gene.
		List genes = ClusterUtil.getGeneInfoList(tbl.getViewClusterList().subList(2, 6), null);
		File file = new File(home(), "genes.txt");
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < genes.size(); i++) {
			GeneInfo gene = (GeneInfo) genes.get(i);
			text.append(gene.getInfo(cgdp.recog.info.gene.GeneInfoTitle.TITLE_ORGANISM_CODE))
					.append(':').append(gene.getLocusTag()).append('\n');
		}
		cgdp.recog.util.FileUtil.outputFile(text.toString(), file.getPath());
		later(new Runnable() {
			public void run() {
				mediator.importer(5, project);
			}
		});
		Dialog d = dialog(GeneSetImportDialog.class);
		name(d, "g2");
		file(d, file.getPath());
		click(d, "Apply");
		waitIdle();
		assertEquals(genes.size(), geneSet("g2").getElementSize());
	}

	@Test
	public void b2_importClusterSetFile() throws Exception {
		Cluster c = (Cluster) tbl.getViewClusterList().get(5);
		File file = new File(home(), "clusters.txt");
		// A single line with the cluster's display id, a tab and a second column, so c2 holds one
		// cluster.
		cgdp.recog.util.FileUtil.outputFile(c.getDisplayClusterId() + "\tx\n", file.getPath());
		later(new Runnable() {
			public void run() {
				mediator.importer(7, project);
			}
		});
		Dialog d = dialog(ClusterSetImportDialog.class);
		name(d, "c2");
		file(d, file.getPath());
		click(d, "Apply");
		waitIdle();
		assertEquals(1, clusterSet("c2").getElementSize());
	}

	@Test
	public void c_addSelectedGenesToSet() throws Exception {
		// g1 holds clusters 0 and 1. Adding cluster 2's genes raises its size by exactly that
		// cluster's gene count, because none of them were in it already.
		int before = geneSet("g1").getElementSize();
		List selected = select(2, 3);
		popup(setTree, "Add selected genes to [g1]", "Gene Set|g1");
		waitIdle();
		assertEquals(before + ClusterUtil.getGeneInfoList(selected, null).size(),
				geneSet("g1").getElementSize());
	}

	@Test
	public void d_editGeneSet() throws Exception {
		int before = geneSet("g1").getElementSize();
		// The edit dialog renames the set to g1e and deletes its first list row. The old name must
		// then be gone and the size must be one lower.
		popup(setTree, "Edit gene set [g1]...", "Gene Set|g1");
		final Dialog d = dialog(cgdp.recog.set.gene.GeneSetEditDialog.class);
		edt(new Runnable() {
			public void run() {
				((JTextField) components(d, JTextField.class).get(0)).setText("g1e");
				((javax.swing.JList) components(d, javax.swing.JList.class).get(0)).setSelectedIndex(0);
			}
		});
		click(d, "Delete");
		click(d, "OK");
		waitIdle();
		assertNull(geneSet("g1"));
		assertEquals(before - 1, geneSet("g1e").getElementSize());
	}

	@Test
	public void e_removeGeneFromSet() throws Exception {
		AbstractElementSet set = geneSet("g1e");
		GeneInfo gene = (GeneInfo) AbstractElementSetFacade.getElementList(set).get(0);
		// A gene node is shown as organism code:locus tag under the set's node.
		popup(setTree, "Delete gene", "Gene Set|g1e|" + gene.getInfo(
				cgdp.recog.info.gene.GeneInfoTitle.TITLE_ORGANISM_CODE) + ":" + gene.getLocusTag());
		answer("Yes");
		waitIdle();
		assertEquals(set.getElementSize() - 1, geneSet("g1e").getElementSize());
	}

	@Test
	public void f_exportGeneSet() throws Exception {
		// Every locus tag of g2 must appear somewhere in the exported text.
		File file = new File(home(), "export.txt");
		popup(setTree, "Export gene set [g2]", "Gene Set|g2");
		choose(file);
		waitIdle();
		String text = cgdp.recog.util.FileUtil.readFile(file);
		List genes = AbstractElementSetFacade.getElementList(geneSet("g2"));
		for (int i = 0; i < genes.size(); i++) {
			assertTrue(text, text.contains(((GeneInfo) genes.get(i)).getLocusTag()));
		}
	}

	@Test
	public void g_setListDialogDeletesSet() throws Exception {
		later(new Runnable() {
			public void run() {
				mediator.showSetListDialog(2);
			}
		});
		final Dialog d = dialog(SetListDialog.class);
		final javax.swing.JTable table = (javax.swing.JTable) components(d, javax.swing.JTable.class).get(0);
		// Starts at -1 so the assert below fails if no row's first column reads c2.
		final int[] row = { -1 };
		edt(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++) {
					if ("c2".equals(String.valueOf(table.getValueAt(i, 0)))) {
						row[0] = i;
						table.setRowSelectionInterval(i, i);
					}
				}
			}
		});
		assertTrue(row[0] >= 0);
		// Only c2 is selected, so the Delete must remove it and leave c1 in place.
		click(d, "Delete...");
		answer("Yes");
		click(d, "OK");
		waitIdle();
		assertNull(clusterSet("c2"));
		assertNotNull(clusterSet("c1"));
	}

	@Test
	public void h_uploadGeneSetAndAgainAlreadyExists() throws Exception {
		popup(setTree, "Upload gene set...", "Gene Set|g2");
		click(dialogWith("Upload"), "Upload");
		waitIdle();
		// The server list read back must hold g2 with the same element count as the local set.
		List server = GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject());
		assertEquals(geneSet("g2").getElementSize(), find(server, "g2").getElementSize());
		popup(setTree, "Upload gene set...", "Gene Set|g2");
		click(dialogWith("Upload"), "Upload");
		// On the second upload, declining the prompt leads to a message containing "not able to be
		// uploaded". An uploader run directly then reports that the set already exists.
		answer("No");
		assertTrue(TestSupport.components(dialogWith("OK"), javax.swing.JLabel.class).toString()
				.contains("not able to be uploaded"));
		answer("OK");
		waitIdle();
		AbstractSetUploader uploader = AbstractSetUploader.createInstance(geneSet("g2"), "",
				ProjectAccesser.getSelectedProject());
		uploader.execute();
		assertTrue(uploader.getMessage(), uploader.isErrorAlreadyExist());
	}

	@Test
	public void i_deleteGeneSet() throws Exception {
		// Only the local g2 is deleted here. The server copy from the upload test stays for the
		// download test.
		popup(setTree, "Delete gene set", "Gene Set|g2");
		answer("Yes");
		waitIdle();
		assertNull(geneSet("g2"));
		assertFalse(treeText().contains("g2"));
	}

	@Test
	public void j_downloadGeneSet() throws Exception {
		// Downloads the first row of the server list and then deletes that row from the server.
		// The server no longer has g2, while the local g2 again holds the genes of view clusters 2
		// to 5.
		popup(setTree, "Download gene set...", "Gene Set");
		Dialog list = dialogWith("Download");
		final javax.swing.JTable table = (javax.swing.JTable) components(list, javax.swing.JTable.class).get(0);
		edt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(0, 0);
			}
		});
		click(list, "Download");
		click(dialog(cgdp.recog.info.gene.GeneDownloadDialog.class), "Download");
		waitIdle();
		click(list, "Delete");
		answer("Yes");
		waitIdle();
		click(list, "Close");
		assertNull(find(GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject()), "g2"));
		assertEquals(ClusterUtil.getGeneInfoList(tbl.getViewClusterList().subList(2, 6), null).size(),
				geneSet("g2").getElementSize());
	}

	@Test
	public void k_convertGeneSetToClusterSet() throws Exception {
		popup(setTree, "Convert cluster set...", "Gene Set|g2");
		Dialog d = dialog(ClusterSetImportDialog.class);
		name(d, "c3");
		click(d, "Apply");
		waitIdle();
		// g2 covers view clusters 2 to 5, so the converted set c3 holds four clusters.
		assertEquals(4, clusterSet("c3").getElementSize());
		// with any gene over g2 (clusters 2 to 5) and g4 (4 to 7): each cluster once
		select(4, 8);
		popup(setTree, "Create gene set...", "Gene Set");
		d = dialog(GeneSetImportDialog.class);
		name(d, "g4");
		click(d, "Apply");
		waitIdle();
		// Both paths are selected, so the conversion takes both gene sets.
		popup(setTree, "Convert cluster set...", "Gene Set|g2", "Gene Set|g4");
		d = dialog(ClusterSetImportDialog.class);
		name(d, "c4");
		click(d, "Apply");
		waitIdle();
		// Six is view clusters 2 to 7.
		assertEquals(6, clusterSet("c4").getElementSize());
	}

	@Test
	public void l_combineGeneSetsOnTheVennFigure() throws Exception {
		int all = tbl.getViewClusterList().size();
		popup(setTree, "New gene set combination...", "Gene Set|g1e", "Gene Set|g2");
		Dialog d = dialog(SetCombinationDialog.class);
		((JTextField) components(d, JTextField.class).get(0)).setText("comb");
		// The combination dialog shows a VennFigurePanel, which is found by its simple class name.
		// The loop below keeps the last match.
		click(d, "Filter");
		JComponent venn = null;
		for (Iterator i = components(d, JComponent.class).iterator(); i.hasNext();) {
			JComponent c = (JComponent) i.next();
			if (c.getClass().getSimpleName().equals("VennFigurePanel")) {
				venn = c;
			}
		}
		// the middle of the figure is the intersection of the two sets
		int x = venn.getWidth() / 2;
		int y = venn.getHeight() / 2;
		// A left press selects the region under the point, and the popup press that follows opens
		// the menu acting on it.
		press(venn, x, y, false, 0);
		press(venn, x, y, true, 0);
		item("Gene List");
		// The genes in both sets, compared by element key. The Gene List dialog's title must show
		// this count.
		List both = keys(geneSet("g1e"));
		both.retainAll(keys(geneSet("g2")));
		// The combination dialog has an OK button too. The loop polls for up to 50 times 100 ms
		// until a different dialog with OK shows.
		Dialog info = dialogWith("OK");
		for (int i = 0; i < 50 && info == d; i++) {
			Thread.sleep(100);
			info = dialogWith("OK");
		}
		assertEquals("Gene List (" + both.size() + ")", info.getTitle());
		answer("OK");
		File png = new File(home(), "venn.png");
		press(venn, x, y, true, 0);
		item("Save Image...");
		choose(png);
		waitIdle();
		assertTrue(png.length() > 0);
		// The gene set created from the dialog takes the selected intersection, so g3 has the same
		// size as both.
		click(d, "Create gene set...");
		Dialog g = dialog(GeneSetImportDialog.class);
		name(g, "g3");
		click(g, "Apply");
		waitIdle();
		assertEquals(both.size(), geneSet("g3").getElementSize());
		File data = new File(home(), "venn.txt");
		click(d, "Save Data...");
		choose(data);
		waitIdle();
		assertTrue(cgdp.recog.util.FileUtil.readFile(data).contains("venn_bit_pattern"));
		// OK stores the combination in set condition list 1 and colours it, but does not filter,
		// so the view stays at all.
		click(d, "OK");
		waitIdle();
		SetCondition comb = (SetCondition) tbl.getSetConditionList(1).get(0);
		assertEquals("comb", comb.getName());
		assertTrue(cgdp.recog.color.ColorFacade.getInstance().containsSetCondition(comb));
		assertEquals(all, tbl.getViewClusterList().size());
		popup(setTree, "Register filter", "Gene Set Combination|comb");
		waitIdle();
		// g1e's genes come from view clusters 0 to 2 and g2's from 2 to 5. The shared genes
		// therefore lie in cluster 2, and the filter leaves one cluster.
		assertEquals(1, tbl.getViewClusterList().size());
		popup(setTree, "Delete set combination", "Gene Set Combination|comb");
		answer("Yes");
		waitIdle();
		assertTrue(tbl.getSetConditionList(1).isEmpty());
		assertEquals(all, tbl.getViewClusterList().size());
	}

	@Test
	public void m_filterAndColourByOneClusterSet() throws Exception {
		int all = tbl.getViewClusterList().size();
		final AbstractElementSet c1 = clusterSet("c1");
		later(new Runnable() {
			public void run() {
				mediator.showSetFilterColorDialog(c1, SetCondition.FILTER_AND_COLOR);
			}
		});
		// The dialog is found by its Color... button. OK with FILTER_AND_COLOR filters the view to
		// c1's two clusters and colours them.
		click(dialogWith("Color..."), "OK");
		waitIdle();
		assertEquals(2, tbl.getViewClusterList().size());
		SetCondition condition = (SetCondition) tbl.getSetConditionList(2).get(0);
		assertTrue(cgdp.recog.color.ColorFacade.getInstance().containsSetCondition(condition));
		java.awt.Container main = (java.awt.Container) field(mediator, "m_mainWindow");
		// The colour and filter conditions are removed from the Control tree, one node each. The
		// Set tab is reselected so later popups find setTree.
		click(main, "Control");
		JTree control = (JTree) field(mediator, "controlTree");
		popup(control, "Delete [c1]", "Color|Cluster Set|c1");
		answer("Yes");
		waitIdle();
		assertFalse(cgdp.recog.color.ColorFacade.getInstance().containsSetCondition(condition));
		popup(control, "Delete [c1]", "Filter|Cluster Set Filter|c1");
		answer("Yes");
		waitIdle();
		click(main, "Set");
		assertEquals(all, tbl.getViewClusterList().size());
		assertTrue(tbl.getSetConditionList(2).isEmpty());
	}

	@Test
	public void n_organismSets() throws Exception {
		later(new Runnable() {
			public void run() {
				// Organism set o1 is created from apr and ase through the editable combo box.
				// Removing ase's node leaves one organism.
				mediator.showOrganismSetDialog(set(new String[] { "apr", "ase" }));
			}
		});
		Dialog d = dialog(cgdp.recog.organism.OrganismSetDialog.class);
		final javax.swing.JComboBox box = (javax.swing.JComboBox) components(d, javax.swing.JComboBox.class).get(0);
		edt(new Runnable() {
			public void run() {
				box.getEditor().setItem("o1");
			}
		});
		click(d, "OK");
		waitIdle();
		assertEquals(2, organismSet("o1").getOrganismList().size());
		popup(setTree, "Remove from organism set", "Organism Set|o1|" + organismName("ase"));
		waitIdle();
		assertEquals(1, organismSet("o1").getOrganismList().size());
		File file = new File(home(), "orgset.txt");
		// A header line, then set o2 with the organisms ase and gqu. Importer 20 opens a file
		// chooser straight away. The project then holds two organism sets, o1 and o2.
		cgdp.recog.util.FileUtil.outputFile("name\torganism\no2\tase,gqu\n", file.getPath());
		later(new Runnable() {
			public void run() {
				mediator.importer(20, project);
			}
		});
		choose(file);
		waitIdle();
		assertEquals(2, organismSet("o2").getOrganismList().size());
		assertEquals(2, cgdp.recog.organism.OrganismSetGroup.importOrganismSetList(tbl.getClusterId()).size());
		popup(setTree, "Edit organism set...", "Organism Set|o2");
		final Dialog e = dialog(cgdp.recog.organism.OrganismSetDialog.class);
		// o2 is renamed o3 and loses its first table row, leaving one organism. Deleting o3 leaves
		// only o1 stored.
		edt(new Runnable() {
			public void run() {
				((javax.swing.JComboBox) components(e, javax.swing.JComboBox.class).get(0)).getEditor().setItem("o3");
				((javax.swing.JTable) components(e, javax.swing.JTable.class).get(0)).setRowSelectionInterval(0, 0);
			}
		});
		click(e, "Remove");
		click(e, "OK");
		waitIdle();
		assertEquals(1, organismSet("o3").getOrganismList().size());
		popup(setTree, "Delete organism set", "Organism Set|o3");
		answer("Yes");
		waitIdle();
		assertEquals(1, cgdp.recog.organism.OrganismSetGroup.importOrganismSetList(tbl.getClusterId()).size());
	}

	@Test
	public void o_registerEditDeletePattern() throws Exception {
		// A pattern registered from o1 takes the set's name. It is then renamed p1 and deleted
		// through the Control tree.
		popup(setTree, "Register Pattern...", "Organism Set|o1");
		Dialog d = dialog(cgdp.recog.pattern.PatternEditDialog.class);
		click(d, "OK");
		waitIdle();
		List patterns = (List) tbl.getPatternGroup().getPatternList();
		assertEquals("o1", ((cgdp.recog.pattern.Pattern) patterns.get(0)).getName());
		click((java.awt.Container) field(mediator, "m_mainWindow"), "Control");
		JTree control = (JTree) field(mediator, "controlTree");
		popup(control, "Edit Pattern...", "Pattern|o1");
		d = dialog(cgdp.recog.pattern.PatternEditDialog.class);
		((JTextField) components(d, JTextField.class).get(0)).setText("p1");
		click(d, "OK");
		waitIdle();
		assertEquals("p1", ((cgdp.recog.pattern.Pattern) tbl.getPatternGroup().getPatternList().get(0)).getName());
		popup(control, "Delete", "Pattern|p1");
		answer("Yes");
		waitIdle();
		assertTrue(tbl.getPatternGroup().getPatternList().isEmpty());
		click((java.awt.Container) field(mediator, "m_mainWindow"), "Set");
	}

	@Test
	public void p_speciesGroups() throws Exception {
		// A LinkedHashMap keeps apr before ase, so the group's species list has a known order.
		final java.util.Map sp = new java.util.LinkedHashMap();
		sp.put("apr", organismName("apr"));
		sp.put("ase", organismName("ase"));
		edt(new Runnable() {
			public void run() {
				mediator.addNewSpGroup("grp", sp);
			}
		});
		JTree tree = (JTree) field(mediator, "spGroupTree");
		assertTrue(tree.isShowing());
		popup(tree, "Rename", "grp");
		Dialog d = dialog(cgdp.recog.util.NameEditDialog.class);
		((JTextField) components(d, JTextField.class).get(0)).setText("grp2");
		click(d, "Apply");
		// After the rename the group node reads grp2. Deleting ase's node under it leaves the
		// species list as just apr.
		popup(tree, "Delete", "grp2|" + organismName("ase"));
		cgdp.recog.spgroup.SpGroup group = (cgdp.recog.spgroup.SpGroup) cgdp.recog.data.SpGroupTbl
				.getInstance().getSpGroups().getSpGroupList().get(0);
		assertEquals("grp2", group.getName());
		assertEquals(java.util.Arrays.asList(new String[] { "apr" }), group.getSpList());
		// Deleting the group leaves no species group. The Set tab is then reselected for the next
		// test.
		popup(tree, "Delete Group", "grp2");
		assertEquals(0, cgdp.recog.data.SpGroupTbl.getInstance().getSpGroups().getSpGroupSize());
		click((java.awt.Container) field(mediator, "m_mainWindow"), "Set");
	}

	@Test
	public void q_editUploadDeleteDownloadClusterSet() throws Exception {
		popup(setTree, "Edit cluster set [c1]...", "Cluster Set|c1");
		final Dialog d = dialog(cgdp.recog.set.cluster.ClusterSetEditDialog.class);
		final String[] shown = new String[2];
		edt(new Runnable() {
			public void run() {
				// the Description column shows the function category's name
				javax.swing.JTable rows = (javax.swing.JTable) components(d, javax.swing.JTable.class).get(0);
				shown[0] = ((javax.swing.JLabel) rows.prepareRenderer(rows.getCellRenderer(0, 2), 0, 2)).getText();
				shown[1] = ((cgdp.recog.funccat.FuncCat) rows.getValueAt(0, 2)).getName();
				((JTextField) components(d, JTextField.class).get(0)).setText("c1e");
				((javax.swing.JTable) components(d, javax.swing.JTable.class).get(0)).setRowSelectionInterval(0, 0);
			}
		});
		// The renderer's label text must equal the FuncCat value's name, so the cell shows the
		// name.
		assertEquals(shown[1], shown[0]);
		// c1 held view clusters 1 and 2. Deleting the first row leaves one cluster in c1e.
		click(d, "Delete");
		click(d, "OK");
		waitIdle();
		assertEquals(1, clusterSet("c1e").getElementSize());
		// c1e is uploaded, deleted locally, then downloaded back from the first server row, with
		// the prompt answered Yes. It must return with its one cluster.
		popup(setTree, "Upload cluster set...", "Cluster Set|c1e");
		click(dialogWith("Upload"), "Upload");
		waitIdle();
		popup(setTree, "Delete cluster set", "Cluster Set|c1e");
		answer("Yes");
		waitIdle();
		assertNull(clusterSet("c1e"));
		popup(setTree, "Download cluster set from server...", "Cluster Set");
		Dialog list = dialogWith("Download");
		final javax.swing.JTable table = (javax.swing.JTable) components(list, javax.swing.JTable.class).get(0);
		edt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(0, 0);
			}
		});
		click(list, "Download");
		answer("Yes");
		waitIdle();
		click(list, "Close");
		assertEquals(1, clusterSet("c1e").getElementSize());
		File file = new File(home(), "c1e.txt");
		popup(setTree, "Export cluster set [c1e]", "Cluster Set|c1e");
		choose(file);
		waitIdle();
		Cluster c = (Cluster) ClusterSetFacade.resolveClusterList(
				AbstractElementSetFacade.getElementList(clusterSet("c1e")), tbl).get(0);
		String text = cgdp.recog.util.FileUtil.readFile(file);
		// A leading newline is required, so the match is a line that starts with the cluster id
		// and the subcluster id, each followed by a tab.
		assertTrue(text, text.contains("\n" + c.getClusterId() + "\t" + c.getSubClusterId() + "\t"));
		// Adding view cluster 5 raises c1e to two elements, as c1e did not hold it.
		select(5, 6);
		popup(setTree, "Add selected clusters to [c1e]", "Cluster Set|c1e");
		waitIdle();
		assertEquals(2, clusterSet("c1e").getElementSize());
	}

	static cgdp.recog.organism.OrganismSet organismSet(String name) {
		return cgdp.recog.organism.OrganismSetGroup.getInstance().getOrganismSet(name);
	}

	/**
	 * The display name of one organism code. String.valueOf turns a missing entry into the text
	 * "null".
	 */
	static String organismName(String code) {
		return String.valueOf(cgdp.recog.organism.OrganismUtil.createOrganismNameMap(set(new String[] { code })).get(code));
	}

	/**
	 * Copies view clusters from index from up to, but not including, index to. The copy stays
	 * fixed when the view changes later. It selects them through the mediator on the event thread
	 * and returns them.
	 */
	static List select(int from, int to) throws Exception {
		final List clusters = new ArrayList(tbl.getViewClusterList().subList(from, to));
		edt(new Runnable() {
			public void run() {
				mediator.updateSelectedCluster(null, clusters, false);
			}
		});
		return clusters;
	}

	/**
	 * The element keys of a set, so two sets can be intersected with retainAll.
	 */
	static List keys(AbstractElementSet set) {
		List keys = new ArrayList();
		for (Iterator i = AbstractElementSetFacade.getElementList(set).iterator(); i.hasNext();) {
			keys.add(set.getElementKey(i.next()));
		}
		return keys;
	}

	static AbstractElementSet geneSet(String name) {
		return find(GeneSetFacade.getInstance().getElementSetList(), name);
	}

	static AbstractElementSet clusterSet(String name) {
		return find(ClusterSetFacade.getInstance().getElementSetList(), name);
	}

	/**
	 * Returns the first set with that exact name, or null if there is none. Deletion checks rely
	 * on the null.
	 */
	static AbstractElementSet find(List sets, String name) {
		for (Iterator i = sets.iterator(); i.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) i.next();
			if (set.getName().equals(name)) {
				return set;
			}
		}
		return null;
	}

	/**
	 * Types the set name into the editor of the dialog's first SetComboBox.
	 */
	static void name(Dialog d, final String name) throws Exception {
		final SetComboBox box = (SetComboBox) components(d, SetComboBox.class).get(0);
		edt(new Runnable() {
			public void run() {
				box.getEditor().setItem(name);
			}
		});
	}

	/**
	 * Sets the path in the first text field of the dialog's FileSelectPanel.
	 */
	static void file(Dialog d, final String path) throws Exception {
		FileSelectPanel panel = (FileSelectPanel) components(d, FileSelectPanel.class).get(0);
		final JTextField field = (JTextField) components(panel, JTextField.class).get(0);
		edt(new Runnable() {
			public void run() {
				field.setText(path);
			}
		});
	}

	/** Approves the showing file chooser with the file. */
	static void choose(final File file) throws Exception {
		// Polls every showing window each 100 ms until TIMEOUT for a JFileChooser. The selection
		// and approval are queued with later rather than waited on. It fails if no chooser
		// appears.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				List choosers = windows[i].isShowing() ? components(windows[i], JFileChooser.class)
						: new ArrayList();
				if (!choosers.isEmpty()) {
					final JFileChooser chooser = (JFileChooser) choosers.get(0);
					later(new Runnable() {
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
		fail("no file chooser");
	}

	/** The text of the tree's nodes, one a line. */
	static String treeText() throws Exception {
		// Walks the set tree's model in preorder from the root and appends each node's toString.
		final StringBuffer text = new StringBuffer();
		edt(new Runnable() {
			public void run() {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) setTree.getModel().getRoot();
				for (java.util.Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
					text.append(e.nextElement()).append('\n');
				}
			}
		});
		return text.toString();
	}

	/**
	 * Selects the nodes of the paths (node texts from the title down, split by "|"), right-clicks
	 * the first and clicks the item of the popup.
	 */
	static void popup(final JTree tree, String item, final String... paths) throws Exception {
		final Rectangle[] r = new Rectangle[1];
		edt(new Runnable() {
			public void run() {
				TreePath[] array = new TreePath[paths.length];
				for (int p = 0; p < paths.length; p++) {
					// Each path is walked from the root, matching a child by the text the tree
					// would show for it rather than by toString. A failed match names the children
					// seen.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
					String[] names = paths[p].split("\\|");
					for (int n = 0; n < names.length; n++) {
						DefaultMutableTreeNode next = null;
						String children = "";
						for (int c = 0; c < node.getChildCount() && next == null; c++) {
							children += node.getChildAt(c) + ";";
							if (names[n].equals(tree.convertValueToText(node.getChildAt(c), false, false, false, 0, false))) {
								next = (DefaultMutableTreeNode) node.getChildAt(c);
							}
						}
						assertNotNull("no node " + names[n] + " in " + children, next);
						node = next;
					}
					array[p] = new TreePath(node.getPath());
				}
				// All paths are selected so that popup items acting on several sets get every set.
				// The first path is scrolled into view so getPathBounds returns its on-screen
				// bounds.
				tree.setSelectionPaths(array);
				tree.scrollPathToVisible(array[0]);
				r[0] = tree.getPathBounds(array[0]);
			}
		});
		// The popup press lands 2 px inside the first node's bounds.
		press(tree, r[0].x + 2, r[0].y + 2, true, 0);
		item(item);
	}

	/** A mouse press on the component, as a right click (popup) or a left click. */
	static void press(final Component c, final int x, final int y, final boolean popup, final int mask)
			throws Exception {
		edt(new Runnable() {
			public void run() {
				// The event is dispatched straight to the component on the event thread with a
				// click count of 1. The popup-trigger flag and button follow popup. Any extra mask
				// bits are ORed with the button's down mask.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						mask | (popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK), x, y,
						1, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
			}
		});
	}

	/** Clicks the item of the showing popup menu. */
	static void item(final String item) throws Exception {
		final JMenuItem[] found = new JMenuItem[1];
		edt(new Runnable() {
			public void run() {
				// The first element of the menu selection path is taken as the popup that the last
				// press opened. If several items match the text, the last one wins.
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (int i = 0; i < menu.getComponentCount(); i++) {
					Component c = menu.getComponent(i);
					if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
						found[0] = (JMenuItem) c;
					}
				}
				// The menu is hidden before the click, and the click is queued with later because
				// the action may open a dialog. The 200 ms sleep gives the action time to start.
				menu.setVisible(false);
			}
		});
		assertNotNull("no item " + item, found[0]);
		later(new Runnable() {
			public void run() {
				found[0].doClick();
			}
		});
		Thread.sleep(200);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
