/*
 * Checks the property files. A user title is written to a conf file and read back, and an old
 * short conf line is filled with defaults. Gene values saved for an organism are read back, and
 * user files are typed per column or refused. Lists of several values are reduced to one. Conf
 * files are read through readConf, and user files through the gene and cluster importers and the
 * register.
 */
package cgdp.recog.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.info.cluster.ClusterInfoConfImporter;
import cgdp.recog.info.cluster.ClusterInfoListImporter;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoListImporter;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.util.FileUtil;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The property files: title confs, property list files and the representative values. */
public class InfoFileTest {

	/** A title written to a conf is read back the same; an old short line takes the defaults. */
	@Test
	public void titleConfWriteThenRead() throws Exception {
		ClusterInfoTitle title = ClusterInfoTitle.createUserInfoTitle("grade", "Grade", InfoType.ENUM, "P",
				ClusterInfoType.SUBCLUSTER);
		title.setMulti(true);
		title.setElementList(Arrays.asList(new String[] { "low", "high" }));
		title.addDomClustId("8_2");
		title.addDomClustId("7_1");
		title.setNaInfoType(3);
		title.setNaInfoSpecValue(0.5);
		String path = new File(TestSupport.home(), "titles").getPath();
		InfoUtil.writeTitleConf(path, Collections.singletonList(title));
		ClusterInfoTitle read = (ClusterInfoTitle) readConf(path).get(0);
		// The read title's conf line must equal the written one; the multi flag, a domclust id and
		// the element order are then checked on the read title directly.
		assertEquals(title.toConfLine(), read.toConfLine());
		// isEditable was never set here, so its true value comes from createUserInfoTitle or from
		// the conf.
		assertTrue(read.isMulti() && read.isEditable() && read.containsDomClustId("8_2"));
		// Element positions count from 0: "low" is 0 and "high" is 1.
		assertEquals(1, read.indexOfElement("high"));
		// The header plus a five-field line; the reader fills in the remaining fields, as the
		// expected line below shows.
		FileUtil.outputFile(AbstractInfoTitle.CONF_HEADER + "\nold\tOld\t1\t0\tGlobal\n", path);
		read = (ClusterInfoTitle) readConf(path).get(0);
		assertEquals("old\tOld\t1\t0\tGlobal\t1\t0\t\t\t1\t1\t1\t0.0\t1\t0.0\t0\t", read.toConfLine());
	}

	static List readConf(String path) throws Exception {
		ClusterInfoConfImporter importer = new ClusterInfoConfImporter(path);
		importer.execute();
		return importer.getInfoTitleList();
	}

	/** Multiple values saved for an organism in "Global" are read back by the gene values. */
	@Test
	public void geneValuesSavedThenRead() throws Exception {
		// Called only for its setup; the return value is unused.
		TestSupport.home();
		GeneInfoTitle tags = GeneInfoTitle.createGeneInfoTitle("tags", "Tags", InfoType.CHARACTER, "Global");
		tags.setMulti(true);
		tags.setEditable(true);
		GeneInfo gene = new GeneInfo("apr", "APR_0010");
		gene.putMultiInfo(tags, Arrays.asList(new String[] { "x", "y" }));
		Map map = new HashMap();
		map.put("apr", Collections.singletonList(gene));
		// Saved under "Global"; the title must then list apr among its organisms.
		GeneInfoRegister.saveGeneInfo("Global", Collections.singletonList(tags), map);
		AbstractInfoTitle saved = GeneInfoFacade.getGeneInfoTitle("tags");
		assertTrue(((GeneInfoTitle) saved).containsOrganismCode("apr"));
		// Read back through the saved title, with the two values in their saved order.
		GeneInfo read = GeneInfoFacade.createGeneInfo("apr", "APR_0010", Collections.singletonList(saved));
		assertEquals(Arrays.asList(new String[] { "x", "y" }), read.getMultiInfo(saved));
	}

	/**
	 * A file of the user names its columns only: a column of numbers is numeric, one with any
	 * other text character. A file without organism and locus tag columns, and a cluster file with
	 * an id that is no cluster id, are refused.
	 */
	@Test
	public void userFilesAreTypedOrRefused() throws Exception {
		String path = new File(TestSupport.home(), "user.dat").getPath();
		// The second row leaves len empty and puts 5 in note. len is numeric from "3" and an empty
		// cell, while note is character because "x" is text.
		FileUtil.outputFile("sp\tname\tlen\tnote\napr\tAPR_0010\t3\tx\napr\tAPR_0020\t\t5\n", path);
		GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(path, "Global");
		importer.execute();
		List titles = importer.getInfoTitleList();
		// The titles keep the column order, so index 2 is len and index 3 is note.
		assertTrue(((AbstractInfoTitle) titles.get(2)).isNumeric());
		assertTrue(((AbstractInfoTitle) titles.get(3)).isCharacter());
		assertEquals(2, ((List) importer.getGeneInfoMap().get("apr")).size());

		// Without an sp column the register refuses the file.
		FileUtil.outputFile("name\tlen\nAPR_0010\t3\n", path);
		GeneInfoRegister register = new GeneInfoRegister(null, path, "Global");
		register.execute(new DummyProgressComponent());
		assertTrue(register.isError());
		assertTrue(register.getErrorMessages()[0].contains("does not include"));

		// "x2" is not a cluster id, so the whole file is refused even though "1" is.
		FileUtil.outputFile("ID\tlen\n1\t3\nx2\t4\n", path);
		ClusterInfoListImporter clusters = new ClusterInfoListImporter(path, ClusterInfoType.NO_SELECT, "7_1");
		clusters.execute();
		assertTrue(clusters.getErrorMessage(), clusters.isError());
		FileUtil.outputFile("ID\tlen\n1.2\t3\n", path);
		clusters = new ClusterInfoListImporter(path, ClusterInfoType.NO_SELECT, "7_1");
		clusters.execute();
		assertFalse(clusters.isError());
		// With NO_SELECT the id 1.2 decides the type: a cluster.subcluster id gives SUBCLUSTER.
		assertEquals(ClusterInfoType.SUBCLUSTER, clusters.getInfoType());
	}

	/** The representative of several values: numbers by value, enum values by element order. */
	@Test
	public void representativeValues() {
		// NaN is skipped. The results are max 4, min 1, the middle value 2 of 1, 2 and 4, and the
		// mean (4 + 1 + 2) / 3 = 7/3. With NaN counted, the mean would be NaN.
		List numbers = Arrays.asList(new Object[] { new Float(4), new Float(1), new Float(Float.NaN), new Float(2) });
		assertEquals(new Float(4), InfoUtil.pickValue(numbers, null, true, false, false, false));
		assertEquals(new Float(1), InfoUtil.pickValue(numbers, null, false, true, false, false));
		assertEquals(new Float(2), InfoUtil.pickValue(numbers, null, false, false, true, false));
		assertEquals(new Float(7 / 3f), InfoUtil.pickValue(numbers, null, false, false, false, true));
		ClusterInfoTitle grade = ClusterInfoTitle.createUserInfoTitle("g", "G", InfoType.ENUM, "P", 3);
		grade.setElementList(Arrays.asList(new String[] { "low", "mid", "high" }));
		List values = Arrays.asList(new Object[] { "mid", "high", "low" });
		// Enum values rank by element order, not by text. Alphabetically "mid" would be highest,
		// but "high" is the last element, and the input order mid, high, low keeps list position
		// from deciding.
		assertEquals("high", InfoUtil.pickValue(values, grade, true, false, false, false));
		assertEquals("low", InfoUtil.pickValue(values, grade, false, true, false, false));
	}
}
