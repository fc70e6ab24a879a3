package cgdp.recog.info.cluster;

import cgdp.recog.calc.CoefCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * What cluster property values are computed for: the clustering, its shown organisms and, for
 * correlations, the coefficient condition.
 */
public class ClusterInfoCalcCondition {

  private String domClustId;

  /**
   * Empty until set; with no organisms getNumVectCoef returns 0.
   */
  private List organismCodeList = new ArrayList();

  /**
   * Null until set; both ClusterInfoCalculator methods read it without a check.
   */
  private CoefCondition coefCondition;

  public String getDomClustId() {
    return domClustId;
  }

  public void setDomClustId(String domClustId) {
    this.domClustId = domClustId;
  }

  public List getOrganismCodeList() {
    return organismCodeList;
  }

  public void setOrganismCodeList(List organismCodeList) {
    this.organismCodeList = organismCodeList;
  }

  public CoefCondition getCoefCondition() {
    return coefCondition;
  }

  public void setCoefCondition(CoefCondition coefCondition) {
    this.coefCondition = coefCondition;
  }
}
