package cgdp.recog.system.property;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that saves the view settings under a name the user enters.
 */
public class ApplicationPropertySaveAsItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public ApplicationPropertySaveAsItem(ActionListener listener, MediatorImpl mediator) {
        super("Save Setting As...");
        addActionListener(listener);
        this.mediator = mediator;
        mediator.register(this);
    }

    public void execute() {
        // Passes true where ApplicationPropertySaveItem passes false; that flag is the only
        // difference between the two items.
        mediator.save(true);
    }
}
