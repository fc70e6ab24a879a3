/*
 * A menu item that opens the neighboring-clusters dialog through the mediator when execute runs.
 * It registers itself with that same mediator when it is constructed.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * 隣接クラスタのダイアログを表示させるメニュー項目クラス
 */

public class NeighborClustItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    
    /**
     * クラスタ・ソート・レンジのダイアログを表示させるメニュー項目
     * @param listener このメニュー項目を選択した時の処理を記述したActionListener
     * @param mediator 処理を実行させるMediatorImpl
     */
    public NeighborClustItem(ActionListener listener, MediatorImpl mediator) {
        // The two-argument form always creates the item disabled.
        this(listener, mediator, false);
    }
    
    /**
     * クラスタ・ソート・レンジのダイアログを表示させるメニュー項目
     * @param listener このメニュー項目を選択した時の処理を記述したActionListener
     * @param mediator 処理を実行させるMediatorImpl
     * @param enable メニュー項目の有効・無効状態
     */
    public NeighborClustItem(ActionListener listener, MediatorImpl mediator, boolean enable) {
        super("Neighboring Clusters...");
        // If the icon resource cannot be loaded, the exception is ignored and the item shows only
        // its text label.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/neighborclust.png")));
        } catch (Exception e) {
        }
        addActionListener(listener);
        setEnabled(enable);
        this.mediator = mediator;
        // Registration happens last, after the listener and enabled state are set, so the mediator
        // receives a fully configured item.
        this.mediator.register(this);
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        mediator.showNeighboringClusterDialog();
    }

}
