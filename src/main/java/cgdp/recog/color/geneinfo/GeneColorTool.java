/*
 * Toolbar button that asks the shared mediator to open the gene-info coloring dialog. It registers
 * itself with the mediator when built and starts disabled until other code enables it. Clicks go
 * to the supplied ActionListener, and execute is its CommandImpl entry point.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GeneColorTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    public GeneColorTool(ActionListener actionListener,
            MediatorImpl mediator) {
        super();

        setToolTipText("Color genes by properties");
        setMargin(new Insets(2, 2, 2, 2));
        try {
	        Icon icon =
	            new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/gradation.png"));
	        setIcon(icon);
        } catch (Exception e) {
        	// If loading the icon throws, a short text label is shown instead.
        	setText("0");
        }
        
        this.mediator = mediator;
        this.mediator.register(this);

        setEnabled(false);

        this.addActionListener(actionListener);
    }

    public void execute() {

        mediator.showGeneInfoColorDialog(null);

    }

}
