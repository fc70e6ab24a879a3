package cgdp.recog.auth;

import java.awt.GridLayout;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * HTTP authentication against the servers: when a server asks for it, the user is asked for a
 * user name and password.
 */
public class AuthFacade {

    private AuthFacade() {
    }

    /**
     * Installs the authenticator of the program for all HTTP connections.
     */
    public static void setAuthenticator() {
        // This replaces the default authenticator for the whole JVM, so every later HTTP request
        // that asks for credentials shows this dialog.
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                JTextField userField = new JTextField(15);
                JPasswordField passwordField = new JPasswordField(15);
                JPanel panel = new JPanel(new GridLayout(0, 1));
                // Shows the host and the server's prompt so the user can tell which login is
                // wanted.
                panel.add(new JLabel(getRequestingHost() + " (" + getRequestingPrompt() + ")"));
                panel.add(new JLabel("User:"));
                panel.add(userField);
                panel.add(new JLabel("Password:"));
                panel.add(passwordField);
                int answer = JOptionPane.showConfirmDialog(null, panel, "Authentication",
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                // Cancel or closing the dialog returns null, and the request then goes on without
                // credentials.
                if (answer != JOptionPane.OK_OPTION) return null;
                return new PasswordAuthentication(userField.getText(), passwordField.getPassword());
            }
        });
    }
}
