/*
 * A menu item labelled "Show genome comparison viewer..." which, executed as a command, asks the
 * mediator to initialise the global alignment view for the core genome view model fixed at
 * construction. Clicks go to the supplied listener.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * グローバルマッチ実行アイテム
 * 
 */
class GlobalAlignShowItem extends JMenuItem implements CommandImpl {
    
    /**
     * メディエータ
     */
    private MediatorImpl mediator;
    
    /**
     * クロージャーゲノムViewModel
     */
    private CoreGenomeViewModel coreGenomeViewModel;
    
    /**
     * コンストラクタ
     * 
     * @param l アクションリスナー
     * @param mediator メディエータ
     * @param coreGenomeViewModel クロージャーゲノムViewModel 
     */    
    GlobalAlignShowItem(ActionListener l, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        super("Show genome comparison viewer...");
        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }
    
    /* (非 Javadoc) 
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // Always uses the model given at construction, not any model that is current later.
        mediator.initGlobalAlign(coreGenomeViewModel);
    }
}
