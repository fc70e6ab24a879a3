package cgdp.recog.taxonomy.map;

import org.jfree.chart.JFreeChart;

/**
 * Creates the property graph of the taxonomic mapping.
 */
interface TaxMapGraphCreater {

    /**
     * Called on each graph rebuild; the returned chart replaces the one shown.
     */
    JFreeChart createChart();
}
