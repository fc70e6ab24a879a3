/*
 * Button tied to a text field: executing it asks the mediator for a directory, passing the field's
 * current text and a default directory, and writes the chosen path back into the field.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class DirectoryChooser extends JButton implements CommandImpl {
    public DirectoryChooser(Component parent, ActionListener listener, MediatorImpl mediatorImpl, JTextField text) {
        // Delegates with an empty default directory.
        this(parent, listener, mediatorImpl, text, "");
    }

    public DirectoryChooser(Component parent, ActionListener listener, MediatorImpl mediatorImpl, JTextField text, String defDir) {
        super("Ref...");

        m_parent = parent;
        m_mediatorImpl = mediatorImpl;
        m_text = text;
        m_defDir = defDir;
        addActionListener(listener);
    }

    public void execute() {
        String str = m_mediatorImpl.chooseDirectory(m_parent, m_text.getText(), 
        										m_defDir);
        // The field keeps its old text when Utils.isNull flags the returned string.
        if (!Utils.isNull(str)) {
            m_text.setText(str);        
        }
    }

    Component m_parent;
    MediatorImpl m_mediatorImpl;
    JTextField m_text;
    String m_defDir;
}
