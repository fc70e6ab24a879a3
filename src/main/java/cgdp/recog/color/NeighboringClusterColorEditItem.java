/*
 * A menu item labelled "Neighboring Cluster" that passes clicks to the supplied listener; execute
 * asks the mediator to open the neighboring-cluster dialog.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class NeighboringClusterColorEditItem extends JMenuItem implements CommandImpl{
	private MediatorImpl mediator;
    
    
    public NeighboringClusterColorEditItem(ActionListener l, MediatorImpl mediator){
    	setText("Neighboring Cluster");
		// If the icon cannot be loaded, the exception is ignored and the item is kept without an
		// icon.
		try{
			setIcon( 
					new ImageIcon(
							JLicenserTool.getResource(
									"cgdp.recog.startup.Startup", 
									"images/neighborclust.png" )));
		}catch (Exception e){}
        addActionListener(l);
        this.mediator = mediator;
    }

	
	public void execute() {
		mediator.showNeighboringClusterDialog();
	}
}
