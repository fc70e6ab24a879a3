package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A toolbar button with only an icon and a tooltip that restores the central position; execute
 * calls the frame's recoverCentralPosition, the same path as the View menu item.
 */
class GlobalAlignOriginRecoverTool extends JButton implements CommandImpl {
    private GlobalAlignFrame parent;

    GlobalAlignOriginRecoverTool(ActionListener listener,GlobalAlignFrame parent) {
        setToolTipText("Recover Origin");
        setMargin(new Insets(2,2,2,2));

        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/recover_origin.png")));
        }catch(Exception e) {
            // If the icon fails to load, the text "0" stands in so the otherwise empty button can
            // still be seen.
            setText("0");
        }

        addActionListener(listener);

        this.parent = parent;
	}//end of constructor

    public void execute() {
        parent.recoverCentralPosition();
    }//end of execute()
}//end of class GlobalAlignOriginRecoverTool
