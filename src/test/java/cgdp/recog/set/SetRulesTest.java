/*
 * Checks how cluster and gene sets combine inside set conditions, how set lists and condition
 * groups are stored and read back, and how the old-file patches rewrite stored files. Each test
 * builds small sets with the static helpers at the end. `clusters` and `genes` fill sets with
 * elements, `not` marks a set for negation, and `group` and `condition` assemble terms from those
 * sets. `matches` probes clusters 1 to 6 against a condition. The file tests write through the
 * facades and patches into the directories that `TestSupport.home()` prepares once before any
 * test.
 */
package cgdp.recog.set;

import static org.junit.Assert.*;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.patch.SetConditionGroupFilePatch;
import cgdp.recog.patch.SetConfAddIDPatch;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.GeneSetIOException;
import cgdp.recog.set.venn.VennModel;
import cgdp.recog.util.FileUtil;
import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** Set combination, the set files and their patches, on small sets the tests make. */
public class SetRulesTest {

	@BeforeClass
	public static void home() throws Exception {
		TestSupport.home();
	}

	@Test
	public void combinationsOfClusterSets() {
		ClusterSet a = clusters("A", 1, 2, 3);
		ClusterSet b = clusters("B", 2, 3, 4);
		ClusterSet c = clusters("C", 3, 5);
		// Two groups in one condition match a cluster held by either group, so {1,2,3} or {2,3,4}
		// gives 1234.
		assertEquals("1234", matches(condition(group(a), group(b))));
		// Sets in one group must all hold the cluster, so {1,2,3} and {2,3,4} leave 23.
		assertEquals("23", matches(condition(group(a, b))));
		// A not-flagged set removes its clusters from the group, so {1,2,3} minus {2,3,4} leaves
		// 1.
		assertEquals("1", matches(condition(group(a, not(b)))));
		// A group made only of a negated set matches every probed id outside a, which is 4, 5 and
		// 6 of the six that `matches` tries.
		assertEquals("456", matches(condition(group(not(a)))));
		// First group: a and b give {2,3}, and removing c {3,5} leaves 2. Second group: c {3,5}
		// minus a leaves 5. Together they give 25.
		assertEquals("25", matches(condition(group(a, b, not(c)), group(c, not(a)))));
		// a set holding the whole cluster holds its sub clusters
		assertTrue(group(a).isMatch(new Cluster(1, 2)));
		// The set holds only cluster 7, so a Cluster whose first argument is 8 is not matched even
		// though its second argument is 7.
		assertFalse(group(clusters("S", 7)).isMatch(new Cluster(8, 7)));
	}

	@Test
	public void vennAreasOfGeneSets() {
		GeneSet a = genes("ga", "apr:t1", "apr:t2", "ase:t3");
		GeneSet b = genes("gb", "apr:t2", "ase:t3", "ase:t4");
		ElementSetGroup both = group(a, b);
		assertTrue(both.isMatchGene("apr", "t2"));
		assertFalse(both.isMatchGene("apr", "t1"));
		// The name t2 is in both sets only under apr, so the same name under ase does not match;
		// organism and name are tested together.
		assertFalse(both.isMatchGene("ase", "t2"));
		VennModel venn = new VennModel(SetType.GENE_SET, Arrays.asList(new Object[] { a, b }));
		// Venn areas: a alone is its genes not in b (apr:t1), both is the shared genes, and b
		// alone is ase:t4. `keys` can use a's getElementKey for b's genes because both are gene
		// sets.
		assertEquals("[apr:t1]", keys(a, venn.getElementList(Collections.singleton(a), null)));
		assertEquals("[apr:t2, ase:t3]", keys(a, venn.getElementList(new HashSet(Arrays.asList(new Object[] { a, b })), null)));
		assertEquals("[ase:t4]", keys(a, venn.getElementList(Collections.singleton(b), null)));
	}

