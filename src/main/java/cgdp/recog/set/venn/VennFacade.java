/*
 * Static entry points for the Venn figure UI. They build the figure panel, choose the info-list
 * button label by set type, colour or uncolour a group of areas, and open the element info list
 * for chosen elements. Each area is passed in as its set of element sets.
 */
package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetType;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Entry to the Venn figure: the figure panel and the actions on its areas.
 */
public class VennFacade {

    /**
     * Only static methods; no instances.
     */
    private VennFacade() {
    }

    /**
     * @return the panel showing the model's figure
     */
    public static JPanel createFigurePanel(Component parent, MediatorImpl mediator,
            VennModel vennModel, ClusterTbl clusterTbl) {
        VennFigurePanel panel = new VennFigurePanel(parent, mediator, vennModel);
        panel.updateValue(clusterTbl);
        return panel;
    }

    public static String getInfoListButtonLabel(VennModel vennModel) {
        // Cluster sets get "Cluster List"; every other set type gets "Gene List".
        return SetType.isClusterSet(vennModel.getSetType()) ? "Cluster List" : "Gene List";
    }

    /**
     * Asks for a colour and gives it to the areas.
     */
    public static void setColor(Component parent, Set elementSetSetSet, VennModel vennModel) {
        if (elementSetSetSet.isEmpty()) {
            return;
        }
        // The colour of the first area from the iterator seeds the chooser, or red if that area
        // has none.
        Color color = vennModel.getColor((Set) elementSetSetSet.iterator().next());
        color = JColorChooser.showDialog(parent, "Color palette",
                color == null ? Color.red : color);
        // A null colour means the chooser was cancelled, and no area is changed.
        if (color == null) {
            return;
        }
        for (Iterator i = elementSetSetSet.iterator(); i.hasNext();) {
            vennModel.setColor((Set) i.next(), color);
        }
    }

    public static void removeColor(Set elementSetSetSet, VennModel vennModel) {
        for (Iterator i = elementSetSetSet.iterator(); i.hasNext();) {
            // A null colour removes each area's colour.
            vennModel.setColor((Set) i.next(), null);
        }
    }

    public static void showInfoListDialog(Component parent, MediatorImpl mediator,
            ClusterTbl clusterTbl, VennModel vennModel, List elementList) {
        AbstractElementSetFacade.showInfoListDialog(parent, mediator, clusterTbl,
                vennModel.getSetType(), elementList);
    }
}
