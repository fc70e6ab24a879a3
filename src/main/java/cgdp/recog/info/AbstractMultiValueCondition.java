/*
 * Holds the calculation options for one property. Two options pick how several values collapse
 * into one representative value (max, min, median or average), one at the property level and one
 * at the element level. Two more pick how a missing value is treated (ignore, average or spec),
 * each with a spec constant. Every option is an int code interpreted only through MultiType and
 * NAType. updateCalcOption copies all six settings from an AbstractInfoTitle, and the
 * getComplementValue methods turn a missing-value setting into the number to substitute.
 */
package cgdp.recog.info;

import cgdp.recog.calc.NACondition;
import cgdp.recog.calc.NAType;

public abstract class AbstractMultiValueCondition implements MultiValueCondition, NACondition {

  /**
   * Codes default to 1 and spec values to 0. Which option code 1 selects is decided by MultiType
   * and NAType, not here.
   */
  private int multiElementType = 1;

  private int multiInfoType = 1;

  private int naInfoType = 1;
  private double naInfoSpecValue = 0;

  private int naElementType = 1;
  private double naElementSpecValue = 0;

  public AbstractMultiValueCondition() {}

  public int getMultiElementType() {
    return multiElementType;
  }

  public void setMultiElementType(int multiElementType) {
    this.multiElementType = multiElementType;
  }

  public boolean isMultiElementMax() {
    return MultiType.isMax(getMultiElementType());
  }

  public boolean isMultiElementMin() {
    return MultiType.isMin(getMultiElementType());
  }

  public boolean isMultiElementMedian() {
    return MultiType.isMedian(getMultiElementType());
  }

  public boolean isMultiElementAve() {
    return MultiType.isAve(getMultiElementType());
  }



  public int getMultiInfoType() {
    return multiInfoType;
  }

  public void setMultiInfoType(int multiInfoType) {
    this.multiInfoType = multiInfoType;
  }

  public boolean isMultiGeneInfoMax() {
    return MultiType.isMax(getMultiInfoType());
  }

  public boolean isMultiGeneInfoMin() {
    return MultiType.isMin(getMultiInfoType());
  }

  public boolean isMultiGeneInfoMedian() {
    return MultiType.isMedian(getMultiInfoType());
  }

  public boolean isMultiGeneInfoAve() {
    return MultiType.isAve(getMultiInfoType());
  }


  public int getNaInfoType() {
    return naInfoType;
  }

  public void setNaInfoType(int naInfoType) {
    this.naInfoType = naInfoType;
  }

  public double getNaInfoSpecValue() {
    return naInfoSpecValue;
  }

  public void setNaInfoSpecValue(double naInfoSpecValue) {
    this.naInfoSpecValue = naInfoSpecValue;
  }

  public boolean isIgnore() {
    return NAType.isIgnore(getNaInfoType());
  }

  public boolean isAverage() {
    return NAType.isAverage(getNaInfoType());
  }

  public boolean isSpec() {
    return NAType.isSpec(getNaInfoType());
  }


  public int getNaElementType() {
    return naElementType;
  }

  public void setNaElementType(int naElementType) {
    this.naElementType = naElementType;
  }

  public double getNaElementSpecValue() {
    return naElementSpecValue;
  }

  public void setNaElementSpecValue(double naElementSpecValue) {
    this.naElementSpecValue = naElementSpecValue;
  }

  public boolean isIgnoreGene() {
    return NAType.isIgnore(getNaElementType());
  }

  public boolean isAverageGene() {
    return NAType.isAverage(getNaElementType());
  }

  public boolean isSpecGene() {
    return NAType.isSpec(getNaElementType());
  }

  /**
   * Overwrites every missing-value and multi-value setting with those of the title; title must not
   * be null.
   */
  public void updateCalcOption(AbstractInfoTitle title) {
    setNaInfoType(title.getNaInfoType());
    setNaInfoSpecValue(title.getNaInfoSpecValue());
    setNaElementType(title.getNaElementType());
    setNaElementSpecValue(title.getNaElementSpecValue());
    setMultiInfoType(title.getMultiInfoType());
    setMultiElementType(title.getMultiElementType());
  }

  /**
   * The caller passes in the already computed average. That average is returned unchanged when the
   * average option is set, and the fixed spec value when spec is set. Any other code, including
   * ignore, yields NaN. Example: with spec chosen and naInfoSpecValue 0.5, any argument returns
   * 0.5.
   */
  public double getComplementValueForInfo(double value) {
    double r = 0;
    if (isAverage()) {
      r = value;
    } else if (isSpec()) {
      r = getNaInfoSpecValue();
    } else {
      r = Double.NaN;
    }
    return r;
  }

  /**
   * Same rule as getComplementValueForInfo, driven by the element-level missing-value settings.
   */
  public double getComplementValueForGene(double value) {
    double r = 0;
    if (isAverageGene()) {
      r = value;
    } else if (isSpecGene()) {
      r = getNaElementSpecValue();
    } else {
      r = Double.NaN;
    }
    return r;
  }

}
