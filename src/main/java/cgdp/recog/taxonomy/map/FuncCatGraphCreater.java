/*
 * Builds the functional-category stacked bar chart. TaxMapFuncCatDataCreater produces the dataset
 * and the key list, createStackBarChart draws it, and each series is then painted in its
 * category's colour, darkened. The series lookup depends on the dataset naming each row as the
 * category key, a space and the category name.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ColorUtil;

import java.util.Iterator;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

class FuncCatGraphCreater extends AbstractTaxMapGraphCreater {

    FuncCatGraphCreater(TaxMapModel model, ClusterTbl tbl, AbstractInfoTitle infoTitle) {
        super(model, tbl, infoTitle);
    }

    public JFreeChart createChart() {
        TaxMapFuncCatDataCreater dataCreater = new TaxMapFuncCatDataCreater(this.taxMapModel,
                this.clusterTbl, this.infoTitle);
        DefaultCategoryDataset dataset = dataCreater.createDataset();

        JFreeChart chart = createStackBarChart(dataset);

        // 各機能カテゴリ色をセットする
        FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();
        // Colouring must follow chart creation because it changes the chart's own renderer. The
        // keys come from the same creator that built the dataset, so they match its rows.
        List keyList = dataCreater.getKeyList();
        StackedBarRenderer renderer = (StackedBarRenderer) ((CategoryPlot) chart
                .getPlot()).getRenderer();
        for (Iterator ite = keyList.iterator(); ite.hasNext();) {
            String key = (String) ite.next();
            FuncCat funcCat = funcCatTbl.getFuncCat(key);
            renderer.setSeriesPaint(dataset.getRowIndex(key + " " + funcCat.getName()),
                    ColorUtil.str2Color(funcCat.getColor()).darker());
        }
        renderer.setMaximumBarWidth(0.1);// 最大幅10%

        return chart;
    }
}
