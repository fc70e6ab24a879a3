/*
 * Toolbar button whose execute asks the mediator to run DomClust clustering. When the icon
 * resource cannot be loaded, any exception is caught and the button shows its tooltip text as a
 * label instead. It is not registered with the mediator, so it stays enabled.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Toolbar button of Run &gt; DomClust.
 */
public class DomClustTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;

    public DomClustTool(ActionListener listener, MediatorImpl mediator) {
        setToolTipText("Ortholog Clustering (DomClust)");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/domclust.png")));
        } catch (Exception e) {
            setText("Ortholog Clustering (DomClust)");
        }
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.domClust();
    }
}
