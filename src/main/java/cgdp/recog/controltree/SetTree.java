/*
 * Builds the set tree from five section controllers for gene sets, cluster sets, their
 * combinations and organism sets, each registered with its own title node and given the parent
 * frame and the mediator. Refresh calls reach a section through its stored title node.
 * setClusterTbl hands the table to four of the controllers and then updates the whole tree, and
 * only clicks under the organism set title are forwarded to a controller.
 */
package cgdp.recog.controltree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismSetTreeController;
import cgdp.recog.set.cluster.ClusterSetCombinationTreeController;
import cgdp.recog.set.cluster.ClusterSetTreeController;
import cgdp.recog.set.gene.GeneSetCombinationTreeController;
import cgdp.recog.set.gene.GeneSetTreeController;

import java.awt.Frame;
import java.util.List;

/**
 * The set tree: gene sets, cluster sets, their combinations and organism sets.
 */
public class SetTree extends AbstractControlTree {

	private GeneSetTreeController geneSetController;
	private GeneSetCombinationTreeController geneSetCombinationController;
	private ClusterSetTreeController clusterSetController;
	private ClusterSetCombinationTreeController clusterSetCombinationController;
	private OrganismSetTreeController organismSetController;

	private ControlTitleNode geneSetNode;
	private ControlTitleNode geneSetCombinationNode;
	private ControlTitleNode clusterSetNode;
	private ControlTitleNode clusterSetCombinationNode;
	private ControlTitleNode organismSetNode;

	/**
	 * The parent frame goes to every controller, while the mediator also goes to the superclass.
	 */
	public SetTree(Frame parent, MediatorImpl mediator) {
		super(mediator);
		geneSetController = new GeneSetTreeController(parent, mediator);
		geneSetCombinationController = new GeneSetCombinationTreeController(parent, mediator);
		clusterSetController = new ClusterSetTreeController(parent, mediator);
		clusterSetCombinationController = new ClusterSetCombinationTreeController(parent, mediator);
		organismSetController = new OrganismSetTreeController(parent, mediator);

		// The returned title nodes are kept so that each update method and actionAfterClick can
		// address one section by identity.
		geneSetNode = addTitle("Gene Set", ControlTitleType.GENE_SET, geneSetController);
		geneSetCombinationNode = addTitle("Gene Set Combination",
				ControlTitleType.GENE_SET_COMBINATION, geneSetCombinationController);
		clusterSetNode = addTitle("Cluster Set", ControlTitleType.CLUSTER_SET, clusterSetController);
		clusterSetCombinationNode = addTitle("Cluster Set Combination",
				ControlTitleType.CLUSTER_SET_COMBINATION, clusterSetCombinationController);
		organismSetNode = addTitle("Organism Set", ControlTitleType.ORGANISM_SET, organismSetController);
	}

	/**
	 * The table goes to the gene set combination, cluster set, cluster set combination and
	 * organism set controllers; updateAllTree runs only after all four hold it.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		geneSetCombinationController.setClusterTbl(clusterTbl);
		clusterSetController.setClusterTbl(clusterTbl);
		clusterSetCombinationController.setClusterTbl(clusterTbl);
		organismSetController.setClusterTbl(clusterTbl);
		updateAllTree();
	}

	public void updateGeneSetTree() {
		updateTree(geneSetNode);
	}

	public void updateGeneSetCombinationTree() {
		updateTree(geneSetCombinationNode);
	}

	public void updateClusterSetTree() {
		updateTree(clusterSetNode);
	}

	public void updateClusterSetCombinationTree() {
		updateTree(clusterSetCombinationNode);
	}

	public void updateOrganismSetTree() {
		updateTree(organismSetNode);
	}

	/**
	 * Matched by reference against the stored organism set title; clicks under other titles do
	 * nothing here.
	 */
	void actionAfterClick(ControlTitleNode titleNode, List nodeList) {
		if (titleNode == organismSetNode) {
			organismSetController.actionAfterClick(nodeList);
		}
	}
}
