/*
 * Toolbar counterpart of ColorItem: an icon button whose execute has the mediator set up dialog 2.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ColorTool extends JButton implements CommandImpl {
    public ColorTool(ActionListener acListener, MediatorImpl mediatorImpl) {
        setToolTipText("Color Settings");
        setMargin(new Insets(0, 0, 0, 0));
        // If loading the palette image throws, the button shows the text "0" instead of an icon.
        try {
            ImageIcon icon = new ImageIcon(Utils.getResource(
                    "jp.co.isb.project.ptree.startup.Startup", "images/palette.png"));

            setIcon(icon);
        } catch (Exception ex) {
            setText("0");
        }
        addActionListener(acListener);
        m_actionListener = acListener;
        m_mediatorImpl = mediatorImpl;
    }

    public void execute() {
        // 2 selects the color settings dialog
        m_mediatorImpl.setupDialog(2);
    }

    /**
     * Places the tooltip at the pointer's x just below the button, since y equals the button's
     * height in its own coordinates.
     */
    public Point getToolTipLocation(MouseEvent event) {
        return new Point(event.getX(), getSize().height);
    }

    ActionListener m_actionListener;
    MediatorImpl m_mediatorImpl;
}
