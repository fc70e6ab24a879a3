package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Like {@link GroupItem}, but of the selected organisms only one representative of each taxon
 * of the rank chosen in the rank panel is grouped.
 */
public class AutoGroupItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Map selectedNodeMap;
	private int type;

	public AutoGroupItem(ActionListener listener, MediatorImpl mediator, Map selectedNodeMap,
			String title, int type) {
		super(title);
		this.mediator = mediator;
		// The map is held by reference, so execute passes its contents at click time, together
		// with type, to the mediator.
		this.selectedNodeMap = selectedNodeMap;
		this.type = type;
		addActionListener(listener);
	}

	public void execute() {
		mediator.setAutoGroup(selectedNodeMap, type);
	}
}
