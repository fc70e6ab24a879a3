/*
 * A Venn popup item whose label comes from VennFacade for the model. When run, it collects the
 * elements of all the given selected areas from the cluster table and opens the info list dialog
 * for them, using the same lookup as the Save Data item.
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

class VennInfoListItem extends JMenuItem implements CommandImpl {

	private Component parent;

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	private VennModel vennModel;

	private Set elementSetSetSet;

	VennInfoListItem(ActionListener listener, MediatorImpl mediator,
			ClusterTbl clusterTbl, Component parent, Set elementSetSetSet,
			VennModel vennModel) {
		// The label is computed once, from the model's state when the popup is built.
		super(VennFacade.getInfoListButtonLabel(vennModel));
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.vennModel = vennModel;
		this.elementSetSetSet = elementSetSetSet;
		addActionListener(listener);
	}

	public void execute() {
		List elementList = vennModel.getElementListByAlllElementSetSet(
				elementSetSetSet, clusterTbl);
		VennFacade
				.showInfoListDialog(parent, mediator, clusterTbl, vennModel,
						elementList);
	}

}
