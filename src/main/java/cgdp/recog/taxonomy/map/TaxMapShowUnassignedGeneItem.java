/*
 * Check box menu item that inverts the model's flag for showing genes whose taxonomy assignment is
 * undecided. It then fires a RankChangeEvent so observers redraw. setTaxMapModel must be called
 * before execute.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

// 系統分類樹マップ用JMenuItem
// 系統分類スコアで帰属先未決定の遺伝子の情報を表示するメニュー
class TaxMapShowUnassignedGeneItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowUnassignedGeneItem(ActionListener listener) {
        super("Show Unassigned Genes");
        addActionListener(listener);
    }

    public void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    public void execute() {
        // The toggle is taken from the model's current flag rather than from the check box state.
        boolean showUnassigned = !taxMapModel.isShowUnassigned();
        taxMapModel.setShowUnassigned(showUnassigned);
        RankChangeEvent rankChangeEvent = new RankChangeEvent(this);
        taxMapModel.nodifyObservers(rankChangeEvent);
    }
}
