package cgdp.recog.color.geneinfo;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.ChartColor;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;
import java.util.Set;

/**
 * Makes gene colour conditions with default colours.
 */
public class GeneColorConditionFactory {

    static final Color MIN_COLOR = Color.blue;
    static final Color MAX_COLOR = Color.red;

    private GeneColorConditionFactory() {
    }

    /**
     * One colour per element of the property.
     */
    public static GeneColorCondition createEnumGeneColorCondition(Set organismCodeSet,
            AbstractInfoTitle infoTitle, int colorType) {
        GeneColorCondition condition = new GeneColorCondition(organismCodeSet, infoTitle, colorType);
        List elementList = infoTitle.getElementList();
        // A title with no element list gives a condition with no colour values.
        for (int i = 0; elementList != null && i < elementList.size(); i++) {
            condition.addColorValue(new ColorValue(String.valueOf(elementList.get(i)), getDefaultColor(i)));
        }
        return condition;
    }

    /**
     * A gradient from the minimum value (blue) to the maximum value (red).
     */
    public static GeneColorCondition createGeneColorCondition(Set organismCodeSet,
            AbstractInfoTitle infoTitle, int colorType, double min, double max) {
        GeneColorCondition condition = new GeneColorCondition(organismCodeSet, infoTitle, colorType);
        // The bounds are kept as strings in their double form, so 0 and 1 become "0.0" and "1.0".
        condition.addColorValue(new ColorValue(String.valueOf(min), MIN_COLOR));
        condition.addColorValue(new ColorValue(String.valueOf(max), MAX_COLOR));
        return condition;
    }

    static Color getDefaultColor(int index) {
        Paint[] paints = ChartColor.createDefaultPaintArray();
        // Indexes wrap around the default palette, so with N paints index N gets the same colour
        // as index 0. The cast assumes every default paint is a Color.
        return (Color) paints[index % paints.length];
    }
}
