package cgdp.recog.color.geneinfo;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Colours the genes, cells or clusters of some organisms by one property. Numeric values are
 * coloured between the colour values (by value, or by rank when coloured by order); other values
 * take the colour of the equal colour value. The values themselves are loaded by
 * GeneColorExecuter.
 */
public class GeneColorCondition extends AbstractMultiValueCondition {

    /** Colour numeric values by their rank. */
    public static final int TYPE_ORDER = 1;
    /** Colour numeric values by their value. */
    public static final int TYPE_VALUE = 2;

    private Set organismCodeSet = new HashSet();
    private AbstractInfoTitle infoTitle;
    private int colorType = TYPE_VALUE;
    private List colorValueList = new ArrayList();

    /** organism code -> (locus tag -> GeneInfo) */
    private Map organismGeneInfoMap = new HashMap();
    /** organism code -> (Cluster -> CellInfo) */
    private Map organismCellInfoMap = new HashMap();
    /** Cluster -> ClusterInfo */
    private Map clusterInfoMap;

    public GeneColorCondition(Set organismCodeSet, AbstractInfoTitle infoTitle, int colorType) {
        // The set is copied, so removeOrganismCode and later changes to the caller's set do not
        // affect each other.
        this.organismCodeSet.addAll(organismCodeSet);
        this.infoTitle = infoTitle;
        this.colorType = colorType;
        updateCalcOption(infoTitle);
    }

    public Set getOrganismCodeSet() {
        return organismCodeSet;
    }

    public void removeOrganismCode(String organismCode) {
        organismCodeSet.remove(organismCode);
    }

    public AbstractInfoTitle getInfoTitle() {
        return infoTitle;
    }

    public int indexOfElement(Object element) {
        return infoTitle.indexOfElement(element);
    }

    public boolean isAsc() {
        return true;
    }

    public int getColorType() {
        return colorType;
    }

    public boolean isOrder() {
        return colorType == TYPE_ORDER;
    }

    /**
     * Adds a colour value; numeric colour values are kept in ascending order.
     */
    public void addColorValue(ColorValue colorValue) {
        colorValueList.add(colorValue);
        if (infoTitle.isNumeric()) {
            // The list is re-sorted on every add. The sort is stable, so equal values keep their
            // insertion order, and non-numeric values sort last because their NaN compares above
            // every number.
            Collections.sort(colorValueList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return Double.compare(((ColorValue) o1).getValueAsDouble(),
                            ((ColorValue) o2).getValueAsDouble());
                }
            });
        }
    }

    public int getColorValueCount() {
        return colorValueList.size();
    }

    public ColorValue getColorValue(int index) {
        return (ColorValue) colorValueList.get(index);
    }

    public void addGeneInfoMap(String organismCode, Map geneInfoMap) {
        organismGeneInfoMap.put(organismCode, geneInfoMap);
    }

    public void addOrganismCellInfoMap(String organismCode, Map cellInfoMap) {
        organismCellInfoMap.put(organismCode, cellInfoMap);
    }

    public void setClusterInfoMap(Map clusterInfoMap) {
        this.clusterInfoMap = clusterInfoMap;
    }

    /**
     * @return true once the property values have been loaded
     */
    public boolean isLoaded() {
        // An empty map set through setClusterInfoMap still counts as loaded.
        return !organismGeneInfoMap.isEmpty() || !organismCellInfoMap.isEmpty() || clusterInfoMap != null;
    }

    /** Colour by a cluster property. */
    public Color getColor(Cluster cluster) {
        return clusterInfoMap == null ? null : getColor((AbstractInfo) clusterInfoMap.get(cluster));
    }

    /** Colour by a cell property. */
    public Color getColor(String organismCode, Cluster cluster) {
        Map map = (Map) organismCellInfoMap.get(organismCode);
        return map == null ? null : getColor((AbstractInfo) map.get(cluster));
    }

    /** Colour by a gene property. */
    public Color getColor(String organismCode, String geneName) {
        Map map = (Map) organismGeneInfoMap.get(organismCode);
        return map == null ? null : getColor((AbstractInfo) map.get(geneName));
    }

    private Color getColor(AbstractInfo info) {
        if (info == null || colorValueList.isEmpty()) {
            return null;
        }
        Comparable value = GeneInfoMultiInfoManager.getValue(this, info);
        if (value == null) {
            return null;
        }
        // Values that are not numeric match only by exact text, so "1.0" does not match a colour
        // value of "1".
        if (!(infoTitle.isNumeric() && value instanceof Number)) {
            for (Iterator i = colorValueList.iterator(); i.hasNext(); ) {
                ColorValue colorValue = (ColorValue) i.next();
                if (colorValue.getValue().equals(value.toString())) {
                    return colorValue.getColor();
                }
            }
            return null;
        }
        double v = ((Number) value).doubleValue();
        if (Double.isNaN(v)) {
            return null;
        }
        // Values at or below the first point take its colour, and values above the last point take
        // the last colour.
        ColorValue lower = getColorValue(0);
        if (v <= getPoint(lower)) {
            return lower.getColor();
        }
        for (int i = 1; i < colorValueList.size(); i++) {
            ColorValue upper = getColorValue(i);
            if (v <= getPoint(upper)) {
                double range = getPoint(upper) - getPoint(lower);
                // Equal points, such as duplicate values, give the upper colour. For example, red
                // at 0 and blue at 10 with v = 2.5 give ratio 0.25 and the colour (191, 0, 64).
                double ratio = range <= 0 ? 1 : (v - getPoint(lower)) / range;
                return mix(lower.getColor(), upper.getColor(), ratio);
            }
            lower = upper;
        }
        return lower.getColor();
    }

    /** The position of a colour value: its rank when colouring by order, else its value. */
    private double getPoint(ColorValue colorValue) {
        // In order mode v is compared against these indices, so the value given for each info must
        // be on the same scale.
        return isOrder() ? colorValue.getIndex() : colorValue.getValueAsDouble();
    }

    private static Color mix(Color c1, Color c2, double ratio) {
        // A ratio between 0 and 1 keeps each channel within 0 to 255, and the result is always
        // opaque.
        return new Color(
                (int) Math.round(c1.getRed() + (c2.getRed() - c1.getRed()) * ratio),
                (int) Math.round(c1.getGreen() + (c2.getGreen() - c1.getGreen()) * ratio),
                (int) Math.round(c1.getBlue() + (c2.getBlue() - c1.getBlue()) * ratio));
    }

    /**
     * @return true for the same property, colouring type and colour values
     */
    public boolean equalsCondition(GeneColorCondition other) {
        // Organism codes and loaded values are not compared, and colour values are compared by
        // position, so their order matters.
        if (other == null || !infoTitle.equals(other.infoTitle) || colorType != other.colorType
                || colorValueList.size() != other.colorValueList.size()) {
            return false;
        }
        for (int i = 0; i < colorValueList.size(); i++) {
            if (!getColorValue(i).equalsColorValue(other.getColorValue(i))) {
                return false;
            }
        }
        return true;
    }
}
