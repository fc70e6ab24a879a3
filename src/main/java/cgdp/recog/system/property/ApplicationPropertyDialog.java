package cgdp.recog.system.property;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.TrimTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that asks the name and the comment under which the view settings are saved.
 */
public class ApplicationPropertyDialog extends AbstractApplyDialog {

    private static ApplicationPropertyDialog instance;

    private TrimTextField nameTextField = new TrimTextField(25);

    private JTextArea commentTextArea = new JTextArea(4, 25);

    private ApplicationPropertyDialog(Frame parent) {
        super(parent);
        setTitle("Save Setting");
        setModal(true);
        setApplyButtonName("Save");
        setCloseButtonName("Cancel");
        commentTextArea.setLineWrap(true);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        getContentPane().add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        getContentPane().add(new JLabel("Comment:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        getContentPane().add(new JScrollPane(commentTextArea), new GridBagConstraints(1, 1, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        setSize(new Dimension(380, 220));
        setLocationRelativeTo(parent);
    }

    public static void createInstance(Frame parent) {
        instance = new ApplicationPropertyDialog(parent);
    }

    public static ApplicationPropertyDialog getInstance() {
        return instance;
    }

    /**
     * Shows the name and comment to start from.
     */
    public void updateValue(String name, String comment) {
        nameTextField.setText(name);
        commentTextArea.setText(comment);
        clearCancel();
    }

    /**
     * @return the entered name
     */
    public String getName() {
        return nameTextField == null ? super.getName() : nameTextField.getText();
    }

    public String getComment() {
        return commentTextArea.getText();
    }

    protected boolean check() {
        if (StringTool.isNull(getName())) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }
}
