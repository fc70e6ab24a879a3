/*
 * A check-box menu item that turns highlighting of genes in the selected row's cluster on or off.
 * When execute runs, it passes its checked state to the mediator.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 選択行と同じクラスタを持つ遺伝子をハイライトする
 */

public class HilightNeighboringGeneItem extends JCheckBoxMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    
    /**
     * 選択行と同じクラスタを持つ遺伝子をハイライトするメニュー項目
     * @param listener CheckBox選択時の処理を実行するActionLister
     * @param mediator 実行する処理が存在するMediatorImpl
     * @param isChecked ChekcBoxの初期設定状態
     */
    public HilightNeighboringGeneItem(ActionListener listener, MediatorImpl mediator, boolean isChecked) {
        super("Hilight Neighboring Gene");
        setSelected(isChecked);
        addActionListener(listener);
        this.mediator = mediator;
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // After a click, Swing has already flipped the check state before action listeners fire,
        // so this passes the state the user just chose.
        mediator.setHilightNeighboringGene(isSelected());
    }

}
