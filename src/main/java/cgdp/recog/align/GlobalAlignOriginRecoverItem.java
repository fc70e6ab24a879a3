package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/*
 * Recover the central position of global align.
 */
class GlobalAlignOriginRecoverItem extends JMenuItem implements CommandImpl {
    private GlobalAlignFrame parent;

    GlobalAlignOriginRecoverItem(ActionListener listener,GlobalAlignFrame parent) {
        super("Recover Origin");

        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/recover_origin.png")));
        }catch(Exception e) {
            // If the icon cannot be loaded, setText replaces the "Recover Origin" label with "0".
            setText("0");
        }

        addActionListener(listener);

        this.parent = parent;
	}//end of constructor

    public void execute() {
        parent.recoverCentralPosition();
    }//end of execute()
}//end of class GlobalAlignOriginRecoverItem
