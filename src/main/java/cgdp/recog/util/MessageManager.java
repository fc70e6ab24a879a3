package cgdp.recog.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows messages to the user with JOptionPane. A String[] message is shown one element a line.
 */
public class MessageManager {

    private MessageManager() {
    }

    /**
     * Each dialog is modal and blocks the calling thread until the user closes it; a null parent
     * uses the default frame.
     */
    public static void showMessage(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarningMessage(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void showErrorMessage(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @return true when the user answers yes
     */
    public static boolean showConfirmMessage(Component parent, Object message) {
        // Closing the dialog without an answer gives CLOSED_OPTION, which counts as no.
        return JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Asks whether the named file or item that already exists may be overwritten.
     */
    public static boolean showConfirmOverwriteMessage(Component parent, String name) {
        // The name is put into the message unquoted.
        return showConfirmMessage(parent, name + " already exists. Overwrite?");
    }
}