	@Test
	public void setConfAndListFilesReadBack() throws Exception {
		GeneSet g = genes("gs", "apr:t1", "ase:t2");
		ClusterSet c = clusters("cs", 3);
		c.setElementList(Arrays.asList(new Object[] { new Cluster(3, -1), new Cluster(4, 2) }));
		c.setDomClustId("D1");
		c.setDomClustFilename("d.dclst");
		GeneSetFacade.getInstance().registerElementSetList(Collections.singletonList(g));
		ClusterSetFacade.getInstance().registerElementSetList(Collections.singletonList(c));

		// The sets are taken back from the facades after registering and compared with the
		// originals field by field.
		AbstractElementSet g2 = (AbstractElementSet) GeneSetFacade.getInstance().getElementSetList().get(0);
		// Key, id and element count are joined into one string; 2 is the number of genes `genes`
		// was given.
		assertEquals(g.getKey() + g.getId() + 2, g2.getKey() + g2.getId() + g2.getElementSize());
		assertEquals("[apr:t1, ase:t2]", keys(g2, AbstractElementSetFacade.getElementList(g2)));
		ClusterSet c2 = (ClusterSet) ClusterSetFacade.getInstance().getElementSetList().get(0);
		assertEquals(c.getKey() + "d.dclst", c2.getKey() + c2.getDomClustFilename());
		// Cluster elements are keyed as first argument, underscore, second argument, so Cluster(4,
		// 2) reads back as 4_2.
		assertEquals("[3_-1, 4_2]", keys(c2, AbstractElementSetFacade.getElementList(c2)));

		ClusterSetFacade.getInstance().deleteElementSet(Collections.singletonList(c2));
		assertTrue(ClusterSetFacade.getInstance().getElementSetList().isEmpty());
		// The deleted set's file is looked for under its location p, its domclust id D1 and its
		// id.
		assertFalse(new File(Const.CONF_DIR + "cluster_set_list/p/D1/" + c.getId()).exists());

		File bad = new File(Const.WORK_DIR, "bad.txt");
		// The second line has no organism prefix, so reading fails and the exception message names
		// that line in brackets.
		FileUtil.outputFile("apr:t1\nt2\n", bad);
		try {
			GeneSetFacade.getGeneInfoListFromUserFile(bad.getPath());
			fail();
		} catch (GeneSetIOException e) {
			assertTrue(e.getMessage().contains("[t2]"));
		}
	}

	@Test
	public void setConditionGroupFileReadBack() throws Exception {
		GeneSet a = genes("ca", "apr:t1", "apr:t2");
		GeneSet b = genes("cb", "apr:t2");
		GeneSetFacade.getInstance().registerElementSetList(Arrays.asList(new Object[] { a, b }));
		SetConditionGroup group = new SetConditionGroup();
		GeneSetCondition condition = new GeneSetCondition();
		condition.setName("comb");
		ElementSetGroup term = group(a, not(b));
		term.setColor(Color.blue);
		term.setFilterActive(true);
		condition.addElementSetGroup(term);
		condition.addElementSetGroup(group(b));
		group.addSetCondition(condition);
		// With null and "x", the group is written where the read below finds it: Const.CONF_DIR,
		// then x, then setConditionGroup.
		group.getPropertyList(null, "x");

		SetConditionGroup read = new SetConditionGroup();
		read.updateProperty(Const.CONF_DIR + "x" + File.separator + "setConditionGroup");
		SetCondition c = (SetCondition) read.getSetConditionList(SetType.GENE_SET).get(0);
		ElementSetGroup t = (ElementSetGroup) c.getElementSetGroupList().get(0);
		// The label joins a group's sets with " & " and marks negated ones with "!". Filter active
		// reads back true, while color active reads back false even though a color was set.
		assertEquals("comb|ca & !cb|true|false|" + Color.blue, c.getName() + "|" + t.getLabel() + "|"
				+ t.isFilterActive() + "|" + t.isColorActive() + "|" + t.getColor());
		assertEquals(2, c.getElementSetGroupList().size());
		// The read-back group still tests genes: t1 is in ca and not in cb, while t2 is in cb and
		// so is excluded.
		assertTrue(t.isMatchGene("apr", "t1"));
		assertFalse(t.isMatchGene("apr", "t2"));
	}

