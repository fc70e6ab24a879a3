/*
 * Radio menu item that stores its fixed bar-type value in the model when chosen, then fires a
 * structure-change event so the tree is redrawn. The int is passed through unchanged; what each
 * value means is up to the model and renderer.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

// 系統分類樹のBoardのスコアの表示方法を変更するメニュー
class TaxTreeBarTypeItem extends JRadioButtonMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    /**
     * Fixed per item at construction; each item in a group passes a different value.
     */
    private int treeBarType;

    TaxTreeBarTypeItem(ActionListener listener, TaxMapModel taxMapModel, String title, int treeBarType) {
        super(title);
        this.taxMapModel = taxMapModel;
        this.treeBarType = treeBarType;
        addActionListener(listener);
    }

    public void execute() {
        taxMapModel.setTreeBarType(treeBarType);
        TaxTreeStructureChangeEvent taxTreeStructureChangeEvent = new TaxTreeStructureChangeEvent(this);
        taxMapModel.nodifyObservers(taxTreeStructureChangeEvent);
    }
}
