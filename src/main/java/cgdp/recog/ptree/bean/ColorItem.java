/*
 * Menu item that registers the supplied action listener and, when executed, has the mediator set
 * up dialog 2; ColorTool issues the same request from a toolbar button.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ColorItem extends JMenuItem implements CommandImpl {
    public ColorItem(ActionListener acListener, MediatorImpl mediatorImpl) {
        super("Color Settings...");

        addActionListener(acListener);
        m_actionListener = acListener;
        m_mediatorImpl = mediatorImpl;
    }

    public void execute() {
        // 2 selects the color settings dialog
        m_mediatorImpl.setupDialog(2);
    }

    ActionListener m_actionListener;
    MediatorImpl m_mediatorImpl;
}
