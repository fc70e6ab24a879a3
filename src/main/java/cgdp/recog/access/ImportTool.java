/*
 * Toolbar button that opens the import pull-down menu and, when pressed directly, repeats the last
 * import. It builds an ImportMenuManager, hands its entries to the PullDownMenuButton and
 * registers itself with the mediator.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.PullDownMenuButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class ImportTool extends PullDownMenuButton implements CommandImpl {

	private MediatorImpl mediator;
	
	private ImportMenuManager importMenuManager;
	
	public ImportTool(ActionListener al, MediatorImpl mediator) {
		setToolTipText("Import");
		setMargin(new Insets(2, 2, 2, 2));
		try { 
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/import.png")));
		} catch(Exception ex) {
			// If the icon resource cannot be loaded, a text label is shown instead.
			setText("0");
		}
		
		this.mediator = mediator;
		this.mediator.register(this);
		addActionListener(al);
		importMenuManager = new ImportMenuManager(mediator);
		setMenuList(importMenuManager.getMenuList());
	}
	
	public void setClusterTbl(ClusterTbl clusterTbl) {
		importMenuManager.setClusterTbl(clusterTbl);
	}
	
	public void execute() {
		
		ImportMenuManager.ImportSubItem item = importMenuManager.getLastSelectItem();
		// The last item is repeated only while it is still enabled; otherwise the call falls back
		// to import type 1 with no location, the same type as the first menu entry.
		if(item != null && item.isEnabled()) {
			item.execute();
		} else {
			mediator.importer(1, null);
		}
		
		
	}

}
