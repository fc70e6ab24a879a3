/*
 * Orders KeywordSearchResult objects by their cluster's function category, then the cluster's gene
 * name, then cluster id and sub cluster id. Ties are broken by the gene's organism code and then
 * its locus tag. KeywordSearch.getSearchResultList uses it to sort results before returning them.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.util.StringTool;

import java.util.Comparator;

public class KeywordSearchResultComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        KeywordSearchResult searchResult1 = (KeywordSearchResult)o1;
        KeywordSearchResult searchResult2 = (KeywordSearchResult)o2;

        Cluster cluster1 = searchResult1.getCluster();
        Cluster cluster2 = searchResult2.getCluster();

        int resultFunctionCategory = compareFunctionCategory(cluster1, cluster2);
        if (resultFunctionCategory != 0) {
            return resultFunctionCategory;
        }

        return compareGene(searchResult1, searchResult2);
    }

    /**
     * Expects non-null organism codes and locus tags, since it calls compareTo on them directly.
     */
    private int compareGene(KeywordSearchResult searchResult1, KeywordSearchResult searchResult2) {

        int resultOrg = searchResult1.getOrganismCode().compareTo(searchResult2.getOrganismCode());
        if (resultOrg != 0) {
            return resultOrg;
        }

        return searchResult1.getGeneInformation().getLocusTag().compareTo(searchResult2.getGeneInformation().getLocusTag());
    }

    /**
     * A null function category sorts before any non-null one: null against "J" returns -1. When
     * both are null or equal, the gene name decides.
     */
    private int compareFunctionCategory(Cluster cluster1, Cluster cluster2) {

        if (cluster1.getFunctionCategory() == null && cluster2.getFunctionCategory() == null) {
            return compareGeneName(cluster1, cluster2);
        }
        if (cluster1.getFunctionCategory() == null) {
            return -1;
        }
        if (cluster2.getFunctionCategory() == null) {
            return 1;
        }
        int result = cluster1.getFunctionCategory().compareTo(cluster2.getFunctionCategory());
        if (result != 0) {
            return result;
        }
        return compareGeneName(cluster1, cluster2);
    }

    /**
     * The rule here is the reverse of function category: clusters whose name StringTool.isNull
     * flags sort after named ones. An unnamed cluster against one named dnaA returns 1.
     */
    private int compareGeneName(Cluster cluster1, Cluster cluster2) {

        if (StringTool.isNull(cluster1.getGeneName()) && StringTool.isNull(cluster2.getGeneName())) {
            return compareClusterId(cluster1, cluster2);
        }
        if (StringTool.isNull(cluster1.getGeneName())) {
            return 1;
        }
        if (StringTool.isNull(cluster2.getGeneName())) {
            return -1;
        }
        int result = cluster1.getGeneName().compareTo(cluster2.getGeneName());
        if (result != 0) {
            return result;
        }
        return compareClusterId(cluster1, cluster2);
    }

    /**
     * Returns the id difference: ids 12 and 7 give 5. With equal ids and a sub cluster marked
     * no-value on either side, it returns 0 and compareGene decides.
     */
    private int compareClusterId(Cluster cluster1, Cluster cluster2) {

        int result = cluster1.getClusterId() - cluster2.getClusterId();
        if (result != 0) {
            return result;
        }
        if (Cluster.isNoValue(cluster1.getSubClusterId()) || Cluster.isNoValue(cluster2.getSubClusterId())) {
            return result;
        }
        return cluster1.getSubClusterId() - cluster2.getSubClusterId();
    }
}
