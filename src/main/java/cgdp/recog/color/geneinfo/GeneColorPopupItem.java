/*
 * Popup-menu form of the coloring dialog command that can carry a set of organism codes. Unlike
 * GeneColorItem, it neither registers with the mediator nor starts disabled. The two constructors
 * differ only in whether the given set or null is stored, and execute() passes that value straight
 * to showGeneInfoColorDialog. The no-set form therefore makes the same call as the main menu item.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class GeneColorPopupItem  extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private Set organismCodeSet = new HashSet();
    
    public GeneColorPopupItem(ActionListener listener
            ,MediatorImpl mediator
            ,Set organismCodeSet){
        super("Color genes by properties...");
        // Any failure loading the icon is swallowed, leaving a text-only item.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup","images/gradation.png")
                ));
        } catch (Exception e) {
        }
        this.mediator = mediator;
        this.organismCodeSet = organismCodeSet;
        addActionListener(listener);
    }
    public GeneColorPopupItem(ActionListener listener
            ,MediatorImpl mediator
            ){
        super("Color genes by properties...");
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup","images/gradation.png")
                ));
        } catch (Exception e) {
        }
        this.mediator = mediator;
        // Null replaces the empty default, so the dialog gets the same argument that GeneColorItem
        // sends.
        this.organismCodeSet = null;
        addActionListener(listener);
    }

    public void execute(){
        mediator.showGeneInfoColorDialog(organismCodeSet);
        
    }
}
