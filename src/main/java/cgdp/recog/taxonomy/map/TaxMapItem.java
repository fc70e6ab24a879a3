/*
 * A menu item that opens the taxonomy mapping result dialog through the mediator for a fixed set
 * of organism codes given when it is built.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TaxMapItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	/** 対象となるOrganismComponentのCodeSet。*/
	private Set mappingOrganismCodeSet;
		
	/** Constructor */
	public TaxMapItem(ActionListener al, MediatorImpl mediator, Set mappingOrganismCodeSet) {
		super("Show Taxonomy Mapping Result...");
		try{
			// The icon is loaded from application resources; any failure is swallowed, so the item
			// still shows its text without an icon.
			this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/show_tax_map.png")));
		} catch (Exception ex){
			//Iconが作れなくても何もしない
		}
		
		this.mediator = mediator;
		this.mappingOrganismCodeSet = mappingOrganismCodeSet;
		// The given listener gets the click and is expected to call execute on this CommandImpl.
		addActionListener(al);
	}
	
	//CommandImpl
	public void execute() {
		// Passes along the code set received in the constructor.
		this.mediator.showTaxMapDialog(mappingOrganismCodeSet);
	}
}
