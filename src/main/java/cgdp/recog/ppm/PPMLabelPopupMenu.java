package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * The "PPM Label" submenu of the label-area popup: the table's label conditions, the selected
 * one checked, and the homology label switch.
 */
public class PPMLabelPopupMenu extends JMenu {

    public PPMLabelPopupMenu(ActionListener listener, MediatorImpl mediator, ClusterTbl clusterTbl) {
        super("PPM Label");
        // The ButtonGroup keeps at most one condition checked at a time.
        ButtonGroup group = new ButtonGroup();
        for (Iterator i = clusterTbl.getPpmLabelConditionList().iterator(); i.hasNext(); ) {
            PPMLabelCondition condition = (PPMLabelCondition) i.next();
            PPMLabelItem item = new PPMLabelItem(listener, mediator, condition);
            // The check follows the table's equality test, so an equal but distinct condition
            // object is still shown checked.
            item.setSelected(clusterTbl.equalsSelectedPPMLabelCondition(condition));
            group.add(item);
            add(item);
        }
        // Separates the label conditions from the homology display switch.
        addSeparator();
        add(new PPMLabelDisplayItem(listener, mediator));
    }
}
