/*
 * Menu item labelled "Edit..." that also acts as a command. The listener passed in handles its
 * clicks, and execute asks the mediator to open the mapping edit dialog for this item's organism
 * code.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MapEditItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private String organismCode;

    MapEditItem(ActionListener actionListener, MediatorImpl mediator, String organismCode) {
        super("Edit...");
        this.mediator = mediator;
        this.organismCode = organismCode;
        addActionListener(actionListener);
    }

    public void execute() {
        mediator.editMappingEditDialog(organismCode);
    }
}
