package cgdp.recog.calc;

import javax.swing.JComboBox;

/**
 * Combo box of distance names (filled by ProfilePanel from CoefType).
 */
public class DistanceComboBox extends JComboBox {

    /**
     * @return the selected distance name
     */
    public String getDistType() {
        // This is null when nothing is selected, and getDistTypeForHClust then falls back to the
        // Pearson key.
        return (String) getSelectedItem();
    }

    /**
     * @return the distance key of the selected name
     */
    public int getDistTypeForHClust() {
        return CoefType.getTypeDistanceForHClust(getDistType());
    }
}
