/*
 * Builds a box-and-whisker dataset of one numeric gene property for each graph category. Gene
 * information is fetched once for all mapped genes across every category. For each category, each
 * distinct gene contributes its value once, and only values that are Numbers are kept. A category
 * with no numeric value is left out of the dataset.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * The distribution of a numeric gene property over the genes of each graph category.
 */
class TaxMapGraphNumDataCreater extends AbstractDatasetCreater {

    private TaxMapModel taxMapModel;

    TaxMapGraphNumDataCreater(TaxMapModel taxMapModel, AbstractInfoTitle infoTitle) {
        super(infoTitle, taxMapModel.isSameDisplayRankMode(TaxMapModel.SELECT_RANK));
        this.taxMapModel = taxMapModel;
    }

    DefaultBoxAndWhiskerCategoryDataset createDataset() throws Exception {
        Map categoryMap = taxMapModel.createCategoryTaxMapInfoMap();
        List allList = new ArrayList();
        for (Iterator it = categoryMap.values().iterator(); it.hasNext();) {
            allList.addAll((List) it.next());
        }
        // Built once over every category's infos so that each getValue call below is a lookup
        // rather than a fresh query.
        Map organismMap = createOrganismCodeLocusTagGeneInfoMap(allList);

        DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
        for (Iterator it = categoryMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            List valueList = new ArrayList();
            // a gene counts once however many of its domains are mapped
            Set geneSet = new HashSet();
            for (Iterator infos = ((List) entry.getValue()).iterator(); infos.hasNext();) {
                TaxMapInfo info = (TaxMapInfo) infos.next();
                // The set is new for each category, so a gene can still count in two different
                // categories.
                if (!geneSet.add(GeneUtil.createOrganismLocusTagKey(info.getOrganismCode(), info
                        .getLocusTag()))) {
                    continue;
                }
                Object value = getValue(info.getOrganismCode(), info.getLocusTag(), organismMap);
                // Missing or non-numeric values are skipped rather than counted as zero.
                if (value instanceof Number) {
                    valueList.add(value);
                }
            }
            if (!valueList.isEmpty()) {
                // The property name is the series and the ranked category label is the column.
                dataset.add(valueList, infoTitle.getName(), addRank(taxMapModel
                        .getDisplayOrganismName((String) entry.getKey())));
            }
        }
        return dataset;
    }
}
