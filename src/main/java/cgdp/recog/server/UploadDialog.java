/*
 * Modal confirmation dialog that lists the names of items about to be uploaded to the server, with
 * Upload and Cancel buttons. It is built through createInstance, which picks a Dialog or Frame
 * owner. updateValue then fills in the message and the list and sizes the window, which happens
 * only there. apply only returns true.
 */
package cgdp.recog.server;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that asks to upload some named items (sets, properties) to the server.
 */
public class UploadDialog extends AbstractApplyDialog {

	private JLabel messageLabel = new JLabel();

	private JList nameList = new JList();

	private UploadDialog(Frame owner) {
		super(owner);
		createComponents();
	}

	private UploadDialog(Dialog owner) {
		super(owner);
		createComponents();
	}

	/**
	 * @param parent a component inside the owner window
	 */
	public static UploadDialog createInstance(Component parent) {
		// A Window passed in is its own owner; otherwise the enclosing window is used. Any owner
		// that is not a Dialog is taken as a Frame.
		Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		if (window instanceof Dialog) {
			return new UploadDialog((Dialog) window);
		}
		return new UploadDialog((Frame) window);
	}

	private void createComponents() {
		setTitle("Upload");
		setModal(true);
		setApplyButtonName("Upload");
		setCloseButtonName("Cancel");
		JScrollPane scrollPane = new JScrollPane(this.nameList);
		// The fixed preferred size makes long name lists scroll instead of growing the dialog.
		scrollPane.setPreferredSize(new Dimension(300, 150));
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
	}

	/**
	 * @param kind what is uploaded, e.g. "gene set"
	 * @param nameList the names of the items
	 */
	public void updateValue(String kind, List nameList) {
		messageLabel.setText("Upload the following " + kind + " to the server?");
		this.nameList.setListData(nameList.toArray());
		// Packing after the list and message are set sizes the dialog to them, since
		// createComponents does not pack.
		pack();
		setLocationRelativeTo(getParent());
	}

	protected boolean apply() {
		return true;
	}
}
