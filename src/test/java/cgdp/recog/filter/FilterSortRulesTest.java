/*
 * Uses the five-row table of PatternClusteringTest to check which rows survive the organism count
 * filter, the all, none and any taxonomy filters with their thresholds, and which rows come first
 * under the pattern frequency sort. Each filter is set through the FilterFacade instance. The view
 * list changes only after updateForFilter, so view() runs it before reading the ids. Saved
 * taxonomy conditions are compared through their text form.
 */
package cgdp.recog.filter;

import static cgdp.recog.hcluster.PatternClusteringTest.ids;
import static org.junit.Assert.assertEquals;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.hcluster.PatternClusteringTest;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/**
 * The count and taxonomy filters and the pattern sort on a table of five clusters over apr, ase,
 * bte, gqu with the patterns 1111, 1110, 1100, 0011, 1111; the taxonomy conditions saved as text
 * and read back.
 */
public class FilterSortRulesTest {

	@Test
	public void countAndTaxonomyFiltersKeepTheMatchingRows() throws Exception {
		// The instance is created before the table is handed to it, and every filter call below
		// goes through that instance.
		FilterFacade.createInstance(null);
		ClusterTbl tbl = PatternClusteringTest.table();
		FilterFacade.setClusterTbl(tbl);
		FilterFacade facade = FilterFacade.getInstance();

		// The organism counts of clusters 1 to 5 are 4, 3, 2, 2 and 4. Bounds 3 and 3 keep only
		// cluster 2, while bounds 2 and 4 keep the counts 2 and 4 and drop the count 3 of cluster
		// 2.
		facade.setOrganismCountFilterCondition(count(3, 3));
		assertEquals("[2]", view(tbl));
		facade.setOrganismCountFilterCondition(count(2, 4));
		assertEquals("[1, 3, 4, 5]", view(tbl));
		// Switched off so the taxonomy results below are not also cut by the count bounds.
		facade.getOrganismCountFilterCondition().setFilterActive(false);

		facade.setFilterCondition(null, codes("apr", "gqu"), TaxFilterCondition.ALL, "", TaxFilterCondition.DEFAULT_FILTER_ID);
		assertEquals("[1, 5]", view(tbl));
		facade.setFilterCondition(null, codes("apr", "gqu"), TaxFilterCondition.CANCEL, "", TaxFilterCondition.DEFAULT_FILTER_ID);
		// The map holds gqu once, as both keys are equal; only clusters 2 (1110) and 3 (1100) lack
		// gqu.
		facade.setFilterCondition(null, codes("gqu", "gqu"), TaxFilterCondition.NONE, "", TaxFilterCondition.DEFAULT_FILTER_ID);
		assertEquals("[2, 3]", view(tbl));
		facade.setFilterCondition(null, codes("gqu", "gqu"), TaxFilterCondition.CANCEL, "", TaxFilterCondition.DEFAULT_FILTER_ID);
		// Clusters holding at least one of bte and gqu are 1, 2, 4 and 5; cluster 3 (1100) has
		// neither.
		facade.setAnyFilterCondition(codes("bte", "gqu"), "any", 1, true, true);
		assertEquals("[1, 2, 4, 5]", view(tbl));
		// Threshold 2 needs both organisms, which drops cluster 2, since it holds bte only.
		facade.setAnyThreshold(true, true, 2, null);
		assertEquals("[1, 4, 5]", view(tbl));
		// With the second flag false, threshold 1 keeps the rows holding at most one of bte and
		// gqu: 2 (bte only) and 3 (neither).
		facade.setAnyThreshold(true, false, 1, null);
		assertEquals("[2, 3]", view(tbl));
	}

	private static CountFilterCondition count(int less, int more) {
		CountFilterCondition condition = new OrganismCountFilterCondition();
		condition.setLessFilter(true);
		condition.setLessThreshold(less);
		condition.setMoreFilter(true);
		condition.setMoreThreshold(more);
		condition.setFilterActive(true);
		return condition;
	}

	private static Map codes(String a, String b) {
		Map map = new HashMap();
		map.put(a, a + " name");
		map.put(b, b + " name");
		return map;
	}

	private static String view(ClusterTbl tbl) throws Exception {
		tbl.updateForFilter();
		return ids(tbl.getViewClusterList());
	}

	@Test
	public void taxonomyConditionsAreSavedAndReadBack() throws Exception {
		PatternClusteringTest.table();
		TaxFilterConditionGroup group = TaxFilterConditionGroup.getInstance();
		group.setFilterCondition(-1, "", TaxFilterCondition.ALL, codes("apr", "ase"));
		group.setFilterCondition(-1, "", TaxFilterCondition.NONE, codes("gqu", "gqu"));
		group.setFilterCondition(-1, "pair", TaxFilterCondition.ANY, codes("bte", "gqu"), 1, 2, 0.25, 0.5, true,
				true, false, false, true, "genus");
		((TaxFilterCondition) group.getAnyConditionList().get(0)).setFilterActive(false);
		// The ANY condition is saved inactive, so the text comparison also covers the active flag.
		ApplicationPropertyFacade.saveProperty("8_1", group);
		TaxFilterConditionGroup read = TaxFilterConditionGroup.getInstance();
		ApplicationPropertyFacade.updateDomClustAccessable("8_1", read);
		assertEquals(3, read.getFilterConditionList().size());
		assertEquals(FilterConditionParser.condition2Str(group), FilterConditionParser.condition2Str(read));
	}

	@Test
	public void patternFrequencySortPutsTheCommonestPatternFirst() throws Exception {
		FilterFacade.createInstance(null);
		ClusterTbl tbl = PatternClusteringTest.table();
		tbl.sortClusterList(SortConditionFactory.createFrequencyClusterCondition(ClusterMode.SUBCLUSTER), null);
		// Pattern 1111 is the only one held by two clusters, 1 and 5, so they lead the view.
		assertEquals("[1, 5]", ids(tbl.getViewClusterList().subList(0, 2)));
	}
}
