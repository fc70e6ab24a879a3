/*
 * Holds the user's filter for which aligned gene groups count as targets. It is split into a core
 * branch and a non-core branch, each with optional universal and one-to-one narrowing. isMatch
 * applies the filter to a GlobalAlignGroup, and the ON and OFF constants give the integer values
 * of the per-gene core flag. The same seven flags are written out and read back as application
 * properties under one category, so the key strings in getPropertyList and updateProperty must
 * stay identical. By default only the core branch is selected.
 */
package cgdp.recog.align;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoreGeneTargetCondition implements ApplicationPropertyAccessable {

  public static final int ON = 1;

  public static final int OFF = 0;

  /**
   * The defaults select all core groups with no narrowing, and no non-core groups.
   */
  private boolean showCore = true;

  private boolean showNonCore = false;

  private boolean showCoreUniversal = false;

  private boolean showCoreOneToOne = false;

  private boolean showNonCoreUniversal = false;

  private boolean showNonCoreOneToOne = false;

  private boolean showNonCoreUnique = false;

  public boolean isShowCore() {
    return showCore;
  }

  public void setShowCore(boolean showCore) {
    this.showCore = showCore;
  }

  public boolean isShowNonCore() {
    return showNonCore;
  }

  public void setShowNonCore(boolean showNonCore) {
    this.showNonCore = showNonCore;
  }

  public boolean isShowCoreUniversal() {
    return showCoreUniversal;
  }

  public void setShowCoreUniversal(boolean showCoreUniversal) {
    this.showCoreUniversal = showCoreUniversal;
  }

  public boolean isShowCoreOneToOne() {
    return showCoreOneToOne;
  }

  public void setShowCoreOneToOne(boolean showCoreOneToOne) {
    this.showCoreOneToOne = showCoreOneToOne;
  }

  public boolean isShowNonCoreUniversal() {
    return showNonCoreUniversal;
  }

  public void setShowNonCoreUniversal(boolean showNonCoreUniversal) {
    this.showNonCoreUniversal = showNonCoreUniversal;
  }

  public boolean isShowNonCoreOneToOne() {
    return showNonCoreOneToOne;
  }

  public void setShowNonCoreOneToOne(boolean showNonCoreOneToOne) {
    this.showNonCoreOneToOne = showNonCoreOneToOne;
  }

  public boolean isShowNonCoreUnique() {
    return showNonCoreUnique;
  }

  public void setShowNonCoreUnique(boolean showNonCoreUnique) {
    this.showNonCoreUnique = showNonCoreUnique;
  }

  /**
   * These are exact comparisons, so a value other than 1 or 0 is neither on nor off.
   */
  public static boolean isOn(int flag) {
    return flag == ON;
  }

  public static boolean isOff(int flag) {
    return flag == OFF;
  }

  /**
   * The core branch is tested first and applies only when the group is core and core groups are
   * shown. Otherwise the non-core branch is tried, and any other case gives false. Within a
   * branch, both narrowing flags require universal and one-to-one together, one flag requires just
   * that property, and no flag accepts the group. Example: with showCore and only
   * showCoreUniversal set, a core group matches exactly when isUniversal is true, whatever
   * isOneToOne says.
   */
  public boolean isMatch(GlobalAlignGroup result) {
    if (result.isCore() && isShowCore()) {
      if (isShowCoreUniversal() && isShowCoreOneToOne()) {
        return result.isUniversal() && result.isOneToOne();
      } else if (isShowCoreUniversal()) {
        return result.isUniversal();
      } else if (isShowCoreOneToOne()) {
        return result.isOneToOne();
      }
      return true;
    } else if (result.isNonCore() && isShowNonCore()) {
      if (isShowNonCoreUniversal() && isShowNonCoreOneToOne()) {
        return result.isUniversal() && result.isOneToOne();

      } else if (isShowNonCoreUniversal()) {
        return result.isUniversal();
      } else if (isShowNonCoreOneToOne()) {
        return result.isOneToOne();
      }
      return true;
    }
    return false;
  }

  public String getCategory() {
    return "CoreGeneCreater";
  }

  /**
   * The project and organism code are not used; each flag is stored as the text true or false.
   */
  public List getPropertyList(Project project, String organismCode) {
    List result = new ArrayList();

    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterCore", String.valueOf(isShowCore())));
    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterNonCore", String
        .valueOf(isShowNonCore())));
    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterCoreUniv", String
        .valueOf(isShowCoreUniversal())));
    // This key is spelled OneVsOne while the non-core key is spelled OneToOne; updateProperty
    // reads the same spellings, so a rename must change both methods.
    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterCoreOneVsOne", String
        .valueOf(isShowCoreOneToOne())));
    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterNonCoreUniv", String
        .valueOf(isShowNonCoreUniversal())));
    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterNonCoreOneToOne", String
        .valueOf(isShowNonCoreOneToOne())));
    result.add(ApplicationProperty.createProjectProperty(getCategory(), "CoreGeneCreaterNonCoreUniq", String
        .valueOf(isShowNonCoreUnique())));

    return result;
  }

  public int getPropertyType() {
    return 2;
  }

  /**
   * Only keys present in the map change a flag, so missing keys keep their current values. Values
   * must be Strings; new Boolean gives true only for the text true in any letter case, and false
   * for anything else, including null.
   */
  public void updateProperty(Map propertyMap, Project project, String organismCode) {
    if (propertyMap.containsKey("CoreGeneCreaterCore")) {
      setShowCore((new Boolean((String) propertyMap.get("CoreGeneCreaterCore"))).booleanValue());
    }
    if (propertyMap.containsKey("CoreGeneCreaterNonCore")) {
      setShowNonCore((new Boolean((String) propertyMap.get("CoreGeneCreaterNonCore"))).booleanValue());
    }
    if (propertyMap.containsKey("CoreGeneCreaterCoreUniv")) {
      setShowCoreUniversal((new Boolean((String) propertyMap.get("CoreGeneCreaterCoreUniv"))).booleanValue());
    }
    if (propertyMap.containsKey("CoreGeneCreaterCoreOneVsOne")) {
      setShowCoreOneToOne((new Boolean((String) propertyMap.get("CoreGeneCreaterCoreOneVsOne"))).booleanValue());
    }
    if (propertyMap.containsKey("CoreGeneCreaterNonCoreOneToOne")) {
      setShowNonCoreOneToOne((new Boolean((String) propertyMap.get("CoreGeneCreaterNonCoreOneToOne"))).booleanValue());
    }
    if (propertyMap.containsKey("CoreGeneCreaterNonCoreUniv")) {
      setShowNonCoreUniversal((new Boolean((String) propertyMap.get("CoreGeneCreaterNonCoreUniv"))).booleanValue());
    }
    if (propertyMap.containsKey("CoreGeneCreaterNonCoreUniq")) {
      setShowNonCoreUnique((new Boolean((String) propertyMap.get("CoreGeneCreaterNonCoreUniq"))).booleanValue());
    }
    return;
  }
}
