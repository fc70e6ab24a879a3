/*
 * Menu item whose execute asks the mediator to exit; it registers the given listener and is
 * enabled from construction.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ExitItem extends JMenuItem implements CommandImpl {
    public ExitItem(ActionListener acListener, MediatorImpl mediatorImpl) {
        super("Exit");
        addActionListener(acListener);
        m_mediatorImpl = mediatorImpl;
        setEnabled(true);
    }

    public void execute() {
        m_mediatorImpl.exit();
    }

    MediatorImpl m_mediatorImpl;
}
