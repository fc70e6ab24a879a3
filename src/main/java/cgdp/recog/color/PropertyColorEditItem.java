/*
 * A menu item for coloring genes by their properties; its clicks go to the supplied listener, and
 * execute opens the gene-information color dialog with a null argument.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class PropertyColorEditItem extends JMenuItem implements CommandImpl{
    private MediatorImpl mediator;
    
	public PropertyColorEditItem(ActionListener l, MediatorImpl mediator){
		super("Color genes by properties...");
        // An icon that fails to load is ignored, leaving a text-only item.
        try{
        	this.setIcon(new ImageIcon(JLicenserTool.getResource(
        			"cgdp.recog.startup.Startup", "images/gradation.png")));
        }catch(Exception e){}
		this.mediator = mediator;
		addActionListener(l);
	}

	
	public void execute() {
		mediator.showGeneInfoColorDialog(null);
	}
}
