/*
 * A menu item labelled "Change start point" bound to one ortholog group index at construction.
 * execute() asks the view model for the start index that would centre that group and notifies
 * observers with a StartPointChangeEvent carrying it. This item does not move the view model's
 * start index itself.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * スタートポイント変更用メニューアイテム
 * 
 */
public class StartPointChangeItem extends JMenuItem implements CommandImpl {

    /**
     * メディエータ
     */
    private MediatorImpl mediator;

    /**
     * ViewModel
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * 中央に設定するオーソロググループのIndex
     */
    private int centerOrthologGroupIndex;


    /**
     * コンストラクタ
     * 
     * @param l アクションリスナ
     * @param mediator メディエータ
     * @param coreGenomeViewModel ViewModel
     * @param centerOrthologGroupIndex 中央に設定するオーソロググループのIndex
     */
    public StartPointChangeItem(ActionListener l, MediatorImpl mediator,
            CoreGenomeViewModel coreGenomeViewModel, int centerOrthologGroupIndex) {
        super("Change start point");

        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
        this.centerOrthologGroupIndex = centerOrthologGroupIndex;
        addActionListener(l);
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // Converts the stored centre index into the start index that places that group in the
        // middle.
        int startOrthologGroupIndex = coreGenomeViewModel
                .calcStartOrthologGroupIndexByCenterIndex(centerOrthologGroupIndex);
        StartPointChangeEvent command = new StartPointChangeEvent(this,
                startOrthologGroupIndex);
        // Observers receive the computed start index; this class does nothing further with it.
        coreGenomeViewModel.nodifyObservers(command);
    }
}
