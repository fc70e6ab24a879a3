package cgdp.recog.color.geneinfo;

import java.awt.Color;

/**
 * One colour of a gene colour condition: the property value it stands for and, for colouring
 * by order, the rank at which the values reach it.
 */
public class ColorValue {

    private String value;
    private Color color;
    /**
     * Stays 0 until setIndex is called; it is only used as the rank when colouring by order.
     */
    private int index;

    public ColorValue(String value, Color color) {
        this.value = value;
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the value as a number, NaN when it is none
     */
    public double getValueAsDouble() {
        try {
            // A null value throws NullPointerException and text that is not a number throws
            // NumberFormatException; both become NaN.
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    public Color getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    boolean equalsColorValue(ColorValue other) {
        // The index is not compared, and the value and colour on this side must be non-null.
        return value.equals(other.value) && color.equals(other.color);
    }
}
