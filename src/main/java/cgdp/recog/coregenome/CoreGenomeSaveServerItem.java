/*
 * Menu item that keeps a parent frame and a view model. Its execute asks the mediator to upload
 * the alignment data held by that model. The given listener receives the click and calls execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that uploads the core genome alignment as an analysis of the project on the server.
 */
class CoreGenomeSaveServerItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private Frame parent;

    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomeSaveServerItem(ActionListener l, MediatorImpl mediator, Frame parent,
            CoreGenomeViewModel coreGenomeViewModel) {
        super("Save to Server...");
        addActionListener(l);
        this.mediator = mediator;
        this.parent = parent;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * getGenomeAlign is read at execution time, so whatever alignment the model holds then is the
     * one uploaded, passed with the parent frame.
     */
    public void execute() {
        mediator.uploadCoreGenome(parent, coreGenomeViewModel.getGenomeAlign());
    }
}
