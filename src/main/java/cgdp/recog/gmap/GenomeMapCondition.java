/*
 * Holds the genome map's coloring settings: a color mode plus the colors for positive and negative
 * genes. getColor picks a gene's color by mode: from the cluster's function category, from the
 * gene's own positive flag, or from ColorFacade for any other mode value. getPropertyList saves
 * the mode and both colors as project properties under the "GenomeMap" category, and
 * updateProperty restores them. Both methods must use the same three key strings.
 */
package cgdp.recog.gmap;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.Gene;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GenomeMapCondition implements ApplicationPropertyAccessable {

  private static final Color DEFAULT_POSITIVE_COLOR = new Color(192, 192, 255);

  private static final Color DEFAULT_NEGATIVE_COLOR = new Color(255, 192, 192);

  /**
   * These values are written to and read from project properties as plain integers, so changing
   * them alters how saved settings are read back.
   */
  final static int COLOR_FUNCCUT = 1;

  final static int COLOR_INOUT = 2;

  final static int COLOR_PPM = 3;

  private String domClustId;

  /**
   * Function-category coloring is the default until a saved property or setColorType changes it.
   */
  private int colorType = COLOR_FUNCCUT;

  private Color positiveColor = DEFAULT_POSITIVE_COLOR;

  private Color negativeColor = DEFAULT_NEGATIVE_COLOR;

  public String getDomClustId() {
    return domClustId;
  }
  
  public void setDomClustId(String domClustId) {
    this.domClustId = domClustId;
  }

  public int getColorType() {
    return colorType;
  }

  public void setColorType(int colorType) {
    this.colorType = colorType;
  }
  
  public boolean isFunctionCategory() {
    return getColorType() == COLOR_FUNCCUT;
  }
  
  public boolean isIngroupOutgroup() {
    return getColorType() == COLOR_INOUT;
  }
  
  public boolean isPPM() {
    return getColorType() == COLOR_PPM;
  }
  
  public Color getFunctionCategoryColor(Cluster cluster, boolean isPositive) {
    String funcCatNo = ClusterUtil.getFunctionCategoryNo(cluster, isPositive);
    return FunctionColorUtil.getFuncCatColor(funcCatNo);
  }
  
  public Color getInOutColor(boolean isPositive) {
    return isPositive ? getPositiveColor() : getNegativeColor();
  }
  
  /**
   * The isPositive argument affects only the function-category mode. The ingroup/outgroup mode
   * uses gene.isPositive() instead, and both later branches dereference gene, so it must be
   * non-null there.
   */
  public Color getColor(Cluster cluster, Organism org, Gene gene, boolean isPositive) {
    if (isFunctionCategory()) {
      return getFunctionCategoryColor(cluster, isPositive); 
    }
    if (isIngroupOutgroup()) { 
      return getInOutColor(gene.isPositive());
    }
    return ColorFacade.getInstance().getPrimaryColor(cluster, org, gene.getLocusTag());
  }

  public Color getPositiveColor() {
    return positiveColor;
  }

  public void setPositiveColor(Color positiveColor) {
    this.positiveColor = positiveColor;
  }

  public Color getNegativeColor() {
    return negativeColor;
  }

  public void setNegativeColor(Color negativeColor) {
    this.negativeColor = negativeColor;
  }

  public String getCategory() {
    return "GenomeMap";
  }

  public List getPropertyList(Project project, String serviceName) {
    List retList = new ArrayList();
    // Colors are stored through ColorUtil.color2Str and read back with ColorUtil.str2Color in
    // updateProperty.
    retList.add(ApplicationProperty.createProjectProperty(getCategory(),
                                                          "GenomeMapColorType",
                                                          String.valueOf(getColorType())));
    retList.add(ApplicationProperty.createProjectProperty(getCategory(),
                                                          "GenomeMapPositiveColor",
                                                          ColorUtil.color2Str(getPositiveColor())));
    retList.add(ApplicationProperty.createProjectProperty(getCategory(),
                                                          "GenomeMapNegativeColor",
                                                          ColorUtil.color2Str(getNegativeColor())));
    return retList;
  }

  public int getPropertyType() {
    return 2;
  }

  public void updateProperty(Map map, Project project, String serviceName) {
    // A missing key keeps the current value. A stored color type that is not an integer makes
    // Integer.parseInt throw NumberFormatException, and the color keys after it are then not
    // applied.
    if (map.containsKey("GenomeMapColorType")) {
      setColorType(Integer.parseInt((String) map.get("GenomeMapColorType")));
    }
    if (map.containsKey("GenomeMapPositiveColor")) {
      setPositiveColor(ColorUtil.str2Color((String) map.get("GenomeMapPositiveColor")));
    }
    if (map.containsKey("GenomeMapNegativeColor")) {
      setNegativeColor(ColorUtil.str2Color((String) map.get("GenomeMapNegativeColor")));
    }
  }

}
