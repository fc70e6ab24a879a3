/*
 * Turns off score filtering and makes every node under the model's root visible. It then fires a
 * structure-change event so that observers such as the tree panel repaint.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

// 系統分類樹マップ用JMenuItem
// すべてのnonボードノード、ボードノードを表示するメニュー
class TaxMapShowAllNodeItem extends JMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowAllNodeItem(ActionListener listener, TaxMapModel taxMapModel) {
        super("Show all nodes");
        addActionListener(listener);
        this.taxMapModel = taxMapModel;
    }

    public void execute() {
        // The filter flag is cleared so that the model's filtering state matches a tree in which
        // every node is shown again.
        taxMapModel.setEnableScoreFilter(false);
        // The cast requires the root to be a DisplayTaxonomyTreeNode; any other node type fails
        // here with ClassCastException.
        TaxMapFacade.showAllNode((DisplayTaxonomyTreeNode)taxMapModel.getRootNode());
        TaxTreeStructureChangeEvent taxTreeStructureChangeEvent = new TaxTreeStructureChangeEvent(this);
        taxMapModel.nodifyObservers(taxTreeStructureChangeEvent);
    }
}
