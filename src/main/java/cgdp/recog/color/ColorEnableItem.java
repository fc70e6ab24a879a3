/*
 * A menu item that toggles one colouring through the mediator. Its label reflects the colouring's
 * active state only when the item is built, so a new item is needed to show a changed state.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Switches one colouring on or off.
 */
class ColorEnableItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private ColorDrawable colorDrawable;

    ColorEnableItem(ActionListener parent, MediatorImpl mediator, ColorDrawable colorDrawable) {
        super(colorDrawable.isColorActive() ? "Disable" : "Enable");
        this.mediator = mediator;
        this.colorDrawable = colorDrawable;
        addActionListener(parent);
    }

    public void execute() {
        mediator.activeColor(colorDrawable);
    }
}
