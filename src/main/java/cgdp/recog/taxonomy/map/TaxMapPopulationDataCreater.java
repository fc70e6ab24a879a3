/*
 * Turns the model's graph categories into a pie dataset: each category key becomes one slice,
 * labelled with its shown name and valued by the score of its genes. The slices keep the
 * largest-first order that createCategoryTaxMapInfoMap returns.
 */
package cgdp.recog.taxonomy.map;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * The gene population: the gene count (or score) of each graph category, the largest first.
 */
class TaxMapPopulationDataCreater extends AbstractDatasetCreater {

    private TaxMapModel taxMapModel;

    TaxMapPopulationDataCreater(TaxMapModel taxMapModel) {
        // The display rank mode is read only here, so a creater built before the mode changes
        // keeps the old flag.
        super(null, taxMapModel.isSameDisplayRankMode(TaxMapModel.SELECT_RANK));
        this.taxMapModel = taxMapModel;
    }

    PieDataset createPieDataset() {
        DefaultPieDataset dataset = new DefaultPieDataset();
        Map categoryMap = taxMapModel.createCategoryTaxMapInfoMap();
        for (Iterator it = categoryMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // getDisplayOrganismName also records shown name to key in the model, which lets a
            // clicked slice label be turned back into its key. setValue replaces the value of a
            // label already present, so two keys with the same shown name end up as one slice.
            dataset.setValue(addRank(taxMapModel.getDisplayOrganismName((String) entry.getKey())),
                    AbstractRankScoreCalculater.calcScore(taxMapModel, (List) entry.getValue()));
        }
        return dataset;
    }
}
