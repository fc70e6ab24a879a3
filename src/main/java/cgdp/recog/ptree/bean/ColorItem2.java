/*
 * Menu item bound to one shape at construction; executing it asks the mediator to change that
 * shape's color, and the supplied listener is registered for its action events.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ColorItem2 extends JMenuItem implements CommandImpl {
    public ColorItem2(ActionListener acListener, MediatorImpl mediatorImpl, BaseShape shape) {
        super("Color Setting");

        addActionListener(acListener);
        m_mediatorImpl = mediatorImpl;
        m_shape = shape;
    }

    public void execute() {
        m_mediatorImpl.changeColor(m_shape);
    }

    BaseShape m_shape;
    MediatorImpl m_mediatorImpl;
}
