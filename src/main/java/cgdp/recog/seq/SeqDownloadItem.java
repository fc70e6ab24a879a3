/*
 * A menu item that, when run as a command, asks the mediator to open the sequence download dialog
 * with the clusters and gene information it was given. With the three-argument constructor
 * geneInfoC stays null, and that null is passed on to the dialog.
 */
package cgdp.recog.seq;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SeqDownloadItem extends JMenuItem implements CommandImpl {
    
	private MediatorImpl mediator;
	private Collection clusterC;
    private Collection geneInfoC;
    
    public SeqDownloadItem(ActionListener listener, MediatorImpl mediator_, Collection clusterC_) {
        super("Download sequence...");
        this.addActionListener(listener);
        this.mediator = mediator_;
        this.clusterC =  clusterC_;
    }
    
    public SeqDownloadItem(ActionListener listener, MediatorImpl mediator_, Collection clusterC_, Collection geneInfoC_) {
        super("Download Sequence...");
        this.addActionListener(listener);
        this.mediator = mediator_;
        this.clusterC =  clusterC_;
        this.geneInfoC = geneInfoC_;
    }

	/* 
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
        // Passes the stored collections as they are; this item never checks or changes them.
        mediator.showSeqDownloadDialog(clusterC, geneInfoC);
	}

}
