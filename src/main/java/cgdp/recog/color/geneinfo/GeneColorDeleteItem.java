/*
 * A "Delete" menu item whose execute() asks the mediator to remove gene coloring. Unlike the
 * Cancel item it carries no organism codes, so the mediator alone decides what is removed.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneColorDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    public GeneColorDeleteItem(ActionListener listener,MediatorImpl mediator){
        super("Delete");
        this.mediator = mediator;
        addActionListener(listener);
    }

    public void execute(){
        mediator.removeGeneColor();
        
    }
}
