/*
 * A menu item that also serves as a command: clicks go to the listener given at construction, and
 * execute hands the update to the mediator's updateDatasWithConfirm.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * File &gt; Update Data: updates the data downloaded from the server.
 */
public class UpdateDatasItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public UpdateDatasItem(ActionListener listener, MediatorImpl mediator) {
        super("Update Data...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.updateDatasWithConfirm();
    }
}
