/*
 * Selects the clusters whose genes match a set of gene sets and registers them into a cluster set
 * on a worker thread. execute builds each gene set's element list and turns it into a set of
 * organism-code/locus-tag keys. It then tests every cluster in clusterList against that set with
 * isMatch and collects each match once in targetClusterList. In a second progress phase,
 * ClusterSetRegister writes the collected clusters. done() reads targetClusterList to either
 * report that nothing matched or refresh the cluster set tree.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.MultiType;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterSetConverter extends AbstractThreadProcess {

    private Component parent;
    
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    
    private Collection geneSetC;
    private List clusterList;
    private ClusterSet clusterSet;
    
    /**
     * Match mode passed to MultiType.isAll: "all" requires every gene of a cluster to be in the
     * gene set, otherwise one shared gene is enough; the constructor always overwrites the
     * default.
     */
    private int matchCond = 6;
    
    private List targetClusterList = new ArrayList();

    public ClusterSetConverter( Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, 
            Collection geneSetC, List clusterList, ClusterSet clusterSet, int matchCond) {
        this.parent = parent;
        
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        
        this.geneSetC = geneSetC;
        this.clusterList = clusterList;
        this.clusterSet = clusterSet;
        this.matchCond = matchCond;
    }

    public void execute(ProgressImpl progress) {
        // The count is raised inside the inner loop, once for each cluster and each gene set.
        progress.setTotal( clusterList.size() );
        
        Map setListMap = GeneSetFacade.createSetElementListMap( geneSetC);
        Collection genericElementListC = setListMap.values();
        Iterator i0 = genericElementListC.iterator();
        while (i0.hasNext() ) {
            Collection genericElementList = (Collection)i0.next();
            Set locusTagSet = GeneInfoUtil.createOrganismCodeLocusTagSet( genericElementList);
            Iterator i = clusterList.iterator();
            while (i.hasNext() ) {
                // Because registration comes after both loops, cancelling here means nothing
                // collected so far is registered.
                if ( progress.isCanceled()) {
                    return;
                }
                progress.increment();
                
                Cluster cluster = (Cluster)i.next();
                Set clusterGeneLocusSet = cluster.createOrganismLocusTagSet();
                
                // A cluster that matches several gene sets is added once.
                if ( isMatch(clusterGeneLocusSet, locusTagSet) && !targetClusterList.contains( cluster)) {
                    targetClusterList.add( cluster);
                }
            }
        }

        // Starts the second phase of the progress with a fresh total of 100 for the registration
        // step.
        progress.nextProc();
        progress.setTotal( 100);
        progress.setCount(0);
        progress.increment();
        // When no cluster matched, registration is skipped and done() reports that there is no
        // cluster.
        if ( CollectionUtil.isNull( targetClusterList)) {
            return;
        }
        ProcessImpl clusterSetRegister = new ClusterSetRegister( 
                parent, clusterSet, targetClusterList, clusterTbl);
        clusterSetRegister.execute( progress);
    }
    
    /**
     * Example: cluster {a,b} against gene set {a,c}: "all" mode gives false and "any" mode gives
     * true. A cluster with no genes matches in "all" mode (containsAll of an empty set) but not in
     * "any" mode.
     */
    private boolean isMatch( Set clusterGeneLocusSet, Set locusTagSet) {
        boolean match = true;
        if ( MultiType.isAll( matchCond)) {
            match = locusTagSet.containsAll( clusterGeneLocusSet);
        } else {
            boolean any = false;
            Iterator i = clusterGeneLocusSet.iterator();
            while (i.hasNext() ) {
                String locusTag = (String)i.next();
                if ( locusTagSet.contains( locusTag)) {
                    any = true;
                    break;
                }
            }
            match = any;
        }
        return match;
    }
    
    /**
     * After a cancel nothing is shown. An empty result gives a message, otherwise the cluster set
     * tree is refreshed.
     */
    public void done() {
        if ( isCancel()) {
            return;
        }
        if ( CollectionUtil.isNull( targetClusterList)) {
            MessageManager.showMessage( parent, "There is no cluster."); //$NON-NLS-1$
            return;
        }
        mediator.updateClusterSetTree();
    }
}
