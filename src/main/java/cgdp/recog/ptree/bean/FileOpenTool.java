/*
 * Toolbar button that makes the same DND open request as FileOpenItem, showing an image icon and a
 * tooltip.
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

public class FileOpenTool extends JButton implements CommandImpl {
    public FileOpenTool(ActionListener acListener, MediatorImpl mediatorImpl) {
        setToolTipText("Open DND file");
        setMargin(new Insets(0, 0, 0, 0));
        setEnabled(true);
        // Any failure loading the image leaves a text label of "0" in place of the icon.
        try {
            ImageIcon icon = new ImageIcon(Utils.getResource(
                        "jp.co.isb.project.ptree.startup.Startup",
                        "images/open2.png"));

            setIcon(icon);
        } catch (Exception ex) {
            setText("0");
        }
        addActionListener(acListener);
        m_mediatorImpl = mediatorImpl;
    }

    public void execute() {
        m_mediatorImpl.openDnd();
    }

    /**
     * The tooltip appears at the pointer's x and at the button's bottom edge.
     */
    public Point getToolTipLocation(MouseEvent event) {
        return new Point(event.getX(), getSize().height);
    }

    MediatorImpl m_mediatorImpl;
}
