package cgdp.recog.search;

import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers on the results of gene searches.
 */
public class KeywordSearchUtil {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private KeywordSearchUtil() {
    }

    /**
     * @return the key "organism:locus tag" (without domain number) of each gene result, in result
     *         order
     */
    public static List getOrganismLocusTagWithoutDomainList(List searchResultList) {
        // Results without gene information (cluster hits) are skipped, so the list can be shorter
        // than the input. Duplicate keys are kept.
        List list = new ArrayList();
        for (Iterator it = searchResultList.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            if (result.getGeneInformation() != null) {
                list.add(GeneUtil.createOrganismLocusTagKey(result.getOrganismCode(),
                        result.getGeneInformation().getLocusTag()));
            }
        }
        return list;
    }
}
