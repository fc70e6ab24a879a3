/*
 * Menu item for opening a DND file: it registers the given listener and, when executed, calls the
 * mediator's openDnd.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class FileOpenItem extends JMenuItem implements CommandImpl {
    public FileOpenItem(ActionListener acListener, MediatorImpl mediatorImpl) {
        super("Open DND file...");
        addActionListener(acListener);
        m_mediatorImpl = mediatorImpl;
        setEnabled(true);
    }

    public void execute() {
        m_mediatorImpl.openDnd();
    }

    MediatorImpl m_mediatorImpl;
}
