/*
 * Toolbar button, built on LongClickButton, whose execute moves the view model right. The icon is
 * loaded through JLicenserTool. If loading throws, the button shows text instead. The given
 * listener receives the action and calls execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Right button.
 */
class CoreGenomeRightButton extends LongClickButton implements CommandImpl {

    // View model.
    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomeRightButton(ActionListener listener, CoreGenomeViewModel coreGenomeViewModel) {
        setToolTipText("Move Right");
        setMargin(new Insets(0, 0, 0, 0));
        try {
            // Any exception while loading the image is caught, so a missing resource never stops
            // the button from being built.
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/next2.png")));
        } catch(Exception e) {
            setText("0");
        }
        addActionListener(listener);
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * Each executed action moves the view model right by one call to moveRight.
     */
    public void execute() {
        coreGenomeViewModel.moveRight();
    }
}
