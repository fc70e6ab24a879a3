/*
 * A check-box menu item that shows or hides the neighboring-cluster result by passing its checked
 * state to the mediator when execute runs.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 隣接クラスタの結果表示・非表示を切り替えるメニュー項目クラス
 */

public class NeighborClustShowItem extends JCheckBoxMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    
    /**
     * 隣接クラスタの結果表示・非表示を切り替えるメニュー項目
     * @param listener CheckBox選択時の処理を実行するActionListener
     * @param mediator 実行処理が存在するMediatorImpl
     * @param isChecked ChecBoxの初期状態
     */
    public NeighborClustShowItem(ActionListener listener, MediatorImpl mediator, boolean isChecked) {
        super("Show Neighboring Clusters Result");
        setSelected(isChecked);
        addActionListener(listener);
        this.mediator = mediator;
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // Swing has toggled the check state before action listeners fire, so after a click this is
        // the newly chosen state.
        mediator.setVisibleNeighboringCluster(isSelected());
    }

}
