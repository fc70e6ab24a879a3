/*
 * Menu item labelled "Edit" whose command opens the option dialog on its "PPM" page through the
 * mediator; the caller's listener receives the item's action events.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

@SuppressWarnings("serial")
public class GeneCountColorEditItem extends JMenuItem implements CommandImpl {
    
    private MediatorImpl mediator;

    public GeneCountColorEditItem(ActionListener pActionListener, MediatorImpl pMediator) {
        mediator = pMediator;
        setText("Edit");
        addActionListener(pActionListener);
    }


    @Override
    public void execute() {
        mediator.showOptionDialog("PPM");
    }
}
