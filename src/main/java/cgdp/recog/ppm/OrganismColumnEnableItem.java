/*
 * Menu item that toggles one organism column's active state through the mediator. Its label is
 * computed once, at construction, from the activation's state: Hide for an active column, Show
 * otherwise. A menu built before the state changes therefore keeps its old label.
 */
package cgdp.recog.ppm;

import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OrganismColumnEnableItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private OrganismColumnActivation organismColumnActivation;

    OrganismColumnEnableItem(ActionListener actionListener,
                             MediatorImpl mediator,
                             OrganismColumnActivation
                             organismColumnActivation) {
        this.mediator = mediator;
        this.organismColumnActivation = organismColumnActivation;
        // Must follow the field assignment above, since getLabelText reads the activation.
        setText(getLabelText());
        addActionListener(actionListener);
    }

    private String getLabelText() {
        return (organismColumnActivation.isOrganismColumnActive()) ?
                "Hide" : "Show";
    }

    public void execute() {
        mediator.activeOrganismColumn(organismColumnActivation);
    }

}
