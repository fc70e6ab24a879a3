/*
 * A menu item labelled "View Change..." which, executed as a command, asks the mediator to show
 * the view update dialog for the given frame and view model. Clicks go to the supplied listener,
 * and the mediator, frame and model are fixed at construction.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * クロージャーゲノム表示更新用のメニューアイテムクラス
 * 
 */
class CoreGenomeViewUpdateItem extends JMenuItem implements CommandImpl {

    /**
     * メディエータ
     */
    private MediatorImpl mediator;

    /**
     * ViewModel
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * 親コンポーネント
     */
    private Frame parent;


    /**
     * コンストラクタ
     * 
     * @param l アクションリスナ
     * @param mediator メディエータ
     * @param parent 親コンポーネント
     * @param coreGenomeViewModel ViewModel
     */
    CoreGenomeViewUpdateItem(ActionListener l, MediatorImpl mediator,
            Frame parent, CoreGenomeViewModel coreGenomeViewModel) {
        super("View Change...");

        addActionListener(l);
        this.mediator = mediator;
        this.parent = parent;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /*
     * (非 Javadoc)
     * 
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // The mediator also passes itself, so the dialog can call back through it.
        mediator.showCoreGenomeViewUpdateDialog(parent, mediator,
                coreGenomeViewModel);
    }
}
