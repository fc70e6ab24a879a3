/*
 * Menu item whose execute asks the mediator to open a file, the same command as the Open toolbar
 * button. It is not registered with the mediator and stays enabled.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * File &gt; Open: opens a cluster file of a project.
 */
public class FileOpenItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public FileOpenItem(ActionListener listener, MediatorImpl mediator) {
        super("Open...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.openFile();
    }
}
