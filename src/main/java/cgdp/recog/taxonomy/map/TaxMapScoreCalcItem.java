/*
 * When executed, hands the set of organism codes currently mapped in the model to the mediator,
 * which recomputes the taxonomy mapping scores. The listener given to the constructor is expected
 * to call execute on click.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

// 系統分類樹情報（スコア情報）マップ用JMenuItem
// 系統分類木を用いた遺伝子スコア情報の再計算を実行するメニュー
public class TaxMapScoreCalcItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private TaxMapModel taxMapModel;

    public TaxMapScoreCalcItem(ActionListener listener, MediatorImpl mediator, TaxMapModel taxMapModel) {
        super("Calculate taxonomy mapping score...");
        this.mediator = mediator;
        this.taxMapModel = taxMapModel;
        addActionListener(listener);
    }

    public void execute() {
        // The code set is read at click time, so it reflects whatever mapping the model holds at
        // that moment.
        mediator.executeTaxMapScoreCalculation(taxMapModel.getMappingOrganismCodeSet());
    }

}
