/*
 * Toolbar button running the mediator's save command, the same as the Save As menu item. Unlike
 * the Open button it registers with the mediator and starts disabled. When the icon cannot be
 * loaded it shows "Save As" as text.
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
 * Toolbar button of File &gt; Save As.
 */
public class FileSaveTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    public FileSaveTool(ActionListener listener, MediatorImpl mediator) {
        setToolTipText("Save As");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/save.png")));
        } catch (Exception e) {
            setText("Save As");
        }
        addActionListener(listener);
        this.mediator = mediator;
        // The mediator enables it while a cluster file is open.
        mediator.register(this);
        // Disabled after registering, so the button starts off until the mediator turns it on.
        setEnabled(false);
    }

    public void execute() {
        mediator.saveFile();
    }
}
