package cgdp.recog.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text field for numbers: typed input is limited to digits (with setDecimal one ".", with
 * setNegative a leading "-") and to setRestrict characters. Text set by the program is not
 * checked.
 */
public class RestrictTextField extends JTextField {

    /**
     * 0 means no length limit.
     */
    private int restrict = 0;

    private boolean decimal = false;

    private boolean negative = false;

    public RestrictTextField(int columns) {
        super(columns);
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Consuming the typed key drops the character; pasted text and setText are not
                // checked here.
                if (!accept(e.getKeyChar())) e.consume();
            }
        });
    }

    /**
     * @param restrict the maximum number of characters (0: no limit)
     */
    public void setRestrict(int restrict) {
        this.restrict = restrict;
    }

    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }

    private boolean accept(char c) {
        // Control keys such as backspace and enter always pass, so the text can still be edited
        // when it is at the limit.
        if (Character.isISOControl(c)) return true;
        String text = getText();
        // Selected text will be replaced, so it does not count: with limit 4, text "1234" and two
        // characters selected, 4 - 2 = 2 and typing is allowed.
        int selected = getSelectionEnd() - getSelectionStart();
        if (restrict > 0 && text.length() - selected >= restrict) return false;
        if (Character.isDigit(c)) return true;
        // Only one point: after "1.5" a second "." is refused.
        if (c == '.') return decimal && text.indexOf('.') == -1;
        // A minus is allowed only at the start of the text and only once.
        if (c == '-') return negative && getCaretPosition() == 0 && text.indexOf('-') == -1;
        return false;
    }
}
