/*
 * A toolbar button that opens the neighboring-clusters dialog through the mediator. It is created
 * disabled and registers itself with the mediator.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * 隣接クラスタのダイアログを表示させるツールボタンクラス
 */

public class NeighborClustTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;
    
    /**
     * 隣接クラスタのダイアログを表示させるツールボタン
     * @param listener このボタンを選択した時の処理を実装したActionListener
     * @param mediator 処理を実行させるMediatorImpl
     */
    public NeighborClustTool(ActionListener listener, MediatorImpl mediator) {
        super();
        setToolTipText("Neighboring Clusters");
        setMargin(new Insets(2, 2, 2, 2));
        // The button is always created disabled and becomes usable only if its enabled state is
        // changed later.
        setEnabled(false);
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/neighborclust.png")));
        } catch (Exception e) {
            // Without the icon the button would be blank, so a short text label is used instead.
            setText("0");
        }
        addActionListener(listener);
        this.mediator = mediator;
        this.mediator.register(this);
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        mediator.showNeighboringClusterDialog();
    }

}
