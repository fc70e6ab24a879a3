/*
 * Toolbar button running the same mediator open command as the File > Open menu item. Any
 * exception while loading the icon is caught and leaves the label "Open" instead. It is not
 * registered with the mediator, so it is always enabled.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Toolbar button of File &gt; Open.
 */
public class FileOpenTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    public FileOpenTool(ActionListener listener, MediatorImpl mediator) {
        setToolTipText("Open");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/open2.png")));
        } catch (Exception e) {
            setText("Open");
        }
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.openFile();
    }
}
