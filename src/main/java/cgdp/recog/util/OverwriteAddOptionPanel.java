package cgdp.recog.util;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Lets the user choose whether to overwrite an existing set or add to it.
 */
public class OverwriteAddOptionPanel extends JPanel {

    /**
     * Only this value selects overwrite; every other mode selects add.
     */
    private static final int OVERWRITE = 1;

    private JRadioButton overwriteButton = new JRadioButton("Overwrite");

    /**
     * Add is selected until updateValue or the user changes it.
     */
    private JRadioButton addButton = new JRadioButton("Add", true);

    public OverwriteAddOptionPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        // The group keeps the two buttons exclusive, so isOverwrite alone tells the choice.
        ButtonGroup group = new ButtonGroup();
        group.add(overwriteButton);
        group.add(addButton);
        add(overwriteButton);
        add(addButton);
    }

    /**
     * @param mode 1 selects overwrite, any other value (2) selects add
     */
    public void updateValue(int mode) {
        if (mode == OVERWRITE) {
            overwriteButton.setSelected(true);
        } else {
            addButton.setSelected(true);
        }
    }

    public boolean isOverwrite() {
        return overwriteButton.isSelected();
    }
}
