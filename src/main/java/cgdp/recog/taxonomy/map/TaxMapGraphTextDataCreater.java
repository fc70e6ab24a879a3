/*
 * Builds a category dataset of the text values of a gene property. It first sums each value's
 * score within every graph category and across all categories. The values are then ordered by
 * NameScoreComparator on those totals. Only the first getDisplayMaxValuePropGraph values get rows
 * of their own, and the scores of the rest are merged into one "Other" row per column.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * The values of a text gene property per graph category: rows are the most frequent values (the
 * rest is "Other"), columns the graph categories.
 */
class TaxMapGraphTextDataCreater extends AbstractDatasetCreater {

    private static final String NO_VALUE = "(no value)";
    private static final String OTHER = "Other";

    private TaxMapModel taxMapModel;

    TaxMapGraphTextDataCreater(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle) {
        super(infoTitle, taxMapModel.isSameDisplayRankMode(TaxMapModel.SELECT_RANK));
        this.taxMapModel = taxMapModel;
    }

    DefaultCategoryDataset createDataset() throws Exception {
        Map categoryMap = taxMapModel.createCategoryTaxMapInfoMap();
        List allList = new ArrayList();
        for (Iterator it = categoryMap.values().iterator(); it.hasNext();) {
            allList.addAll((List) it.next());
        }
        // Gene information is fetched once for every category's genes, and createKeyScoreMap then
        // reads from it.
        Map organismMap = createOrganismCodeLocusTagGeneInfoMap(allList);

        // column to (value to score), and the score of each value over all columns
        Map columnMap = new HashMap();
        List columnList = new ArrayList();
        Map totalMap = new HashMap();
        for (Iterator it = categoryMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String column = addRank(taxMapModel.getDisplayOrganismName((String) entry.getKey()));
            Map keyScoreMap = createKeyScoreMap((List) entry.getValue(), organismMap, taxMapModel);
            Map scoreMap = new HashMap();
            for (Iterator keys = keyScoreMap.entrySet().iterator(); keys.hasNext();) {
                Map.Entry keyScore = (Map.Entry) keys.next();
                // A null property value gets its own row labelled "(no value)".
                String value = keyScore.getKey() == null ? NO_VALUE : keyScore.getKey().toString();
                add(scoreMap, value, (Double) keyScore.getValue());
                // The totals across all columns decide which values get rows of their own.
                add(totalMap, value, (Double) keyScore.getValue());
            }
            columnList.add(column);
            columnMap.put(column, scoreMap);
        }
        List valueList = new ArrayList(totalMap.keySet());
        Collections.sort(valueList, new NameScoreComparator(totalMap));
        int max = taxMapModel.getDisplayMaxValuePropGraph();
        // With max 3 and five values, the rows are the first three values plus "Other"; with
        // exactly three values, no "Other" row is added.
        List rowList = new ArrayList(valueList.subList(0, Math.min(max, valueList.size())));
        if (valueList.size() > max) {
            rowList.add(OTHER);
        }

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Iterator it = columnList.iterator(); it.hasNext();) {
            String column = (String) it.next();
            Map scoreMap = (Map) columnMap.get(column);
            Map rowMap = new HashMap();
            for (int i = 0; i < valueList.size(); i++) {
                Double score = (Double) scoreMap.get(valueList.get(i));
                if (score != null) {
                    // Values at index max or later go to "Other", so in a column with scores 1 and
                    // 2 for the fourth and fifth values, "Other" gets 3.
                    add(rowMap, i < max ? (String) valueList.get(i) : OTHER, score);
                }
            }
            for (Iterator rows = rowList.iterator(); rows.hasNext();) {
                String row = (String) rows.next();
                // A row with no score in this column gets a null cell.
                dataset.addValue((Double) rowMap.get(row), row, column);
            }
        }
        return dataset;
    }

    private static void add(Map map, String key, Double score) {
        // Starts the sum from 0 the first time a key is seen, then adds score to it.
        Double old = (Double) map.get(key);
        map.put(key, new Double((old == null ? 0 : old.doubleValue()) + score.doubleValue()));
    }
}
