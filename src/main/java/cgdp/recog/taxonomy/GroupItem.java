package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Puts the selected organisms into the ingroup (type 2) or the outgroup (type 1) of the next
 * clustering, or takes them out of both (type 0).
 */
public class GroupItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	/** organism code to its TaxonomyTreeNode */
	private Map selectedNodeMap;
	/**
	 * 0, 1 or 2 as in the class comment; it is passed unchanged to the mediator.
	 */
	private int type;

	public GroupItem(ActionListener listener, MediatorImpl mediator, Map selectedNodeMap,
			String title, int type) {
		super(title);
		this.mediator = mediator;
		// Held by reference, so execute uses the map's contents at click time.
		this.selectedNodeMap = selectedNodeMap;
		this.type = type;
		addActionListener(listener);
	}

	public void execute() {
		mediator.setGroup(selectedNodeMap, type);
	}
}
