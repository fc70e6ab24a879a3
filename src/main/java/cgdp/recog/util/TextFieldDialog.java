/*
 * Shows a modal dialog with one editable text field, prefilled and titled from the arguments,
 * above the button panel from AbstractApplyDialog. getText returns the field's current contents,
 * apply accepts any input, and Escape pressed in the field clicks the close button.
 */
package cgdp.recog.util;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class TextFieldDialog extends AbstractApplyDialog implements KeyListener {
    private static final ApplicationLogger logger = new ApplicationLogger(TextFieldDialog.class);

    private JTextField textField;
    private MediatorImpl mediator;
    private static final Dimension DIALOG_SIZE = new Dimension(300,100);

    public TextFieldDialog(Dialog dialog, MediatorImpl mediator, String title, String text) {
        super(dialog);
        this.mediator = mediator;
        createComponents(title, text);
    }

    private void createComponents(String title, String text) {
        setTitle(title);
        setModal(true);

        textField = new JTextField(text);
        textField.addKeyListener(this);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 10), 0, 0));
        // Row 3 still sits directly below the field, because GridBagLayout gives the empty rows 1
        // and 2 no height.
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 10, 10, 10), 0, 0));
        setSize(DIALOG_SIZE);
        // Centering comes after setSize so that it uses the final 300 by 100 size.
        setLocationRelativeTo(getParent());
    }

    public String getText() {
        return textField.getText();
    }

    @Override
    protected boolean apply() {
        // Returns true for every input, so no text, empty included, is rejected here.
        return true;
    }

    /** Escape closes the dialog. */
    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // doClick runs the button's own action listeners, so Escape takes the same path as a
            // mouse click.
            closeButton.doClick();
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    @Override
    public void keyTyped(KeyEvent event) {
    }
}
