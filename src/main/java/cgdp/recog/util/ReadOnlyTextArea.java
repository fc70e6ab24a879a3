package cgdp.recog.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A text area the user can read and copy from but not edit.
 */
public class ReadOnlyTextArea extends JTextArea {

    public ReadOnlyTextArea() {
        setEditable(false);
        // The panel colour makes the area look like a label; selecting and copying still work.
        setBackground(UIManager.getColor("Panel.background"));
    }
}
