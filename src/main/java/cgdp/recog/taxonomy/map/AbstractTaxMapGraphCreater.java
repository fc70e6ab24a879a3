/*
 * Builds the JFreeChart of the taxonomic-mapping property graph for one info title. The factory
 * picks a creator by title: the function category title and numeric titles get their own
 * subclasses. Any other title gets an anonymous creator that stacks the gene counts of the text
 * values. Subclasses pass their dataset to one of the two chart builders here. Both builders give
 * a white background, take the orientation from the model and tilt the labels of vertical graphs.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.BoxAndWhiskerToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * Base of the property graphs: a stacked bar chart of the function categories or of the values
 * of a text property, a box chart of a numeric property, per graph category.
 */
abstract class AbstractTaxMapGraphCreater implements TaxMapGraphCreater {

    private static final ApplicationLogger logger = new ApplicationLogger(
            AbstractTaxMapGraphCreater.class);

    protected TaxMapModel taxMapModel;
    protected ClusterTbl clusterTbl;
    protected AbstractInfoTitle infoTitle;

    AbstractTaxMapGraphCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl,
            AbstractInfoTitle infoTitle) {
        this.taxMapModel = taxMapModel;
        this.clusterTbl = clusterTbl;
        this.infoTitle = infoTitle;
    }

    static TaxMapGraphCreater createTaxMapGraphCreater(AbstractInfoTitle infoTitle,
            TaxMapModel taxMapModel, ClusterTbl clusterTbl) {
        // The function category check comes first, so that title gets its own graph whether or not
        // it is numeric.
        if (TaxMapFacade.isFuncCat(infoTitle)) {
            return new FuncCatGraphCreater(taxMapModel, clusterTbl, infoTitle);
        } else if (infoTitle.isNumeric()) {
            return new NumericGraphCreater(taxMapModel, clusterTbl, infoTitle);
        }
        return new AbstractTaxMapGraphCreater(taxMapModel, clusterTbl, infoTitle) {
            public JFreeChart createChart() {
                try {
                    return createStackBarChart(new TaxMapGraphTextDataCreater(this.taxMapModel,
                            this.infoTitle).createDataset());
                } catch (Exception e) {
                    logger.warn("Fail to create property graph. " + this.infoTitle.getName(), e);
                    return createStackBarChart(new DefaultCategoryDataset());
                }
            }
        };
    }

    protected JFreeChart createStackBarChart(DefaultCategoryDataset dataset) {
        // The arguments give no title and no domain label, put gene count on the value axis, use
        // the model's orientation, and turn the legend and tooltips on and URLs off.
        JFreeChart chart = ChartFactory.createStackedBarChart(null, null, "Gene count", dataset,
                taxMapModel.getPropertyGraphOrientation(), true, true, false);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        setLabelPositions(plot.getDomainAxis());
        return chart;
    }

    protected JFreeChart createBoxChart(DefaultBoxAndWhiskerCategoryDataset dataset) {
        NumberAxis valueAxis = new NumberAxis(infoTitle.getName());
        // The value range fits the data without being stretched to include zero, so values far
        // from zero keep their spread.
        valueAxis.setAutoRangeIncludesZero(false);
        BoxAndWhiskerRenderer renderer = new BoxAndWhiskerRenderer();
        renderer.setFillBox(true);
        // Each box is capped at a tenth of the available width, so a graph with only one or two
        // categories gets narrow boxes.
        renderer.setMaximumBarWidth(0.1);
        renderer.setBaseToolTipGenerator(new BoxAndWhiskerToolTipGenerator());
        CategoryAxis categoryAxis = new CategoryAxis();
        setLabelPositions(categoryAxis);
        CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, valueAxis, renderer);
        plot.setOrientation(taxMapModel.getPropertyGraphOrientation());
        plot.setBackgroundPaint(Color.white);
        return new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    }

    private void setLabelPositions(CategoryAxis axis) {
        // Only a vertical graph tilts its category labels 45 degrees upward; a horizontal graph
        // leaves them level.
        if (!taxMapModel.isPropertyGraphHorizontal()) {
            axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        }
    }
}
