/*
 * Menu item with two modes chosen by the constructor. Without a collection it releases every
 * merged cluster and is labelled for that; with a collection it releases only the given ones.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class MergeClusterReleaseItem extends JMenuItem implements CommandImpl{
    private MediatorImpl mediator;
    /**
     * Stays null when the two-argument constructor is used, which selects the release-all path.
     */
    private Collection multiClusterC;

    public MergeClusterReleaseItem(ActionListener actionListener,
                                   MediatorImpl mediator){
        super("Release all merge clusters");
        this.mediator = mediator;
        addActionListener(actionListener);
    }

    public MergeClusterReleaseItem(ActionListener actionListener,
                                   MediatorImpl mediator,
                                   Collection multiClusterC){
        super("Release merge cluster");
        this.mediator = mediator;
        this.multiClusterC = multiClusterC;
        addActionListener(actionListener);
    }

    public void execute() {
        // CollectionUtil.isNull picks the mode, so a null collection means release all.
        if(CollectionUtil.isNull(multiClusterC)){
            mediator.releaseAllMergeCluster();
        }
        else{
            mediator.releaseMergeCluster(multiClusterC);
        }
    }
}
