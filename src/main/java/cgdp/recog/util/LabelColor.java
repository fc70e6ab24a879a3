package cgdp.recog.util;

import java.awt.Color;

/**
 * A label with a color, one row of a LabelColorTableModel.
 */
public interface LabelColor {

    String getLabel();

    Color getColor();

    /**
     * LabelColorTableModel.setColor calls this without firing a table event.
     */
    void setColor(Color color);
}
