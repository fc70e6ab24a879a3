/*
 * Extends TrimTextField and registers itself as its own focus listener, so all of its text is
 * selected whenever it gains focus and typing then replaces the whole content. Each of the four
 * constructors passes its arguments to the matching superclass constructor and then adds the
 * listener.
 */
package cgdp.recog.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * フォーカス時に表示内容を選択状態にするテキストフィールド。
 * 
 */
public class FocusTextField extends TrimTextField implements FocusListener {
    /**
     * コンストラクタ。
     */
    public FocusTextField() {
        // Every constructor registers the listener; a new constructor has to do the same or it
        // will not select text on focus.
        this.addFocusListener(this);
    }

    /**
     * コンストラクタ。<br>
     * 
     * @param columns カラム数
     */
    public FocusTextField(int columns) {
        super(columns);
        this.addFocusListener(this);
    }

    /**
     * コンストラクタ。<br>
     * 
     * @param text 表示テキスト
     */
    public FocusTextField(String text) {
        super(text);
        this.addFocusListener(this);
    }

    /**
     * コンストラクタ。<br>
     * 
     * @param text 表示テキスト
     * @param columns カラム数
     */
    public FocusTextField(String text, int columns) {
        super(text, columns);
        this.addFocusListener(this);
    }

    /** {@inheritDoc} */
    public void focusGained(FocusEvent e) {
        // Selecting everything on each focus gain lets the first keystroke overwrite the old
        // value.
        this.selectAll();
    }

    /** {@inheritDoc} */
    public void focusLost(FocusEvent e) {
    }
}
