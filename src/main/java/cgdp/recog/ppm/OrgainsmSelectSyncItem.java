/*
 * Check box menu item that turns synchronized organism selection on or off through the mediator;
 * its initial tick comes from the constructor.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class OrgainsmSelectSyncItem extends JCheckBoxMenuItem implements CommandImpl{
    private MediatorImpl mediator;

    public OrgainsmSelectSyncItem(ActionListener actionListener,
                                  MediatorImpl mediator,
                                  boolean isSelect){
        super("Synchronize Select Organism");
        this.mediator = mediator;
        addActionListener(actionListener);
        setSelected(isSelect);
    }

    public void execute() {
        // JCheckBoxMenuItem flips its state before notifying listeners, so this sends the state
        // after the click.
        mediator.setSyncOrganismSelect(isSelected());
    }
}
