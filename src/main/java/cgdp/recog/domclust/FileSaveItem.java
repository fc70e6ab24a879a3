package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * File &gt; Save As: saves the open DomClust file to another place.
 */
public class FileSaveItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public FileSaveItem(ActionListener listener, MediatorImpl mediator) {
        // Shares saveFile with FileSaveTool, so the menu item and toolbar button save the same
        // way.
        super("Save As...");
        addActionListener(listener);
        this.mediator = mediator;
        // The mediator enables it while a cluster file is open.
        mediator.register(this);
        setEnabled(false);
    }

    public void execute() {
        mediator.saveFile();
    }
}
