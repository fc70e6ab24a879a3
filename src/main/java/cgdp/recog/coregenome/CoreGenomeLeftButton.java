/*
 * Toolbar button that asks the core genome view model to move left. Clicks go to the listener
 * passed in, and in this package's frame that listener casts the source to CommandImpl and calls
 * execute(), which calls moveLeft() on the model.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Left button.
 */
class CoreGenomeLeftButton extends LongClickButton implements CommandImpl {

    // View model.
    private CoreGenomeViewModel coreGenomeViewModel;
    
    /**
     * Constructor.
     * 
     * @param listener listener of this button.
     * @param coreGenomeViewModel view model.
     */
    CoreGenomeLeftButton(ActionListener listener, CoreGenomeViewModel coreGenomeViewModel) {
        setToolTipText("Move Left");
        // The zero margin leaves no padding around the icon. If the icon cannot be loaded, the
        // text "0" is shown instead.
        setMargin(new Insets(0, 0, 0, 0));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/prev2.png")));
        } catch(Exception e) {
            setText("0");
        }
        addActionListener(listener);
        this.coreGenomeViewModel = coreGenomeViewModel;
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        coreGenomeViewModel.moveLeft();
    }

}
