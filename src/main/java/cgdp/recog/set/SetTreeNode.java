/*
 * Builds a tree node labelled with the set's name, with one child per element returned by
 * AbstractElementSetFacade.getElementList. Children are GeneInfoTreeNode for gene sets and
 * ClusterTreeNode for all other sets.
 */
package cgdp.recog.set;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.set.cluster.ClusterTreeNode;
import cgdp.recog.set.gene.GeneInfoTreeNode;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a set, with one child per gene or cluster of the set.
 */
public class SetTreeNode extends DefaultMutableTreeNode {

    private AbstractElementSet elementSet;

    public SetTreeNode(AbstractElementSet elementSet) {
        super(elementSet.getName());
        this.elementSet = elementSet;
        Iterator i = AbstractElementSetFacade.getElementList(elementSet).iterator();
        while (i.hasNext()) {
            Object element = i.next();
            // Any set that is not a gene set has its elements cast to Cluster.
            if (elementSet.isGeneSet()) {
                add(new GeneInfoTreeNode((GeneInfo) element));
            } else {
                add(new ClusterTreeNode((Cluster) element));
            }
        }
    }

    public AbstractElementSet getElementSet() {
        return elementSet;
    }
}
