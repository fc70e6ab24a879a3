/*
 * Collects an upload name, a description and two choices for the caller to read after the modal
 * dialog closes; apply does nothing itself and check only requires a name that is not blank.
 * createInstance picks a Dialog or Frame owner from the parent's window and builds the components.
 * updateValue then sets the texts, sizes the dialog and centres it, so it should come before
 * showing.
 */
package cgdp.recog.project;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal dialog to enter the name and description under which an analysis is uploaded to the
 * server, whether one of the same name is overwritten and, for a DomClust result, whether its
 * settings (properties, sets) go along.
 */
public class AnalysisUploadDialog extends AbstractApplyDialog {

	private JLabel titleLabel = new JLabel();

	private JTextField nameField = new JTextField(30);

	private JTextArea descriptionArea = new JTextArea(5, 30);

	private JCheckBox overwriteCheckBox = new JCheckBox("Overwrite the analysis of the same name");

	private JCheckBox parameterCheckBox = new JCheckBox("Upload properties and sets too");

	private AnalysisUploadDialog(Frame owner) {
		super(owner);
	}

	private AnalysisUploadDialog(Dialog owner) {
		super(owner);
	}

	/**
	 * @param isShowParameters whether to offer uploading the settings
	 */
	public static AnalysisUploadDialog createInstance(Component parent, boolean isShowParameters) {
		// A Window parent is the owner itself; any other component uses its window ancestor, which
		// is null outside a window. Only a Dialog takes the Dialog constructor, and anything else,
		// null included, is cast to Frame.
		Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		AnalysisUploadDialog dialog = window instanceof Dialog ? new AnalysisUploadDialog((Dialog) window)
				: new AnalysisUploadDialog((Frame) window);
		dialog.createComponents(isShowParameters);
		return dialog;
	}

	private void createComponents(boolean isShowParameters) {
		setModal(true);
		setApplyButtonName("Upload");
		setCloseButtonName("Cancel");
		descriptionArea.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(descriptionArea);
		scrollPane.setPreferredSize(new Dimension(350, 100));
		// The settings box starts ticked and is only hidden when not offered, so isViewParameters
		// still returns true then.
		parameterCheckBox.setSelected(true);
		parameterCheckBox.setVisible(isShowParameters);

		getContentPane().setLayout(new GridBagLayout());
		add(titleLabel, 0, 0, 2);
		add(new JLabel("Name"), 0, 1, 1);
		add(nameField, 1, 1, 1);
		add(new JLabel("Description"), 0, 2, 1);
		add(scrollPane, 1, 2, 1);
		add(overwriteCheckBox, 0, 3, 2);
		add(parameterCheckBox, 0, 4, 2);
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
	}

	private void add(Component component, int x, int y, int width) {
		// The column index doubles as the horizontal weight: labels in column 0 get 0 and fields
		// in column 1 get 1, so extra width goes to the fields.
		getContentPane().add(component, new GridBagConstraints(x, y, width, 1, x, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
	}

	public void updateValue(String name, String description, String title) {
		setTitle(title);
		titleLabel.setText(title);
		nameField.setText(name);
		descriptionArea.setText(description);
		// Packed only after the texts are set, so the size fits them.
		pack();
		setLocationRelativeTo(getParent());
	}

	protected boolean check() {
		// The name is trimmed first, so a name of only spaces counts as empty.
		if (getAnalysisName().length() == 0) {
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	public String getAnalysisName() {
		return nameField.getText().trim();
	}

	public String getDescription() {
		return descriptionArea.getText();
	}

	public boolean isOverwrite() {
		return overwriteCheckBox.isSelected();
	}

	/**
	 * @return whether the settings are uploaded too
	 */
	public boolean isViewParameters() {
		return parameterCheckBox.isSelected();
	}
}
