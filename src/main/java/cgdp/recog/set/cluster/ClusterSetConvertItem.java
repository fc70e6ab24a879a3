/*
 * Menu item that passes the chosen gene sets to the mediator, which opens the dialog for
 * converting them into a cluster set. The item itself performs no conversion.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class ClusterSetConvertItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private Collection geneSetC;
    
    public ClusterSetConvertItem( ActionListener l, MediatorImpl mediator, Collection geneSetC) {
        super( "Convert cluster set..."); //$NON-NLS-1$
        this.mediator = mediator;
        this.geneSetC = geneSetC;
        addActionListener( l);
    }
    
    public void execute() {
        mediator.showClusterSetConvertDialog( geneSetC);
    }
}
