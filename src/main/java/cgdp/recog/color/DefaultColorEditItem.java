package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item for editing the default color (opens the PPM option dialog).
 */
public class DefaultColorEditItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public DefaultColorEditItem(ActionListener ls, MediatorImpl mediator) {
        this.mediator = mediator;
        setText("Edit");
        addActionListener(ls);
    }

    /**
     * Opens the option dialog on its PPM page instead of editing a color directly.
     */
    public void execute() {
        mediator.showOptionDialog("PPM");
    }
}
