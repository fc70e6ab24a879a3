/*
 * Toggles the property graph between horizontal and vertical plot orientation on the shared map
 * model. The menu label always names the orientation a click would switch to. setTaxMapModel must
 * be called before the item is shown or executed, because both the label and execute read the
 * model.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.jfree.chart.plot.PlotOrientation;

// 系統分類樹情報（ランク情報）マップ用JMenuItem
// 性状の表示方向を変更するメニュー
class TaxMapPropertyGraphOrientationItem extends JMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    TaxMapPropertyGraphOrientationItem(ActionListener listener) {
        addActionListener(listener);
    }

    void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
        setText(getMenuLabel());
    }

    private String getMenuLabel() {
        String text;
        // The label is the opposite of the current state: when the graph is horizontal the item
        // reads "Vertical", and the reverse.
        if (taxMapModel.isPropertyGraphHorizontal()) {
            text = "Vertical";
        } else {
            text = "Horizontal";
        }
        return text;
    }

    public void execute() {
        if (taxMapModel.isPropertyGraphHorizontal()) {
            taxMapModel.setPropertyGraphOrientation(PlotOrientation.VERTICAL);
        } else {
            taxMapModel.setPropertyGraphOrientation(PlotOrientation.HORIZONTAL);
        }
        // The label is refreshed after the switch so it flips. The RankChangeEvent then lets
        // observers redraw with the new orientation.
        setText(getMenuLabel());
        RankChangeEvent rankChangeEvent = new RankChangeEvent(this);
        taxMapModel.nodifyObservers(rankChangeEvent);
    }
}
