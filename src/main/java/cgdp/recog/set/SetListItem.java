package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that opens the list of gene sets (type 1) or cluster sets (type 2).
 */
public class SetListItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private int setType;

    public SetListItem(ActionListener listener, MediatorImpl mediator, String text, int setType) {
        super(text);
        this.mediator = mediator;
        // The set type is fixed here and decides which list execute opens.
        this.setType = setType;
        addActionListener(listener);
    }

    public void execute() {
        // Opens the list dialog for the type given at construction.
        mediator.showSetListDialog(setType);
    }
}
