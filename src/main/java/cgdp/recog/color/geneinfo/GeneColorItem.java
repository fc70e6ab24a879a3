/*
 * Main-menu command "Color genes by properties..." that opens the gene-info coloring dialog with a
 * null organism code set. It registers itself with the mediator and starts disabled, so it stays
 * unusable until something enables it.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class GeneColorItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    public GeneColorItem(ActionListener listener,MediatorImpl mediator){
        super("Color genes by properties...");
        try {
            // Any failure loading the icon is swallowed, leaving a text-only item.
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup","images/gradation.png")
                ));
        } catch (Exception e) {
        }
        this.mediator = mediator;
        this.mediator.register(this);
        setEnabled(false);
        addActionListener(listener);
    }

    public void execute(){
        mediator.showGeneInfoColorDialog(null);
        
    }
}
