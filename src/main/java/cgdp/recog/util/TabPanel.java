package cgdp.recog.util;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * One tab of a settings dialog: check() validates the input, updateParameters() stores it and
 * changeDefault() resets the input to the defaults.
 */
public abstract class TabPanel extends JPanel {

    /** The dialog that shows the tab. */
    protected Component parent;

    public TabPanel(Component parent) {
        this.parent = parent;
    }

    protected void changeDefault() {
    }

    /**
     * @return true when the input is valid
     */
    public abstract boolean check();

    protected abstract void updateParameters();
}
