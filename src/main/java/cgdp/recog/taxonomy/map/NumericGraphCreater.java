/*
 * Builds the box chart for a numeric gene attribute from the dataset produced by
 * TaxMapGraphNumDataCreater.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ApplicationLogger;

import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

class NumericGraphCreater extends AbstractTaxMapGraphCreater {
    private static final ApplicationLogger logger = new ApplicationLogger(
            NumericGraphCreater.class);

    NumericGraphCreater(TaxMapModel model, ClusterTbl tbl, AbstractInfoTitle infoTitle) {
        super(model, tbl, infoTitle);
    }

    public JFreeChart createChart() {
        try {
            // Unlike the functional-category creator, this one passes no cluster table, only the
            // model and the attribute.
            TaxMapGraphNumDataCreater creater = new TaxMapGraphNumDataCreater(this.taxMapModel,
                    this.infoTitle);
            DefaultBoxAndWhiskerCategoryDataset dataset = creater.createDataset();
            return createBoxChart(dataset);
        } catch (Exception e) {
            logger.warn("Fail to create property graph. " + this.infoTitle.getName(), e);

            return createBoxChart(new DefaultBoxAndWhiskerCategoryDataset());
        }
    }
}
