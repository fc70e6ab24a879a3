/*
 * Checks the core genome file format end to end by writing text to a file under TestSupport.home()
 * and reading it back. A condition alone is read back through
 * CoreGenomeServerAccessHelper.createCondition, and a whole alignment through read, which runs
 * GenomeAlignGenerater with that condition. The shared RESULT rows feed most tests, with '#' lines
 * put in front to change the reference or the window. order turns the resulting group order and
 * directions into one string to compare.
 */
package cgdp.recog.coregenome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.TestSupport;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroups;
import cgdp.recog.util.FileUtil;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The core genome file (.coaln): its condition header, its result lines and their order. */
public class CoreGenomeFileTest {

	/**
	 * Column header of the result section; each RESULT row gives its eight tab-separated values in
	 * this order.
	 */
	private static final String HEADER = "block\tgroup\tsp\tname\tdomain\tgene\tposition\tdirection\n";

	/** Two blocks of apr and ase: block 1 runs forward on both, block 2 backward on apr only. */
	private static final String RESULT = "#SPECIES=apr,ase\n" + HEADER
			+ "1\t1.1\tapr\tAPR_0010\t0\tdnaA\t10\t1\n1\t1.1\tase\tASE_0010\t0\tdnaA\t1\t1\n"
			+ "1\t2.1\tapr\tAPR_0020\t0\tdnaN\t11\t1\n1\t2.1\tase\tASE_0020\t0\tdnaN\t2\t1\n"
			+ "2\t3.1\tapr\tAPR_0030\t0\tgyrB\t2\t1\n2\t3.1\tase\tASE_0030\t0\tgyrB\t20\t1\n"
			+ "2\t4.1\tapr\tAPR_0040\t0\trecA\t1\t1\n2\t4.1\tase\tASE_0040\t0\trecA\t21\t1\n";

	/**
	 * The condition is parsed from the same file before execute, so '#' lines put ahead of the
	 * text, such as #REFERENCE or #NBR_WIN, steer how the result rows are read.
	 */
	private static GenomeAlign read(String name, String text) throws Exception {
		File file = new File(TestSupport.home(), name);
		FileUtil.outputFile(text, file.getPath());
		GenomeAlignGenerater generater = new GenomeAlignGenerater();
		generater.setFilepath(file.getPath());
		generater.setCondition(CoreGenomeServerAccessHelper.createCondition(file.getPath()));
		generater.execute(null);
		return generater.getGenomeAlign();
	}

