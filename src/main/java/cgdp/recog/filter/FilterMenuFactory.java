package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Builds the taxonomy filter menu of selected organisms (organism columns, organism sets, the
 * filter tree).
 */
public class FilterMenuFactory {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private FilterMenuFactory() {
    }

    /**
     * Adds a "Taxonomy Filter" menu that puts the organisms into an All, Any or None condition,
     * adds them to an existing Any condition, or takes them out of every condition.
     *
     * @param name name of the selection, the default name of a new Any condition
     * @param organismCodeSet the selected organisms
     * @param organismNameMap organism code to organism name
     */
    public static void createTaxonomyMenu(ActionListener listener, MediatorImpl mediator,
            ClusterTbl clusterTbl, String name, Set organismCodeSet, Map organismNameMap,
            JPopupMenu popupMenu) {
        JMenu menu = new JMenu("Taxonomy Filter");
        // The menu is always added but stays disabled when the organism set is null or empty.
        menu.setEnabled(organismCodeSet != null && !organismCodeSet.isEmpty());
        menu.add(new StatusItem(listener, mediator, organismNameMap, "All (include all)",
                TaxFilterCondition.ALL));
        // A null selection name becomes the empty string, so the Any item always carries a default
        // name.
        menu.add(new StatusItem(listener, mediator, organismNameMap, "Any (include any)...",
                TaxFilterCondition.ANY, name == null ? "" : name));
        menu.add(new StatusItem(listener, mediator, organismNameMap, "None (exclude all)",
                TaxFilterCondition.NONE));
        FilterFacade facade = FilterFacade.getInstance();
        // The submenu appears only when Any conditions exist. Each of its items carries a
        // condition id, so the organisms go into that condition rather than a new one.
        if (!facade.getAnyConditionList().isEmpty()) {
            JMenu addMenu = new JMenu("Add to Any condition");
            for (Iterator it = facade.getAnyConditionList().iterator(); it.hasNext();) {
                TaxFilterCondition condition = (TaxFilterCondition) it.next();
                addMenu.add(new StatusItem(listener, mediator, organismNameMap,
                        FilterConditionLabel.getNodeLabel(condition, clusterTbl),
                        TaxFilterCondition.ANY, condition.getId()));
            }
            menu.add(addMenu);
        }
        menu.addSeparator();
        // Cancel follows a separator so that it stands apart from the items that add organisms.
        menu.add(new StatusItem(listener, mediator, organismNameMap, "Cancel (remove from filters)",
                TaxFilterCondition.CANCEL));
        popupMenu.add(menu);
    }
}
