/*
 * Check box menu item that inverts the model's show-higher-rank flag on each execution. It
 * broadcasts a RankChangeEvent so observers redraw. setTaxMapModel must be called before execute.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

// 系統分類樹マップ用JMenuItem
// 上位系統分類情報（ボードより上位の系統分類名）を表示するメニュー
class TaxMapShowHigherRankItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapShowHigherRankItem(ActionListener listener) {
        super("Show Higher Rank");
        addActionListener(listener);
    }

    public void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    public void execute() {
        // The new value is the inverse of the model's flag, not the check box's own selected
        // state, so the model stays the source of truth.
        boolean showHigherRank = !taxMapModel.isShowHigherRank();
        taxMapModel.setShowHigherRank(showHigherRank);
        RankChangeEvent rankChangeEvent = new RankChangeEvent(this);
        taxMapModel.nodifyObservers(rankChangeEvent);
    }
}
