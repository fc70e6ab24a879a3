/*
 * Builds the PPM control tree from five section controllers, each registered with its own title
 * node, and routes the program's refresh calls to the matching title. All controllers share the
 * mediator, and setClusterTbl gives each the same cluster table before the whole tree is updated.
 * Clicks are forwarded only for the organism column section, and a transfer handler lets a filter
 * condition node be dragged out of the tree as a MOVE.
 */
package cgdp.recog.controltree;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorTreeController;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterTreeController;
import cgdp.recog.pattern.PatternTreeController;
import cgdp.recog.ppm.OrganismColumnTreeController;
import cgdp.recog.sort.SortTreeController;

import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The control tree: organism columns, filters, sort, colours and patterns of the PPM. A filter
 * condition node can be dragged onto the trash to remove the condition.
 */
public class ControlTree extends AbstractControlTree {

	private OrganismColumnTreeController organismColumnController;
	private FilterTreeController filterController;
	private SortTreeController sortController;
	private ColorTreeController colorController;
	private PatternTreeController patternController;

	private ControlTitleNode organismColumnNode;
	private ControlTitleNode filterNode;
	private ControlTitleNode sortNode;
	private ControlTitleNode colorNode;
	private ControlTitleNode patternNode;

	/**
	 * The controllers are created before any addTitle call because each title is registered
	 * together with its controller.
	 */
	public ControlTree(MediatorImpl mediator) {
		super(mediator);
		organismColumnController = new OrganismColumnTreeController(mediator);
		filterController = new FilterTreeController(mediator);
		sortController = new SortTreeController(mediator);
		colorController = new ColorTreeController(mediator);
		patternController = new PatternTreeController(mediator);

		// The returned title nodes are kept so that the update methods and actionAfterClick can
		// find each section by identity.
		organismColumnNode = addTitle("Organism Column", ControlTitleType.ORGANISM_COLUMN, organismColumnController);
		filterNode = addTitle("Filter", ControlTitleType.FILTER, filterController);
		sortNode = addTitle("Sort", ControlTitleType.SORT, sortController);
		colorNode = addTitle("Color", ControlTitleType.COLOR, colorController);
		patternNode = addTitle("Pattern", ControlTitleType.PATTERN, patternController);

		// Drag gestures start only with drag enabled; the handler installed next decides which
		// node, if any, yields data.
		setDragEnabled(true);
		setTransferHandler(new FilterConditionTransferHandler());
	}

	/**
	 * @return a title node for the nodes that a controller puts under its title
	 */
	public static ControlTitleNode createControlTitleNode(String name, int controlTitleType) {
		return new ControlTitleNode(name, controlTitleType);
	}

	/**
	 * Every controller gets the new table before updateAllTree runs, so no section is rebuilt
	 * against the previous table.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		organismColumnController.setClusterTbl(clusterTbl);
		filterController.setClusterTbl(clusterTbl);
		sortController.setClusterTbl(clusterTbl);
		colorController.setClusterTbl(clusterTbl);
		patternController.setClusterTbl(clusterTbl);
		updateAllTree();
	}

	public void updateOrganismColumnTree() {
		updateTree(organismColumnNode);
	}

	public void updateFilterTree() {
		updateTree(filterNode);
	}

	public void updateSortTree() {
		updateTree(sortNode);
	}

	public void updateColorTree() {
		updateTree(colorNode);
	}

	public void updatePatternTree() {
		updateTree(patternNode);
	}

	/**
	 * Selects the node of the taxonomy filter condition just set.
	 */
	public void updateSelection(int decision, long conditionId) {
		filterController.updateSelection(this, decision, conditionId);
	}

	/**
	 * Selects the organism columns of the given organism codes.
	 */
	public void setSelectOrganismColumn(Set organismCodeSet) {
		organismColumnController.setSelectOrganismColumn(this, organismColumnNode, organismCodeSet);
	}

	/**
	 * Compares by reference with the stored title node; clicks under any other title are ignored
	 * here.
	 */
	void actionAfterClick(ControlTitleNode titleNode, List nodeList) {
		if (titleNode == organismColumnNode) {
			organismColumnController.actionAfterClick(nodeList);
		}
	}

	/**
	 * Drags the filter condition of the selected condition node (a node with organism children
	 * whose activation is itself Transferable).
	 */
	private static class FilterConditionTransferHandler extends TransferHandler {

		/**
		 * Only MOVE is offered, so a drop target cannot take a copy of a condition out of the
		 * tree.
		 */
		public int getSourceActions(JComponent c) {
			return MOVE;
		}

		/**
		 * Returning null cancels the drag. That happens with no selection, with a node that holds
		 * no filter activation, with a leaf, or when the activation is not itself Transferable.
		 * Example: a condition node with two organism children whose activation implements
		 * Transferable is dragged as that activation object.
		 */
		protected Transferable createTransferable(JComponent c) {
			TreePath path = ((ControlTree) c).getSelectionPath();
			if (path == null) {
				return null;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (!(node instanceof FilterActivationHolder) || node.isLeaf()) {
				return null;
			}
			FilterActivation activation = ((FilterActivationHolder) node).getFilterActivation();
			return activation instanceof Transferable ? (Transferable) activation : null;
		}
	}
}
