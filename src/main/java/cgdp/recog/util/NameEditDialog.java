/*
 * A modal dialog where the caller sets a name, shows the dialog, then reads the edited name back.
 * The name is checked before it is applied: a null or empty name shows an error and is refused.
 * Applying does nothing more, so the result is just the field's text read through getEditName.
 */
package cgdp.recog.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Modal dialog to edit a name; isCanceled() tells whether the user applied it.
 */
public class NameEditDialog extends AbstractApplyDialog {

    /**
     * The dialog has a fixed size of 300 by 110 pixels.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(300, 110);

    private TrimTextField nameTextField = new FocusTextField(20);

    public NameEditDialog(Frame frame) {
        super(frame);
        setTitle("Edit Name");
        setModal(true);
        getContentPane().setLayout(new GridBagLayout());
        // Row 0 holds the text field, stretched to the dialog's width. Row 1 holds the apply
        // buttons, centred at their natural size.
        getContentPane().add(nameTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        setSize(DIALOG_SIZE);
        setLocationRelativeTo(frame);
    }

    public void setEditName(String name) {
        nameTextField.setText(name);
    }

    public String getEditName() {
        return nameTextField.getText();
    }

    protected boolean check() {
        // StringTool.isNull is true for null or an empty string. In that case the error is shown
        // and false is returned.
        if (StringTool.isNull(getEditName())) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        // The name stays in the text field, and the caller reads it with getEditName.
        return true;
    }
}
