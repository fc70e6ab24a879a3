package cgdp.recog.info.gene;

import cgdp.recog.data.Cluster;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Helpers on GeneInfo lists.
 */
public class GeneInfoUtil {

  /**
   * Returns null for an entry that was never tagged with an organism code.
   */
  private static String getOrganismCode(GeneInfo info) {
    return (String) info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
  }

  /**
   * @return one GeneInfo per gene (domains of one gene count as one gene)
   */
  public static Set adjustUniqueGeneInfo(Set geneInfoSet) {
    // The first entry per key wins and input order is kept. Later entries with the same key are
    // dropped.
    Map map = new LinkedHashMap();
    for (Iterator it = geneInfoSet.iterator(); it.hasNext();) {
      GeneInfo info = (GeneInfo) it.next();
      if (!map.containsKey(info.getKey())) {
        map.put(info.getKey(), info);
      }
    }
    return new LinkedHashSet(map.values());
  }

  /**
   * @return a GeneInfo (organism code, locus tag) for each gene of the clusters
   */
  public static List createGeneInfoListByClusterList(List clusterList) {
    List list = new ArrayList();
    for (Iterator it = clusterList.iterator(); it.hasNext();) {
      Cluster cluster = (Cluster) it.next();
      for (Iterator codes = cluster.getSpSet().iterator(); codes.hasNext();) {
        String organismCode = (String) codes.next();
        List locusTagList = cluster.getLocusTagList(organismCode);
        // A code with no locus tag list adds nothing. Only the codes returned by getSpSet are
        // visited.
        for (int i = 0; locusTagList != null && i < locusTagList.size(); i++) {
          list.add(new GeneInfo(organismCode, (String) locusTagList.get(i)));
        }
      }
    }
    return list;
  }

  /**
   * @return locus tag without domain number to GeneInfo
   */
  public static Map createLocusTagGeneInfoMap(List geneInfoList) {
    // Keyed by locus tag only, not by organism code. For a repeated stripped tag, the last entry
    // in the list is kept.
    Map map = new HashMap();
    for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
      GeneInfo info = (GeneInfo) it.next();
      map.put(GeneUtil.removeDomainNo(info.getLocusTag()), info);
    }
    return map;
  }

  /**
   * @return organism code to the list of its GeneInfo
   */
  public static Map createOrganismCodeGeneInfoListMap(Collection geneInfoC) {
    // TreeMap sorts by organism code. With natural ordering, a null code throws
    // NullPointerException, so every entry must be tagged.
    Map map = new TreeMap();
    for (Iterator it = geneInfoC.iterator(); it.hasNext();) {
      GeneInfo info = (GeneInfo) it.next();
      List list = (List) map.get(getOrganismCode(info));
      if (list == null) {
        list = new ArrayList();
        map.put(getOrganismCode(info), list);
      }
      list.add(info);
    }
    return map;
  }

  /**
   * @return organism code to the list of the locus tags of its genes
   */
  public static Map createOrganismCodeLocusTagListMap(List geneInfoList) {
    Map map = createOrganismCodeGeneInfoListMap(geneInfoList);
    for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      List locusTags = new ArrayList();
      for (Iterator infos = ((List) entry.getValue()).iterator(); infos.hasNext();) {
        locusTags.add(((GeneInfo) infos.next()).getLocusTag());
      }
      // Replaces each value in place, turning the GeneInfo lists into locus tag lists while
      // keeping the sorted order.
      entry.setValue(locusTags);
    }
    return map;
  }

  /**
   * @return the keys "organism:locus tag" of the genes
   */
  public static Set createOrganismCodeLocusTagSet(Collection geneInfoC) {
    // Duplicate keys collapse, so the size can be smaller than the input.
    Set set = new HashSet();
    for (Iterator it = geneInfoC.iterator(); it.hasNext();) {
      set.add(((GeneInfo) it.next()).getKey());
    }
    return set;
  }
}
