/*
 * Pairs an element set name with a Color. Both are fixed at construction, and only getters read
 * them back.
 */
package cgdp.recog.set;

import java.awt.Color;

/**
 * A set name with its colour.
 */
public class SetColor {

    private String elementSetName;

    private Color color;

    public SetColor(String elementSetName, Color color) {
        this.elementSetName = elementSetName;
        this.color = color;
    }

    public String getElementSetName() {
        return elementSetName;
    }

    public Color getColor() {
        return color;
    }
}
