package cgdp.recog.util;

import javax.swing.JTextField;

/**
 * A text field whose text is returned without leading and trailing white space.
 */
public class TrimTextField extends JTextField {

    public TrimTextField() {
        super();
    }

    public TrimTextField(int columns) {
        super(columns);
    }

    public TrimTextField(String text) {
        super(text);
    }

    public TrimTextField(String text, int columns) {
        super(text, columns);
    }

    public String getText() {
        return super.getText().trim();
    }
}
