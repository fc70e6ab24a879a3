/*
 * Shows only nodes that have mappings. It first makes all nodes visible, then clears score
 * filtering, then hides nodes absent from the model's rank name set. Finally it notifies observers
 * that the tree structure changed.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

// 系統分類樹マップ用JMenuItem
// ボードノードのみ表示するメニュー
class TaxMapShowMappingNodeItem extends JMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowMappingNodeItem(ActionListener listener, TaxMapModel taxMapModel) {
        super("Show mapping nodes only");
        addActionListener(listener);
        this.taxMapModel = taxMapModel;
    }

    public void execute() {
        // Everything is made visible first, so visibility left over from earlier filters or
        // double-click toggles does not carry into the result.
        TaxMapFacade.showAllNode((DisplayTaxonomyTreeNode)taxMapModel.getRootNode());
        // The rank name set is the reference for hideNoMappingNode: nodes whose names are not in
        // it are hidden.
        Set nodeSet = taxMapModel.getRankNameSet();
        taxMapModel.setEnableScoreFilter(false);
        TaxMapFacade.hideNoMappingNode((DisplayTaxonomyTreeNode)taxMapModel.getRootNode(), nodeSet);
        TaxTreeStructureChangeEvent taxTreeStructureChangeEvent = new TaxTreeStructureChangeEvent(this);
        taxMapModel.nodifyObservers(taxTreeStructureChangeEvent);
    }
}
