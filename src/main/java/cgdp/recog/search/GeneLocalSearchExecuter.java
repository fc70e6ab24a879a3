/*
 * Runs a gene search over the given clusters' data in memory. execute collects the properties that
 * any term uses, builds each gene's info with just those, and tests it with isMatch. Matching
 * genes become KeywordSearchResult entries, which are stored through setSearchResultList only once
 * the loop finishes. Progress advances by one per cluster. Any exception is logged and turned into
 * an error flag and message instead of propagating.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.MultiType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Searches the genes of the clusters by their property values on this computer. A gene is found
 * when it matches any of the term lists; within a list the terms are joined in order by their
 * "and"/"or". A term matches a value equal to it; a text value also when it contains the term,
 * a hierarchical value when it starts with it (case is ignored).
 */
public class GeneLocalSearchExecuter extends KeywordSearch {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneLocalSearchExecuter.class);

    private List clusterList;

    private Set organismCodeSet;

    private List conditionItemListList;

    /**
     * @param organismCodeSet the organisms whose genes are searched (all when empty)
     * @param conditionItemListList lists of SearchConditionItem
     */
    public GeneLocalSearchExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl,
            List clusterList, Set organismCodeSet, List conditionItemListList) {
        setParent(parent);
        setMediator(mediator);
        setClusterTbl(clusterTbl);
        this.clusterList = clusterList;
        this.organismCodeSet = organismCodeSet;
        this.conditionItemListList = conditionItemListList;
    }

    public void execute(ProgressImpl progress) {
        try {
            List titleList = new ArrayList();
            // The description is fetched for every gene because each result carries it, even when
            // no term searches it.
            titleList.add(GeneInfoTitle.TITLE_DESCRIPTION);
            for (Iterator it = conditionItemListList.iterator(); it.hasNext();) {
                for (Iterator items = ((List) it.next()).iterator(); items.hasNext();) {
                    AbstractInfoTitle title = ((SearchConditionItem) items.next()).getInfoTitle();
                    // The contains check keeps a property from being fetched twice when several
                    // terms name it.
                    if (title != null && !titleList.contains(title)) {
                        titleList.add(title);
                    }
                }
            }
            List resultList = new ArrayList();
            for (Iterator it = clusterList.iterator(); it.hasNext();) {
                // Cancellation is checked before each cluster, so it takes effect once the current
                // cluster's genes are done. The return skips setSearchResultList, so none of the
                // matches found so far are kept.
                if (progress.isCanceled()) {
                    setCancel(true);
                    return;
                }
                Cluster cluster = (Cluster) it.next();
                // A null or empty organism set means every organism present in the cluster. A
                // chosen code may have no genes in a given cluster, and the null check in the gene
                // loop covers that case.
                Collection codes = organismCodeSet == null || organismCodeSet.isEmpty()
                        ? cluster.getSpSet() : organismCodeSet;
                for (Iterator sp = codes.iterator(); sp.hasNext();) {
                    String organismCode = (String) sp.next();
                    List genes = cluster.getGeneInformationList(organismCode);
                    for (int i = 0; genes != null && i < genes.size(); i++) {
                        GeneInformation gene = (GeneInformation) genes.get(i);
                        GeneInfo info = GeneInfoFacade.createGeneInfo(organismCode, gene.getLocusTag(), titleList);
                        if (isMatch(info)) {
                            KeywordSearchResult result = new KeywordSearchResult();
                            result.setCluster(cluster);
                            Object descr = info.getInfo(GeneInfoTitle.TITLE_DESCRIPTION);
                            result.setGene(organismCode, gene, null, descr == null ? null : descr.toString());
                            resultList.add(result);
                        }
                    }
                }
                progress.increment();
            }
            setSearchResultList(resultList);
        } catch (Exception e) {
            String message = "Fail to search genes.";
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
    }

    private boolean isMatch(GeneInfo info) {
        for (Iterator it = conditionItemListList.iterator(); it.hasNext();) {
            List itemList = (List) it.next();
            boolean match = false;
            for (int i = 0; i < itemList.size(); i++) {
                SearchConditionItem item = (SearchConditionItem) itemList.get(i);
                boolean itemMatch = isMatch(item, info);
                // Each list is evaluated left to right with no precedence. The first term starts
                // the result, and each later term combines by its own join. For example, A true,
                // then B false joined by "and", then C true joined by "or" gives true, false,
                // true.
                match = i == 0 ? itemMatch : (item.isOr() ? match || itemMatch : match && itemMatch);
            }
            // A gene matches when any list is true; an empty list stays false.
            if (match) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMatch(SearchConditionItem item, GeneInfo info) {
        AbstractInfoTitle title = item.getInfoTitle();
        // A term without a property or a value never matches, and neither does a gene that has no
        // values for the property.
        if (title == null || item.getValue() == null) {
            return false;
        }
        List values = info.getMultiInfo(title);
        if (values.isEmpty()) {
            return false;
        }
        boolean all = MultiType.isAll(item.getMultiInfoType());
        for (Iterator it = values.iterator(); it.hasNext();) {
            boolean match = isMatchValue(it.next(), item.getValue().trim(), title);
            // The loop stops at the first value whose result differs from the all flag. With all
            // false, the first matching value returns true; with all true, the first failing value
            // returns false. When no value decides, the flag itself is the answer.
            if (match != all) {
                return match;
            }
        }
        return all;
    }

    private static boolean isMatchValue(Object value, String keyword, AbstractInfoTitle title) {
        String text = String.valueOf(value);
        // Case-insensitive equality is tried first for every kind of value.
        if (text.equalsIgnoreCase(keyword)) {
            return true;
        }
        // Numbers compare by numeric value, so the keyword "1.0" matches the value 1. A keyword
        // that is not a number never matches a numeric value, and numbers never reach the text
        // tests.
        if (value instanceof Number) {
            try {
                return ((Number) value).doubleValue() == Double.parseDouble(keyword);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        if (title.isHierarchy()) {
            // Hierarchical properties match by prefix, so the keyword "abc" matches "abcd" but not
            // "xabc".
            return lowerText.startsWith(lowerKeyword);
        }
        // Other properties match by substring only when they are text. Anything else needs exact
        // equality.
        return title.isCharacter() && lowerText.indexOf(lowerKeyword) >= 0;
    }
}
