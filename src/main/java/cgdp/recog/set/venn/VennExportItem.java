/*
 * A "Save Data..." Venn item that gathers the elements belonging to all the given selected areas
 * from the cluster table. It passes them to the mediator's export together with the model's set
 * type.
 */
package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;

class VennExportItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	private Component parent;

	private VennModel vennModel;

	private Set elementSetSetSet;

	/**
	 * clusterTbl and the selection are the values the panel held when the popup was built, not the
	 * values current when the item runs.
	 */
	VennExportItem(ActionListener listener, MediatorImpl mediator,
			ClusterTbl clusterTbl, Component parent, Set elementSetSetSet,
			VennModel vennModel) {
		super("Save Data...");
		this.mediator = mediator;
		this.parent = parent;
		this.clusterTbl = clusterTbl;
		this.vennModel = vennModel;
		this.elementSetSetSet = elementSetSetSet;
		addActionListener(listener);
	}

	public void execute() {
		List elementList = vennModel.getElementListByAlllElementSetSet(
				elementSetSetSet, clusterTbl);
		mediator.export(vennModel.getSetType(), elementList);
	}
}
