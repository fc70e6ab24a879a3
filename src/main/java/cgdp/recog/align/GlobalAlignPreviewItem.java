/*
 * Menu item labelled "Preview..." that is also a command: the given action listener receives its
 * clicks, and execute refreshes the shared print dialog's values before showing it.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * ゲノム比較ビュー印刷プレビューのメニュー表示クラス。
 * 
 */
class GlobalAlignPreviewItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    /**
     * コンストラクタです。
     * 
     * @param listener
     * @param mediator
     * @param globalAlignViewModel
     */
    GlobalAlignPreviewItem(ActionListener listener, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel) {
        super("Preview...");
        // The listener is expected to cast the source to CommandImpl and call execute, as
        // GlobalAlignPanel's actionPerformed does.
        this.addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        GlobalAlignPrintDialog dialog = GlobalAlignPrintDialog.getInstance();
        // GlobalAlignPreviewPanelの値を更新
        dialog.updateValue();
        // updateValue runs before setVisible, so the dialog opens with current values.
        dialog.setVisible(true);
    }
}
