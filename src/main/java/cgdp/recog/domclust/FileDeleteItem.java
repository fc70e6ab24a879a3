/*
 * Menu item whose execute asks the mediator to delete files. It is neither registered with the
 * mediator nor disabled, so it stays enabled at all times.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * File &gt; Delete: deletes cluster files of a project.
 */
public class FileDeleteItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public FileDeleteItem(ActionListener listener, MediatorImpl mediator) {
        super("Delete...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.deleteFile();
    }
}
