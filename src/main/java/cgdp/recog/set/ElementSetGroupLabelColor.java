/*
 * Adapts an ElementSetGroup to the LabelColor interface by forwarding label and color reads, and
 * color writes, straight to the wrapped group, so a color set through this adapter changes the
 * group itself.
 */
package cgdp.recog.set;

import cgdp.recog.util.LabelColor;

import java.awt.Color;

public class ElementSetGroupLabelColor implements LabelColor {

    private ElementSetGroup elementSetGroup;

    /**
     * Leaves the group null, so setElementSetGroup must be called before getColor, getLabel or
     * setColor.
     */
    public ElementSetGroupLabelColor() {
        super();
    }

    public ElementSetGroupLabelColor(final ElementSetGroup elementSetGroup) {
        super();
        this.elementSetGroup = elementSetGroup;
    }

    public void setElementSetGroup(final ElementSetGroup elementSetGroup) {
        this.elementSetGroup = elementSetGroup;
    }

    public ElementSetGroup getElementSetGroup() {
        return elementSetGroup;
    }

    public Color getColor() {
        return elementSetGroup.getColor();
    }

    public String getLabel() {
        return elementSetGroup.getLabel();
    }

    public void setColor(final Color newColor) {
        elementSetGroup.setColor(newColor);
    }
}
