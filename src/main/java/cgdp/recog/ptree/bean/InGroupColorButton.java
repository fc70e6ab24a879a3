/*
 * Square swatch like ColorButton that reuses its string parser for the starting background, but on
 * execute routes itself to the mediator's in-group color chooser.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class InGroupColorButton extends JButton implements CommandImpl {
    public InGroupColorButton(ActionListener listener, MediatorImpl mediatorImpl, String sColor) {
        m_mediatorImpl = mediatorImpl;
        setPreferredSize(new Dimension(40, 40));
        // Everything after the first character must parse as base 16, or this throws.
        setBackground(ColorButton.str2Color(sColor));
        addActionListener(listener);
    }
    
    public void execute() {
        m_mediatorImpl.chooseInGroupColor(this);
    }

    MediatorImpl m_mediatorImpl;
}
