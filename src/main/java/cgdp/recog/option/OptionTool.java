/*
 * A toolbar button that shows an icon with a tooltip and opens the option dialog through the
 * mediator when execute runs.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * 環境設定ダイアログを表示させるツールボタンクラス
 */

public class OptionTool extends JButton implements CommandImpl {
    private MediatorImpl mediator;
    
    /**
     * 環境設定ダイアログを表示させるツールボタン
     * @param listener このツールを選択した時の処理を記述したActionListener
     * @param mediator このクラスに興味があるMediatorImpl
     */
    public OptionTool(ActionListener listener, MediatorImpl mediator) {
        super();

        setToolTipText("Option");
        // The small margin keeps the icon button compact.
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/setup.png")));
        } catch (Exception e) {
            // If the icon resource fails to load, a short text label keeps the button visible and
            // clickable.
            setText("0");
        }
        addActionListener(listener);
        this.mediator = mediator;
    }
    
    public void execute() {
        mediator.showOptionDialog();
    }
    

}
