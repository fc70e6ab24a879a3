/*
 * Menu item that forwards clicks to the given listener, keeps the mediator and registers itself
 * with it when built; execute passes false to the mediator's save, where the save-as item passes
 * true.
 */
package cgdp.recog.system.property;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that saves the view settings under the current configuration name.
 */
public class ApplicationPropertySaveItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public ApplicationPropertySaveItem(ActionListener listener, MediatorImpl mediator) {
        super("Save Setting");
        addActionListener(listener);
        this.mediator = mediator;
        mediator.register(this);
    }

    public void execute() {
        mediator.save(false);
    }
}
