package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Run &gt; DomClust: clusters the genes of the ingroup and outgroup organisms on the server.
 */
public class DomClustItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public DomClustItem(ActionListener listener, MediatorImpl mediator) {
        super("Ortholog Clustering (DomClust)...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * Runs the mediator's DomClust without a condition; DomClustReExecuter passes a stored
     * condition to the same mediator instead.
     */
    public void execute() {
        mediator.domClust();
    }
}
