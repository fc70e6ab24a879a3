/*
 * A menu item that opens the option dialog by delegating to the mediator's showOptionDialog when
 * execute runs.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * 環境設定ダイアログを表示させるメニュー項目クラス
 */

public class OptionItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    
    /**
     * 環境設定ダイアログを表示させるメニュー項目
     * @param listener このメニュー項目を選択した時の処理を記述したActionListener
     * @param mediator このクラスに興味があるMediatorImpl
     */
    public OptionItem(ActionListener listener, MediatorImpl mediator) {
        super("Option...");
        // A failure to load the icon is ignored, leaving a text-only menu item.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/setup.png")));
        } catch (Exception e) {
        }
        addActionListener(listener);
        this.mediator = mediator;
    }
    
    public void execute() {
        mediator.showOptionDialog();
    }
    

}
