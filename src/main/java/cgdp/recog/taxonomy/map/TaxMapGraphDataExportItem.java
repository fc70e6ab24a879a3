/*
 * Menu item labelled "Save Data..." that acts as a command passing the current model, cluster
 * table and info title, together with the parent component, to TaxMapFacade.exportGraphData.
 * updateValue replaces those three values, so a later execute exports whatever was set last. The
 * listener given at construction receives the item's action events.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class TaxMapGraphDataExportItem extends JMenuItem implements CommandImpl
{
	private Component parent;
	private TaxMapModel taxMapModel;
	private ClusterTbl clusterTbl;
	private AbstractInfoTitle infoTitle;
	
	TaxMapGraphDataExportItem(ActionListener l, Component parent, TaxMapModel taxMapModel, ClusterTbl clusterTbl, AbstractInfoTitle infoTitle)
	{
		super("Save Data...");
		this.parent = parent;
		this.taxMapModel = taxMapModel;
		this.clusterTbl = clusterTbl;
		this.infoTitle = infoTitle;
		addActionListener(l);
	}
	void updateValue(TaxMapModel taxMapModel, ClusterTbl clusterTbl, AbstractInfoTitle infoTitle)
	{
		this.taxMapModel = taxMapModel;
		this.clusterTbl = clusterTbl;
		this.infoTitle = infoTitle;
	}
	public void execute()
	{
		TaxMapFacade.exportGraphData(parent, taxMapModel, clusterTbl, infoTitle);
	}
}
