/*
 * Writes short property lines into the user gene, cluster and cell confs, runs
 * PropertyConfUpdatePatch once and compares each file with the full line expected. The
 * AbstractInfoTitle header stays first and unchanged.
 */
package cgdp.recog.patch;

import static org.junit.Assert.assertEquals;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import org.junit.Test;

/** Runs alone in its JVM: the patch rewrites the confs as the property tables read them. */
public class PropertyConfUpdatePatchTest {

	@Test
	public void oldShortConfLinesAreWrittenInFull() throws Exception {
		TestSupport.home();
		String head = AbstractInfoTitle.CONF_HEADER + "\n";
		StartPatchesTest.write(Const.USER_GENE_INFO_PATH, head + "score\tScore\t1\t0\tGlobal\n");
		StartPatchesTest.write(Const.USER_CLUSTER_INFO_PATH, head + "len\tLen\t1\t1\tP\t1\t1\tUseSort\t\t4\t2\t3\t0.5\t1\t0\t3\t7_1,6_1\n");
		StartPatchesTest.write(Const.USER_CELL_INFO_PATH, head + "tax_map_score\tT\t1\t0\tSystem\t4\n");
		new PropertyConfUpdatePatch().execute();
		// The five-field gene line gains the missing columns with their defaults. The cluster line
		// already has every column, but its 0 becomes 0.0 and its last field 7_1,6_1 is sorted to
		// 6_1,7_1.
		assertEquals(head + "score\tScore\t1\t0\tGlobal\t1\t0\t\t\t1\t1\t1\t0.0\t1\t0.0\t0\t\n",
				StartPatchesTest.read(Const.USER_GENE_INFO_PATH));
		assertEquals(head + "len\tLen\t1\t1\tP\t1\t1\tUseSort\t\t4\t2\t3\t0.5\t1\t0.0\t3\t6_1,7_1\n",
				StartPatchesTest.read(Const.USER_CLUSTER_INFO_PATH));
		// The cell line keeps its sixth field 4 and gets the same default tail from the seventh
		// column on.
		assertEquals(head + "tax_map_score\tT\t1\t0\tSystem\t4\t0\t\t\t1\t1\t1\t0.0\t1\t0.0\t0\t\n",
				StartPatchesTest.read(Const.USER_CELL_INFO_PATH));
	}
}
