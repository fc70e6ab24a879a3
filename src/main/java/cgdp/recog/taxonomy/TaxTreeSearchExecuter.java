/*
 * Runs a taxonomy search as a background process. execute walks the tree from the given root and
 * collects each node the condition matches. done then either reports that nothing matched or asks
 * the mediator to select all the hits in both taxonomy trees. done reads the list that execute
 * fills, so it must come after execute.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Finds the taxonomy nodes that match a search and selects them in the taxonomy trees.
 */
public class TaxTreeSearchExecuter extends AbstractThreadProcess {

	private MediatorImpl mediator;
	private Component parent;
	private TaxSearchCondition condition;
	private TaxonomyTreeNode rootNode;
	private List resultList = new ArrayList();

	public TaxTreeSearchExecuter(MediatorImpl mediator, Component parent,
			TaxSearchCondition condition, TaxonomyTreeNode rootNode) {
		this.mediator = mediator;
		this.parent = parent;
		this.condition = condition;
		this.rootNode = rootNode;
	}

	public void execute(ProgressImpl progress) {
		// Preorder visits the root itself too, so the root can be a hit. Hits are kept in tree
		// order, each parent before its children.
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) e.nextElement();
			if (condition.isMatch(node)) {
				resultList.add(node);
			}
		}
	}

	public void done() {
		if (resultList.isEmpty()) {
			MessageManager.showMessage(parent, "No taxon matches \"" + condition.getKeyword()
					+ "\".");
			return;
		}
		mediator.selectTaxonomyTreePathBoth(resultList);
	}
}
