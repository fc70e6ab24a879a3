/*
 * Builds a category dataset from the function categories of the clusters behind the mapped genes.
 * Rows are labelled "code name" and columns are the graph categories built from the model's
 * category map. Each cell holds the summed rank score of that column's genes whose cluster falls
 * in that category. createDataset also fills keyList with the codes of the rows, which getKeyList
 * returns afterwards.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * The function categories of the clusters of the mapped genes, per graph category: rows are
 * "code name" of the categories, columns the graph categories.
 */
class TaxMapFuncCatDataCreater extends AbstractDatasetCreater {

    private TaxMapModel taxMapModel;
    private ClusterTbl clusterTbl;
    private List keyList = new ArrayList();

    TaxMapFuncCatDataCreater(TaxMapModel taxMapModel, ClusterTbl clusterTbl, AbstractInfoTitle infoTitle) {
        super(infoTitle, taxMapModel.isSameDisplayRankMode(TaxMapModel.SELECT_RANK));
        this.taxMapModel = taxMapModel;
        this.clusterTbl = clusterTbl;
    }

    DefaultCategoryDataset createDataset() {
        Map clusterMap = new HashMap();
        for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            // Each cluster is indexed under its display id and also under its numeric id as a
            // string, unless another cluster already holds that string as its key.
            clusterMap.put(cluster.getDisplayClusterId(), cluster);
            if (!clusterMap.containsKey(String.valueOf(cluster.getClusterId()))) {
                clusterMap.put(String.valueOf(cluster.getClusterId()), cluster);
            }
        }
        FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();
        // column to (function category code to score)
        Map columnMap = new HashMap();
        Set codeSet = new HashSet();
        Map categoryMap = taxMapModel.createCategoryTaxMapInfoMap();
        List columnList = new ArrayList();
        for (Iterator it = categoryMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String column = addRank(taxMapModel.getDisplayOrganismName((String) entry.getKey()));
            columnList.add(column);
            Map scoreMap = new HashMap();
            columnMap.put(column, scoreMap);
            for (Iterator infos = ((List) entry.getValue()).iterator(); infos.hasNext();) {
                TaxMapInfo info = (TaxMapInfo) infos.next();
                // Looks up the cluster by the info's display key first, then falls back to its
                // numeric cluster id.
                Cluster cluster = (Cluster) clusterMap.get(info.getDisplayKey());
                if (cluster == null) {
                    cluster = (Cluster) clusterMap.get(String.valueOf(info.getClusterId()));
                }
                String code = cluster == null ? null : ClusterUtil.getFunctionCategoryNo(cluster,
                        clusterTbl.isOutgroup());
                // Skips genes with no matching cluster, no function category, or a code that the
                // category table does not know.
                if (code == null || funcCatTbl.getFuncCat(code) == null) {
                    continue;
                }
                codeSet.add(code);
                Double score = (Double) scoreMap.get(code);
                // Adds the gene's rank score to the running sum for its category: scores of 1.5
                // and 2.0 under the same code in one column give 3.5.
                scoreMap.put(code, new Double((score == null ? 0 : score.doubleValue())
                        + AbstractRankScoreCalculater.calcScore(taxMapModel, info)));
            }
        }
        // the categories in the order of the table
        for (Iterator it = funcCatTbl.keySet().iterator(); it.hasNext();) {
            // Keeps only the codes that actually occurred, in the order of the category table's
            // keys, so the rows follow that order.
            Object code = it.next();
            if (codeSet.contains(code)) {
                keyList.add(code);
            }
        }
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Iterator it = keyList.iterator(); it.hasNext();) {
            String code = (String) it.next();
            FuncCat funcCat = funcCatTbl.getFuncCat(code);
            for (Iterator columns = columnList.iterator(); columns.hasNext();) {
                String column = (String) columns.next();
                // Puts a null value in the cell when a column has no gene of that category.
                dataset.addValue((Double) ((Map) columnMap.get(column)).get(code), code + " "
                        + funcCat.getName(), column);
            }
        }
        return dataset;
    }

    /** @return the function category codes of the rows, after createDataset */
    List getKeyList() {
        return keyList;
    }
}
