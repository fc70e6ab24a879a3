/*
 * A check-box menu item for showing gene property colors. execute() sends the box's current
 * selected state to the mediator's updateForGeneColor.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class GeneColorShowItem extends JCheckBoxMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    
    public GeneColorShowItem(ActionListener listener,
            MediatorImpl mediator,
            boolean selected
            ){
        super("Show color genes by properties");
        // The initial check state comes from the caller, so the box starts in whatever state it is
        // given.
        setSelected(selected);
        addActionListener(listener);
        this.mediator = mediator;
    }
    /* (non-Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        mediator.updateForGeneColor(isSelected());
    }
}
