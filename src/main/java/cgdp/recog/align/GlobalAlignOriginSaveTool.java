package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A toolbar button that saves the current central position; it holds only the view model, and
 * execute calls saveCentralPosition on it, the same action as the View menu's Save Origin item.
 */
class GlobalAlignOriginSaveTool extends JButton implements CommandImpl {
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignOriginSaveTool(ActionListener listener,GlobalAlignViewModel globalAlignViewModel) {
        setToolTipText("Save Origin");
        setMargin(new Insets(2,2,2,2));

        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/save_origin.png")));
        }catch(Exception e) {
            // When the icon resource cannot be loaded, the text "0" replaces the icon so the
            // button stays visible.
            setText("0");
        }

        addActionListener(listener);

        this.globalAlignViewModel = globalAlignViewModel;
	}//end of constructor

    public void execute() {
        globalAlignViewModel.saveCentralPosition();
    }//end of execute()
}//end of class GlobalAlignOriginSaveTool
