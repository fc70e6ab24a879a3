package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/*
 * Save the central position of global align.
 */
class GlobalAlignOriginSaveItem extends JMenuItem implements CommandImpl {
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignOriginSaveItem(ActionListener listener,GlobalAlignViewModel globalAlignViewModel) {
        super("Save Origin");

        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/save_origin.png")));
        }catch(Exception e) {
            // If the icon cannot be loaded, setText replaces the "Save Origin" label with "0".
            setText("0");
        }

        addActionListener(listener);

        this.globalAlignViewModel = globalAlignViewModel;
	}//end of constructor

    public void execute() {
        globalAlignViewModel.saveCentralPosition();
    }//end of execute()
}//end of class GlobalAlignOriginSaveItem