	/**
	 * Joins group ids in list order, adding '-' after an id whose direction is negative; group 4.1
	 * with direction -1 becomes '4.1- '.
	 */
	private static String order(GenomeAlign align) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = align.getOrthologGroupList().iterator(); it.hasNext();) {
			OrthologGroup group = (OrthologGroup) it.next();
			sb.append(group.getOrthologGroupId()).append(group.getDirection() < 0 ? "- " : " ");
		}
		return sb.toString();
	}

	/**
	 * Sets each compared field, writes the condition string ahead of RESULT and parses the
	 * condition back from that file.
	 */
	@Test
	public void theConditionHeaderReadsBackAsWritten() throws Exception {
		CoreGenomeAlignmentCondition c = new CoreGenomeAlignmentCondition();
		c.setDomClustId("1_3");
		c.setClusterViewId("1_4");
		c.setDomClustName("cluster_1");
		c.setOrthologRate(0.8);
		c.setConnectionRate(0.4);
		c.setWindowSize(7);
		c.setMinClustSiz(3);
		c.setOtherOptions("-x 1");
		// Species group g holds apr and ase, the only two species the read-back check accepts.
		Map spMap = new HashMap();
		spMap.put("apr", "apr");
		spMap.put("ase", "ase");
		SpGroups spGroups = new SpGroups();
		spGroups.createNewSpGroup("g", spMap);
		c.setSpGroups(spGroups);
		c.setUseSpGroup(true);
		c.setOrganismList(OrganismUtil.getOrganismList(Arrays.asList(new String[] { "apr", "ase", "bte" })));
		c.setReferenceOrganismCode("ase");
		c.setViewOrganismCodeList(Arrays.asList(new String[] { "ase", "bte" }));
		c.setViewOrthologGroupStartIndexOnMain(5);
		c.setOrthologGroupLabelType(2);
		c.setOrganismNameType(1);
		c.setAddStrainToName(true);
		File file = new File(TestSupport.home(), "header.coaln");
		// Result rows follow the header, so parsing the condition must stop short of them.
		FileUtil.outputFile(CoreGenomeServerAccessHelper.createConditionString(c) + RESULT, file.getPath());

		CoreGenomeAlignmentCondition r = CoreGenomeServerAccessHelper.createCondition(file.getPath());
		assertEquals("1_3 1_4 cluster_1 -x 1", r.getDomClustId() + " " + r.getClusterViewId() + " "
				+ r.getDomClustName() + " " + r.getOtherOptions());
		// A delta of 0 demands the exact double back after the text round trip.
		assertEquals(0.8, r.getOrthologRate(), 0);
		assertEquals(0.4, r.getConnectionRate(), 0);
		assertEquals(7, r.getWindowSize());
		assertEquals(3, r.getMinClustSiz());
		assertTrue(r.isUseSpGroup());
		List sp = ((SpGroup) r.getSpGroups().getSpGroupList().get(0)).getSpList();
		assertTrue(sp.size() == 2 && sp.contains("apr") && sp.contains("ase"));
		assertEquals("[apr, ase, bte]", OrganismUtil.getOrganismCodeList(r.getOrganismList()).toString());
		assertEquals("ase", r.getReferenceOrganism().getOrganismCode());
		assertEquals("[ase, bte]", OrganismUtil.getOrganismCodeList(r.getViewOrganismList()).toString());
		assertEquals(5, r.getViewOrthologGroupStartIndexOnMain());
		assertEquals(2, r.getOrthologGroupLabelType());
		assertEquals(1, r.getOrganismNameType());
		assertTrue(r.isAddStrainToName());
	}

	/**
	 * Without #REFERENCE, apr orders the groups by its positions recA 1, gyrB 2, dnaA 10, dnaN 11.
	 */
	@Test
	public void blocksFollowTheReferenceAndTurnWithIt() throws Exception {
		// apr first: block 2 lies before block 1 and runs backward, so it is turned round
		assertEquals("4.1- 3.1- 1.1 2.1 ", order(read("apr.coaln", RESULT)));
		// With ase as reference the positions run 1, 2, 20, 21, so both blocks keep file order and
		// stay forward.
		assertEquals("1.1 2.1 3.1 4.1 ", order(read("ase.coaln", "#REFERENCE=ase\n" + RESULT)));
	}

	@Test
	public void groupsAreConnectedWithinTheWindow() throws Exception {
		GenomeAlign align = read("window.coaln", "#NBR_WIN=1\n" + RESULT);
		// ase: dnaA (1) -> dnaN (2) within 1; apr: gyrB (2) -> dnaA (10) is not
		assertTrue(align.getOrthologGroup(2).getOrthologSpNode("ase").isConnected());
		// A gap of 8 exceeds the window of 1, so dnaA on apr stays unconnected.
		assertFalse(align.getOrthologGroup(1).getOrthologSpNode("apr").isConnected());
	}

	@Test
	public void aBrokenResultLineIsRefused() throws Exception {
		try {
			// The extra row has 'first' in the position column, where a number belongs.
			read("broken.coaln", RESULT + "3\t5.1\tapr\tAPR_0050\t0\trpoB\tfirst\t1\n");
			// Reached only if the broken row is accepted.
			fail();
		} catch (CoreGenomeAlignmentException e) {
			assertTrue(e.getMessage().startsWith("Illegal core genome file"));
		}
	}
}