	@Test
	public void patchesOfOldSetFiles() throws Exception {
		// Both conf files are written in a layout with no ID column, holding one gene set and one
		// cluster set.
		FileUtil.outputFile("NAME\tLOCATION\tCOUNT\nold\tGlobal\t1\n", DataManager.getGeneSetConfFilepath());
		FileUtil.outputFile("NAME\tLOCATION\tDOMCLUST_ID\tDOMCLUST_FILE\tCOUNT\nco\tp\tD\tf\t1\n",
				DataManager.getClusterSetConfFilepath());
		new SetConfAddIDPatch().execute();
		String conf = FileUtil.readFile(DataManager.getGeneSetConfFilepath());
		new SetConfAddIDPatch().execute();
		// A second run of the patch leaves the gene set conf exactly as the first run left it.
		assertEquals(conf, FileUtil.readFile(DataManager.getGeneSetConfFilepath()));
		AbstractElementSet old = (AbstractElementSet) GeneSetFacade.getInstance().getElementSetList().get(0);
		AbstractElementSet co = (AbstractElementSet) ClusterSetFacade.getInstance().getElementSetList().get(0);
		assertEquals("old|Global|1", old.getName() + "|" + old.getLocation() + "|" + old.getElementSize());
		// The patch gives the gene set and the cluster set different ids.
		assertFalse(old.getId().equals(co.getId()));

		File file = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "D/setConditionGroup");
		FileUtil.createDirectory(file.getParent());
		// The condition group line uses SetConditionGroupExporter.HEADER's layout, and its last
		// field refers to the set as + followed by its id.
		FileUtil.outputFile(SetConditionGroupExporter.HEADER + "\n1\tc\ttrue\tfalse\t#008000\t#ff0000\ttrue\ttrue\t+"
				+ old.getId() + "\n", file);
		new SetConditionGroupFilePatch().execute();
		SetConditionGroup read = new SetConditionGroup();
		read.updateProperty(file.getPath());
		SetCondition c = (SetCondition) read.getSetConditionList().get(0);
		// After the patch, the condition read back resolves that reference to the set named old.
		assertEquals("old", ((AbstractElementSet) c.getElementSetList().get(0)).getName());
	}

	/**
	 * Probes clusters 1 to 6, each with -1 as second argument, and concatenates the ids the
	 * condition matches, so "25" means clusters 2 and 5.
	 */
	static String matches(SetCondition condition) {
		String ids = "";
		for (int i = 1; i <= 6; i++) {
			ids += condition.isMatch(new Cluster(i, -1)) ? i : "";
		}
		return ids;
	}

	/**
	 * Renders each element through the given set's getElementKey in list order, giving a
	 * bracketed, comma-separated string such as [apr:t1].
	 */
	static String keys(AbstractElementSet set, List elements) {
		List keys = new ArrayList();
		for (int i = 0; i < elements.size(); i++) {
			keys.add(set.getElementKey(elements.get(i)));
		}
		return keys.toString();
	}

	static SetCondition condition(ElementSetGroup... groups) {
		// Cluster conditions are used so that `matches` can probe them with Cluster objects.
		SetCondition condition = new ClusterSetCondition();
		condition.setName("c");
		for (int i = 0; i < groups.length; i++) {
			condition.addElementSetGroup(groups[i]);
		}
		return condition;
	}

	/** A set marked to be taken with its not-flag. */
	static Object not(AbstractElementSet set) {
		// The one-element list is the marker: `group` tests for a List and unwraps its element 0.
		return Collections.singletonList(set);
	}

	static ElementSetGroup group(Object... sets) {
		ElementSetGroup group = new ElementSetGroup();
		for (int i = 0; i < sets.length; i++) {
			// A List argument comes from `not` and is added with the not-flag true; any other
			// argument is added plainly.
			boolean not = sets[i] instanceof List;
			group.addElementSet((AbstractElementSet) (not ? ((List) sets[i]).get(0) : sets[i]), not);
		}
		return group;
	}

	/**
	 * Builds a cluster set at location p that holds each id as Cluster(id, -1).
	 */
	static ClusterSet clusters(String name, int... ids) {
		ClusterSet set = new ClusterSet();
		set.setName(name);
		set.setLocation("p");
		set.setNew();
		List list = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			list.add(new Cluster(ids[i], -1));
		}
		set.setElementList(list);
		return set;
	}

	static GeneSet genes(String name, String... genes) {
		// Each string is split at the colon into organism code and gene name, so "apr:t1" gives
		// apr and t1; each string needs a colon.
		GeneSet set = new GeneSet(name, "Global", 0);
		set.setNew();
		List list = new ArrayList();
		for (int i = 0; i < genes.length; i++) {
			String[] gene = genes[i].split(":");
			list.add(new GeneInfo(gene[0], gene[1]));
		}
		set.setElementList(list);
		return set;
	}
}
