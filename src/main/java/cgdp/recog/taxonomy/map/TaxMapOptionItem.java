/*
 * A menu item that loads the given TaxMapModel into the shared option dialog and shows it.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * タキソノミーマップのオプションダイアログアイテム。
 */
class TaxMapOptionItem extends JMenuItem implements CommandImpl
{
    private TaxMapFrame taxMapFrame;
    
    private TaxMapModel taxMapModel;
    
    
    /**
     * コンストラクタ。
     */
    TaxMapOptionItem(ActionListener al, TaxMapFrame taxMapFrame, TaxMapModel taxMapModel)
    {
        super("Option...");
        addActionListener(al);

        this.taxMapFrame = taxMapFrame;

        this.taxMapModel = taxMapModel;
    }
    
    
    /**
     * アイテムの実行
     */
    public void execute()
    {    
        // TaxMapOptionDialog.createInstance must have run first, or getInstance returns null.
        TaxMapOptionDialog dialog = TaxMapOptionDialog.getInstance();
        // Values are loaded before setVisible, because showing the modal dialog blocks until it is
        // closed.
        dialog.updateValue(taxMapModel);
        dialog.setVisible(true);
    }

}
