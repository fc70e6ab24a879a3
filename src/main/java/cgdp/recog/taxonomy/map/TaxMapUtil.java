package cgdp.recog.taxonomy.map;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.general.PieDataset;

/**
 * Helpers of the taxonomic mapping.
 */
class TaxMapUtil {

    private TaxMapUtil() {
    }

    /**
     * Null values are skipped; an empty dataset gives 0.
     */
    static float calcSum(PieDataset pieDataset) {
        float sum = 0;
        for (int i = 0; i < pieDataset.getItemCount(); i++) {
            Number value = pieDataset.getValue(i);
            if (value != null) {
                sum += value.floatValue();
            }
        }
        return sum;
    }

    /**
     * @return the genes (GeneInfo of organism code and locus tag without domain number) of the
     *         entries, each once, in the order of the entries
     */
    static List createGeneInfoList(List taxMapInfoList) {
        Map map = new LinkedHashMap();
        for (Iterator it = taxMapInfoList.iterator(); it.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) it.next();
            String key = GeneUtil.createOrganismLocusTagKey(info.getOrganismCode(), info.getLocusTag());
            // Only the first entry of each key is kept, and the LinkedHashMap keeps the order of
            // first appearance.
            if (!map.containsKey(key)) {
                map.put(key, new GeneInfo(info.getOrganismCode(), GeneUtil.removeDomainNo(info
                        .getLocusTag())));
            }
        }
        return new ArrayList(map.values());
    }

    /**
     * @return cluster id ("12", and "12.3" for an entry of a sub-cluster) to the List of the
     *         entries of the clusters that the table holds (of all clusters without a table)
     */
    static Map createClusterIdTaxMapInfoListMap(List taxMapInfoList, ClusterTbl clusterTbl) {
        // A null set means no table, so no entry is filtered out.
        Set clusterIdSet = null;
        if (clusterTbl != null) {
            clusterIdSet = new HashSet();
            for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
                clusterIdSet.add(new Integer(((Cluster) it.next()).getClusterId()));
            }
        }
        Map map = new LinkedHashMap();
        for (Iterator it = taxMapInfoList.iterator(); it.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) it.next();
            if (clusterIdSet != null && !clusterIdSet.contains(new Integer(info.getClusterId()))) {
                continue;
            }
            // An entry goes into the list of its cluster id and, when its display key differs,
            // into the list of that key too, so it can appear in two lists.
            add(map, String.valueOf(info.getClusterId()), info);
            if (!info.getDisplayKey().equals(String.valueOf(info.getClusterId()))) {
                add(map, info.getDisplayKey(), info);
            }
        }
        return map;
    }

    /**
     * The list of a key is created on its first value.
     */
    private static void add(Map map, Object key, Object value) {
        List list = (List) map.get(key);
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        list.add(value);
    }
}
