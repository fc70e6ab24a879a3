/*
 * Modal dialog that collects a server URL and a port, prefilled from an existing server when
 * editing, and hands them back joined into one URL. check validates both fields and shows an error
 * message on bad input. apply stores nothing, so the caller reads getUrlPort or getModifiedServer
 * afterwards.
 */
package cgdp.recog.server;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog to enter a server's URL (scheme and host) and port.
 */
public class ServerEditDialog extends AbstractApplyDialog {

	private JTextField urlField;

	private JTextField portField;

	/**
	 * For a new server.
	 */
	public ServerEditDialog(Frame owner) {
		super(owner);
		createComponents("New Server", null);
	}

	public ServerEditDialog(Dialog owner, Server server, boolean isNew) {
		super(owner);
		createComponents(isNew ? "New Server" : "Edit Server", isNew ? null : server);
	}

	private void createComponents(String title, Server server) {
		setTitle(title);
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		urlField = new JTextField(server == null ? "http://" : server.getHost(), 25);
		portField = new JTextField(server == null ? "" : String.valueOf(server.getPort()), 6);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("URL"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		getContentPane().add(urlField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
		getContentPane().add(new JLabel("Port"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		getContentPane().add(portField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(getParent());
	}

	protected boolean check() {
		String url = urlField.getText().trim();
		if (url.length() == 0 || url.endsWith("://")) {
			MessageManager.showErrorMessage(this, "Input URL.");
			return false;
		}
		try {
			int port = Integer.parseInt(portField.getText().trim());
			// Out-of-range ports are routed into the parse failure so that both cases share one
			// message.
			if (port < 1 || port > 65535) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			MessageManager.showErrorMessage(this, "Input port number (1-65535).");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * @return the URL with its port, e.g. "http://host:8043"
	 */
	public String getUrlPort() {
		return ServerUtil.combineUrlPort(urlField.getText().trim(),
				Integer.parseInt(portField.getText().trim()));
	}

	/**
	 * @return a server of the entered URL
	 */
	public Server getModifiedServer() {
		return new Server(getUrlPort());
	}
}
