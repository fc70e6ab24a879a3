/*
 * A menu item that exports the gene population data of a TaxMapModel, with the given component as
 * parent, through TaxMapFacade.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 遺伝子数データを保存するメニューアイテム。
 */
class TaxMapPopulationDataExportItem extends JMenuItem implements CommandImpl
{
    private Component parent;
    
    private TaxMapModel taxMapModel;
    
    
    /**
     * コンストラクタ。
     */
    TaxMapPopulationDataExportItem(ActionListener al, Component parent)
    {
        super("Save Data...");
        this.parent = parent;
        addActionListener(al);
    }
    
    /**
     * Must be called before execute; until then the model passed to the export is null.
     */
    void setTaxMapModel(TaxMapModel taxMapModel)
    {
        this.taxMapModel = taxMapModel;
    }
    

    /**
     * データの保存。
     */
    public void execute()
    {
        TaxMapFacade.exportPopulationData(parent, taxMapModel);
    }
}
