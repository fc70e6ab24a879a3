/*
 * Toolbar button whose execute asks the mediator to save its view model's alignment, the same call
 * the Save As menu item makes. The icon comes through JLicenserTool, with a text fallback when
 * loading throws. The given listener receives the click and calls execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Toolbar button that saves the core genome alignment to a file.
 */
class CoreGenomeSaveTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomeSaveTool(ActionListener l, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        setToolTipText("Save As");
        setMargin(new Insets(0, 0, 0, 0));
        // Any exception while loading the image is caught, and text is set instead, so building
        // the button never fails.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/save.png")));
        } catch (Exception e) {
            setText("0");
        }
        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * Delegates to the same mediator method as the menu item, so both entry points behave
     * identically.
     */
    public void execute() {
        mediator.saveCoreGenomeFile(coreGenomeViewModel);
    }
}
