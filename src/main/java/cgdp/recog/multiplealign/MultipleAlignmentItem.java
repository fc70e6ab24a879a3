/*
 * Menu item labelled "Multiple Alignment..." that keeps a mediator and a gene collection; when the
 * listener it is given calls execute, the collection goes to the mediator's multipleAlignment.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class MultipleAlignmentItem
    extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private Collection geneInfoC;

    public MultipleAlignmentItem(ActionListener listener, MediatorImpl mediator, Collection geneInfoC) {
        super("Multiple Alignment...");
        this.mediator = mediator;
        
        this.geneInfoC = geneInfoC;

        addActionListener(listener);
    }

    public void execute() {
        mediator.multipleAlignment(geneInfoC);
    }
}
