package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenu;

/**
 * File &gt; Export: the export entries of ExportMenuManager; the mediator enables it while a
 * cluster file is open.
 */
public class ExportMenu extends JMenu {

    /**
     * The listener argument is not used here; every entry comes from ExportMenuManager.
     */
    public ExportMenu(ActionListener listener, MediatorImpl mediator) {
        super("Export");
        for (Iterator it = new ExportMenuManager(mediator).getMenuList().iterator(); it.hasNext();) {
            // Each entry in the manager's list must be a Component, or this cast throws
            // ClassCastException.
            add((Component) it.next());
        }
        mediator.register(this);
        // Starts disabled until the mediator, registered just above, enables it.
        setEnabled(false);
    }
}
