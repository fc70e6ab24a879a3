package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JMenu;

/**
 * File &gt; Import: the import entries of ImportMenuManager.
 */
public class ImportMenu extends JMenu {

    private ImportMenuManager importMenuManager;

    public ImportMenu(MediatorImpl mediator) {
        super("Import");
        // Kept so that setClusterTbl reaches the same manager whose entries are added below.
        importMenuManager = new ImportMenuManager(mediator);
        for (Iterator it = importMenuManager.getMenuList().iterator(); it.hasNext();) {
            add((Component) it.next());
        }
        // Unlike ExportMenu, this menu is left enabled when created.
        mediator.register(this);
    }

    /**
     * The entries that need a cluster table are enabled only with one.
     */
    public void setClusterTbl(ClusterTbl clusterTbl) {
        importMenuManager.setClusterTbl(clusterTbl);
    }
}
