/*
 * A Swing menu item that passes one FilterActivation to the mediator's activeFilter when executed.
 * Its label is "Disable" if the filter is active and "Enable" if it is not.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** フィルタリストから選択されたフィルタを有効化します。
 */
class FilterEnableItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private FilterActivation filterActivation;

    /** FilterEnableItemのコンストラクタです。
     */
    FilterEnableItem(ActionListener parent, MediatorImpl mediator, FilterActivation filterActivation) {
        this.mediator = mediator;
        this.filterActivation = filterActivation;
        // The label is read only once, at construction time, so it does not follow later changes
        // to the activation's state.
        this.setText(getLabelText());
        this.addActionListener(parent);
    }

    private String getLabelText() {
        return this.filterActivation.isFilterActive() ? "Disable" : "Enable";
    }

    public void execute() {
        this.mediator.activeFilter(this.filterActivation);
    }
}
