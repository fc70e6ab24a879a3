/*
 * Seeds a fresh home with an early version date, short property confs and an old project gene page
 * list, runs Startup.runPatches and checks every file afterwards. Entries shipped with the program
 * are replaced by the base confs, while user entries are kept and filled out to full width. A
 * second run then shows the updated version date stops the patches. write and read here are also
 * used by PropertyConfUpdatePatchTest.
 */
package cgdp.recog.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.startup.Startup;
import cgdp.recog.util.FileUtil;
import java.io.File;
import org.junit.Test;

/** The patches that bring older user data up to date at start. */
public class StartPatchesTest {

	/**
	 * The gene page URL in the old form, with sp= rather than spec= and no tabid.
	 */
	static final String OLD_GENE_URL = "/htbin/RECOG/RECOG_gene_info_frame.pl?sp=#1&name=#2";

	@Test
	public void olderUserDataIsUpdatedAtStart() throws Exception {
		TestSupport.home();
		// An early version date makes the patches run.
		write(Const.CONF_DIR + "version_date", "2009/1/1");
		String head = AbstractInfoTitle.CONF_HEADER + "\n";
		write(Const.USER_CELL_INFO_PATH, head + "tax_map_score\tOld\t1\t0\tSystem\n");
		write(Const.USER_CLUSTER_INFO_PATH, head + "CFuncCat\tOld\t4\t0\tSystem\nmine\tMine\t1\t0\tP\t1\t1\n");
		write(Const.USER_GENE_INFO_PATH, head + "sp\tOld\t2\t0\tSystem\nscore\tScore\t1\t0\tGlobal\t1\t1\n");
		String urls = DataManager.getProjectGeneUrlFilepath(ProjectAccesser.getSelectedProject());
		// A header line, the old annotation page marked as default, and a user page with one key.
		write(urls, "name\turl\tkeys\tdefault\nAnno\t" + OLD_GENE_URL + "\tsp,name\t1\nMine\thttp://x/#1\tname\t0\n");
		Startup.runPatches();
		assertEquals(read(Const.BASE_CELL_INFO_PATH), read(Const.USER_CELL_INFO_PATH));
		String cluster = read(Const.USER_CLUSTER_INFO_PATH);
		assertTrue(cluster, cluster.startsWith(read(Const.BASE_CLUSTER_INFO_PATH)));
		assertTrue(cluster, cluster.endsWith("\nmine\tMine\t1\t0\tP\t1\t1\tUseAllAnalysis\t\t1\t1\t1\t0.0\t1\t0.0\t0\t\n"));
		String gene = read(Const.USER_GENE_INFO_PATH);
		assertTrue(gene, gene.startsWith(read(Const.BASE_GENE_INFO_PATH)));
		assertTrue(gene, gene.endsWith("\nscore\tScore\t1\t0\tGlobal\t1\t1\t\t\t1\t1\t1\t0.0\t1\t0.0\t0\t\n"));
		// The old page is renamed and takes the spec and tabid form, the user page stays in place,
		// and a cluster page, not default, is added at the end.
		assertEquals("name\turl\tkeys\tdefault\n"
				+ "Gene annotation\t/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3\tsp,name,tabid\t1\n"
				+ "Mine\thttp://x/#1\tname\t0\n"
				+ "Cluster annotation\t/htbin/RECOG/RECOG_cluster_info_frame.pl?spec=#1&name=#2&tabid=#3\tsp,name,tabid\t0\n",
				read(urls));
		// The version date file has been rewritten past the early date.
		assertFalse(read(Const.CONF_DIR + "version_date").startsWith("2009"));
		// brought up to date: a second start runs none of them
		write(Const.USER_CELL_INFO_PATH, head);
		// The cell conf was cut down to its header; a rerun patch would refill it from the base
		// conf, so an unchanged file shows nothing ran.
		Startup.runPatches();
		assertEquals(head, read(Const.USER_CELL_INFO_PATH));
	}

	static void write(String path, String text) throws Exception {
		// Creates the parent directories, since the confs sit under a fresh home.
		new File(path).getParentFile().mkdirs();
		FileUtil.outputFile(text, path);
	}

	static String read(String path) throws Exception {
		return FileUtil.readFile(new File(path));
	}
}
