package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Representative values of gene properties: of the several values of one gene, and of the genes
 * of one cell.
 */
public class GeneInfoMultiInfoManager {

  public static Comparable getValue(MultiInfoCondition condition, AbstractInfo info) {
    return InfoUtil.getValue(condition, info);
  }

  /**
   * @param geneInfoMap locus tag to GeneInfo
   */
  public static Comparable getValue(MultiInfoCondition condition, String locusTag,
      Map geneInfoMap) {
    return InfoUtil.getValue(condition, (AbstractInfo) geneInfoMap.get(locusTag));
  }

  /**
   * Value of the title in the gene of the map key (the condition's own title is not used).
   */
  public static Comparable getValue(final MultiValueCondition condition,
      final GeneInfoTitle geneInfoTitle, String key, Map geneInfoMap) {
    // This adapter takes the max/min/median/ave flags and the sort direction from the condition.
    // It takes the element index and the title from geneInfoTitle, so the condition's rule can be
    // applied to another property.
    MultiInfoCondition titleCondition = new MultiInfoCondition() {
      public boolean isMultiGeneInfoMax() {
        return condition.isMultiGeneInfoMax();
      }

      public boolean isMultiGeneInfoMin() {
        return condition.isMultiGeneInfoMin();
      }

      public boolean isMultiGeneInfoMedian() {
        return condition.isMultiGeneInfoMedian();
      }

      public boolean isMultiGeneInfoAve() {
        return condition.isMultiGeneInfoAve();
      }

      public int indexOfElement(Object element) {
        return geneInfoTitle.indexOfElement(element);
      }

      public boolean isAsc() {
        return condition.isAsc();
      }

      public cgdp.recog.info.AbstractInfoTitle getInfoTitle() {
        return geneInfoTitle;
      }
    };
    return getValue(titleCondition, key, geneInfoMap);
  }

  /**
   * Representative value of the genes of a cell: the genes are ordered by the comparator, and
   * the element rule of the condition picks among their values.
   */
  public static Comparable getRepresentativeValue(MultiValueCondition condition,
      List locusTagList, Comparator comparator, Map geneInfoMap) {
    // Sorting a copy leaves the caller's list in its order.
    List sorted = new ArrayList(locusTagList);
    Collections.sort(sorted, comparator);
    List infoList = new ArrayList();
    for (Iterator it = sorted.iterator(); it.hasNext();) {
      // Positions in infoList follow the comparator order, and the condition's element rule picks
      // by that order. A locus tag not in the map adds a null entry.
      infoList.add(geneInfoMap.get(it.next()));
    }
    return InfoUtil.getRepresentativeValue(condition, infoList);
  }
}
