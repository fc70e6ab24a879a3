/*
 * Shows TaxMapInfo records in a scrollable JTable backed by TaxMapInfoTableModel. Finished row
 * selections send the selected records to TaxMapFacade.selectClusterOnPPM, a double-click opens
 * the gene's default URL through the mediator, and the popup trigger shows the gene URL menu for
 * the row under the pointer. The cluster table given to updateValue feeds both URL lookups and is
 * null until that call.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TaxMapInfoTable extends JScrollPane implements ActionListener, MouseListener {

    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    private TaxMapModel taxMapModel;
    private JTable taxMapInfoTable;


    TaxMapInfoTable(MediatorImpl mediator, TaxMapModel taxMapModel) {
        this.mediator = mediator;
        this.taxMapModel = taxMapModel;
        init();
    }

    private void init() {
        taxMapInfoTable = new JTable(new TaxMapInfoTableModel(taxMapModel));

        taxMapInfoTable.addMouseListener(this);

        taxMapInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Skips intermediate events while a selection is being dragged, so only the final
                // selection is passed on.
                if(evt.getValueIsAdjusting()) return;
                int[] rows = taxMapInfoTable.getSelectedRows();
                TaxMapFacade.selectClusterOnPPM(getTaxMapInfoTableModel().getTaxMapInfoList(rows), mediator);
            }
        });
        setViewportView(taxMapInfoTable);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    void updateValue(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }


    private TaxMapInfoTableModel getTaxMapInfoTableModel() {
        return (TaxMapInfoTableModel)taxMapInfoTable.getModel();
    }

    List getTaxMapInfoList() {
        return getTaxMapInfoTableModel().getTaxMapInfoList();
    }

    void setTaxMapInfoList(List taxMapInfoList) {
        getTaxMapInfoTableModel().setTaxMapInfoList(taxMapInfoList);
    }




    /**
     * Shows nothing unless the event is the platform's popup trigger and lands on a row; the menu
     * lists the URL items built for that row's organism and locus tag.
     */
    private void showPopupMenu(MouseEvent evt) {
        if(!evt.isPopupTrigger()) return;

        Point pt = evt.getPoint();

        int row = taxMapInfoTable.rowAtPoint(pt);
        if(row == -1) return;

        JPopupMenu menu = new JPopupMenu();
        TaxMapInfo info = getTaxMapInfoTableModel().getTaxMapInfo(row);
        String organismCode = info.getOrganismCode();
        String refGeneID = GeneUtil.removeDomainNo(info.getLocusTag());
        List menuItemList = GeneUrlFacade.createUrlMenuList(this, mediator, clusterTbl, organismCode, refGeneID);

        if(!CollectionUtil.isNull(menuItemList)) {
            for(Iterator it = menuItemList.iterator(); it.hasNext();) {
                menu.add((JMenuItem)it.next());
            }
        }

        menu.show(taxMapInfoTable, evt.getX(), evt.getY());
    }

    public void mouseClicked(MouseEvent evt) {
        if(evt.getClickCount() == 2) {
            // Uses the selected row, which the first click of the double-click has already set.
            int row = taxMapInfoTable.getSelectedRow();
            TaxMapInfo info = getTaxMapInfoTableModel().getTaxMapInfo(row);

            String organismCode = info.getOrganismCode();
            String refGeneID = GeneUtil.removeDomainNo(info.getLocusTag());
            String defaultUrl = GeneUrlFacade.getDefaultUrl(clusterTbl, organismCode, refGeneID);

            mediator.viewUrl(defaultUrl);
        }
    }
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}

    /**
     * Popup trigger is checked on press outside Windows and on release on Windows, matching where
     * isPopupTrigger reports true.
     */
    public void mousePressed(MouseEvent evt) {
        if(!OS.isWindows()) {
            showPopupMenu(evt);
        }
    }

    public void mouseReleased(MouseEvent evt) {
        if(OS.isWindows()) {
            showPopupMenu(evt);
        }
    }

    /**
     * URL menu items are created with this table as their listener, so CommandImpl items run their
     * command here.
     */
    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource() instanceof CommandImpl) ((CommandImpl)evt.getSource()).execute();

    }
}
