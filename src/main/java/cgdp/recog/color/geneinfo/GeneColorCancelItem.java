/*
 * A "Cancel" menu item that attaches the given listener for clicks. When run as a command, it
 * passes the organism code set it was built with to the mediator's cancelGeneInfoColor.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

public class GeneColorCancelItem extends JMenuItem implements CommandImpl{
    private MediatorImpl mediator;
    private Set organismCodeSet = new HashSet();
    
    public GeneColorCancelItem(ActionListener listener,
            MediatorImpl mediator,Set organismCodeSet){
        super("Cancel");
        this.mediator = mediator;
        // The caller's set reference replaces the empty default, so any later changes the caller
        // makes to that set are seen by execute().
        this.organismCodeSet = organismCodeSet;
        addActionListener(listener);
    }

    public void execute(){
        mediator.cancelGeneInfoColor(organismCodeSet);
    }
}
