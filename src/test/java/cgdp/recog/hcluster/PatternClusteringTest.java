/*
 * Builds a five-row cluster table from an inline DomClust list file and runs local UPGMA pattern
 * clustering with Jaccard distances on it. The test checks the result file on disk, the tree read
 * back into the table, its node heights and the row order taken from the leaves. table() and ids()
 * are also used by FilterSortRulesTest, so both test classes work on the same rows and patterns.
 */
package cgdp.recog.hcluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.calc.CoefType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.tree.NodeUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Local pattern clustering (UPGMA) of five clusters over four organisms, written to its .phpat file
 * and read back into the trees by which the rows are ordered.
 */
public class PatternClusteringTest {

	/** Presence patterns 1111, 1110, 1100, 0011 and 1111 again. */
	private static final String DCLST = "#DOMCLUST_ID=7_1\n#CLUSTER_VIEW_ID=v1\n#INGROUP=apr,ase,bte,gqu\n#START_DATA\n"
			+ "cluster\t1\t\t\ta\t1\t1\ta\napr:A1\t1\t9\t0\nase:B1\t1\t9\t0\nbte:C1\t1\t9\t0\ngqu:D1\t1\t9\t0\n"
			+ "cluster\t2\t\t\tb\t1\t1\tb\napr:A2\t1\t9\t0\nase:B2\t1\t9\t0\nbte:C2\t1\t9\t0\n"
			+ "cluster\t3\t\t\tc\t1\t1\tc\napr:A3\t1\t9\t0\nase:B3\t1\t9\t0\n"
			+ "cluster\t4\t\t\td\t1\t1\td\nbte:C4\t1\t9\t0\ngqu:D4\t1\t9\t0\n"
			+ "cluster\t5\t\t\te\t1\t1\te\napr:A5\t1\t9\t0\nase:B5\t1\t9\t0\nbte:C5\t1\t9\t0\ngqu:D5\t1\t9\t0\n";

	/** The table of the five clusters, its rows shown. */
	public static ClusterTbl table() throws Exception {
		File file = new File(TestSupport.home(), "five.dclst");
		Files.write(file.toPath(), DCLST.getBytes("UTF-8"));
		AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(file.getPath());
		importer.execute();
		// The temporary table takes the importer's organism lists and clusters; setViewClusterList
		// then fills the view rows that filters and sorts read.
		ClusterTbl tbl = ClusterTblCreater.createTmpClusterTbl(file.getPath(), "7_1", "v1",
				importer.getIngroupOrganismCodeList(), importer.getOutgroupOrganismCodeList(),
				importer.getClusterList(), false);
		tbl.setViewClusterList();
		return tbl;
	}

	@Test
	public void upgmaTreeIsWrittenReadBackAndOrdersTheClusters() throws Exception {
		ClusterTbl tbl = table();
		HClustCondition condition = new HClustCondition();
		condition.setExecEnvLocal();
		condition.setDomClustId("7_1");
		condition.setDomClustName("five");
		condition.setMinExist(1);
		condition.setCutoff(1);
		condition.setDistType(CoefType.DIST_JACCARD);
		HClustExecuter executer = new HClustExecuter(null, null, tbl, condition);
		executer.execute(new DummyProgressComponent());
		// The file path comes from the condition's query hash and the name "five", so the name
		// must be set before execute.
		assertTrue(new File(HClustUtil.getHClustFilepath(condition.getQueryHash(), "five")).isFile());

		// Jaccard: 1111-1110 0.25; then (2 * 0.5 + 1/3) / 3 to 1100; then (3 * 7/12 + 1) / 4 to 0011
		List roots = tbl.getUpgmaRootNodeList();
		assertEquals(1, roots.size());
		// Heights are half the merge distances. The root sits at 0.6875 / 2, the 1111 leaf hangs
		// 0.125 = 0.25 / 2 below its join, and the 1100 leaf hangs 4/18 = (4/9) / 2 below the next
		// join.
		assertEquals(0.6875 / 2, HClustUtil.getMaxDist(roots), 1e-9);
		List leaves = NodeUtil.getLeafNodeList(roots);
		// Five clusters but four leaves: clusters 1 and 5 share the pattern 1111 and so share one
		// leaf.
		assertEquals(4, leaves.size());
		assertEquals(0.125, ((ClusterNode) leaves.get(0)).getDistance(), 1e-9);
		assertEquals(4.0 / 18, ((ClusterNode) leaves.get(2)).getDistance(), 1e-9);
		// The rows follow the leaves 1111, 1110, 1100 and 0011, with both 1111 clusters first.
		assertEquals("[1, 5, 2, 3, 4]", ids(tbl.getClusterList()));
	}

	/** The cluster ids of the clusters, in order. */
	public static String ids(List clusters) {
		List ids = new ArrayList();
		for (int i = 0; i < clusters.size(); i++) {
			// Boxed ids in list order, so toString gives text such as "[1, 5]" for the assertions.
			ids.add(new Integer(((Cluster) clusters.get(i)).getClusterId()));
		}
		return ids.toString();
	}
}
