package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * File &gt; Save to Server: registers the open DomClust result in its server project.
 */
public class DomClustSaveServerItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public DomClustSaveServerItem(ActionListener listener, MediatorImpl mediator) {
        super("Save to Server...");
        addActionListener(listener);
        this.mediator = mediator;
        // The mediator enables it while a cluster file of a server project is open.
        mediator.register(this);
        // Starts disabled, so it cannot be chosen until the mediator has enabled it for a
        // server-project cluster file.
        setEnabled(false);
    }

    public void execute() {
        mediator.uploadDomClust();
    }
}
