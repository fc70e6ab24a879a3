/*
 * Writes a small DomClust list file, reads it with the importer and writes it back, first directly
 * and then through the exported tab file and its importer. Each time the rewritten file must equal
 * the input byte for byte. Both round trips write to the same second file, so the second
 * comparison shows that the tab format alone keeps every header and row. A second test gives the
 * file loader an empty file and one whose cluster line is cut short, and expects each refusal to
 * name its file.
 */
package cgdp.recog.domclust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.util.FileUtil;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The two cluster file formats (.dclst, and the tab file of File &gt; Export), written and read
 * back, and the cluster files that the loader refuses.
 */
public class ClusterFileTest {

	/**
	 * Three cluster lines: cluster 1 split into subclusters 1 and 2, and cluster 2 with empty
	 * fields, so the importer lists three entries. Each gene line follows its cluster line.
	 */
	private static final String DCLST = "#EXEC_SERVER=http://localhost\n#EXEC_PORT=8043\n#DOMCLUST_ID=7_1\n"
			+ "#CLUSTER_VIEW_ID=v1\n#QUERY=ingroup=apr,ase&outgroup=bte\n#INGROUP=apr,ase\n#OUTGROUP=bte\n#START_DATA\n"
			+ "cluster\t1\t1\t3\tdnaA\t1.1\t1.1\tinitiator\napr:APR_0010\t1\t150\t0\nase:ASE_0010(2)\t3\t160\t0\n"
			+ "cluster\t1\t2\t3\tdnaA\t1.1\t1.2\tinitiator\nbte:BTE_0010\t1\t149\t2\n"
			+ "cluster\t2\t\t\t\t\t\t\napr:APR_0020\t5\t90\t0\napr:APR_0030\t7\t99\t1\n";

	@Test
	public void listAndTabFilesReadBackAsWritten() throws Exception {
		File dir = new File(TestSupport.home(), "formats");
		dir.mkdirs();
		// The line ends are turned into FileUtil.LINE_SEPARETOR so the text compared with the
		// rewritten file does not differ by line endings alone.
		String dclst = write(new File(dir, "a.dclst"), DCLST.replace("\n", FileUtil.LINE_SEPARETOR));
		AbstractDomClustImporter list = AbstractDomClustImporter.createDomClustImporter(dclst);
		list.execute();
		assertEquals(3, list.getClusterList().size());
		String again = new File(dir, "b.dclst").getPath();
		list.writeDomClustFile(again);
		assertEquals(FileUtil.readFile(dclst), FileUtil.readFile(again));

		String tab = new File(dir, "a.clusttab").getPath();
		AbstractDomClustExporter.createDomClustTabExporter(tab, dclst, list.getClusterList(), true,
				list.getIngroupOrganismCodeList(), list.getOutgroupOrganismCodeList()).execute();
		DomClustTabImporter table = new DomClustTabImporter(tab);
		table.execute();
		table.writeDomClustFile(again);
		assertEquals(FileUtil.readFile(dclst), FileUtil.readFile(again));
	}

	@Test
	public void emptyOrMalformedClusterFileIsRefused() throws Exception {
		String[] contents = { "", "#DOMCLUST_ID=7_1\n#START_DATA\ncluster\tx\n" };
		for (int i = 0; i < contents.length; i++) {
			String path = write(new File(TestSupport.home(), "bad" + i + ".dclst"), contents[i]);
			FileLoader loader = FileLoader.createDomClustLoader(null, null, path);
			loader.execute(new DummyProgressComponent());
			assertTrue(loader.isError());
			// The refusal message ends with the path, which ties each failure to the file just
			// written.
			assertTrue(loader.getErrorMessages()[0].endsWith(path));
			TestSupport.answer("OK");
		}
	}

	private static String write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}
}
