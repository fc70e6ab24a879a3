/*
 * A Swing menu item that applies enable or disable to a whole list of filter activations in one
 * call to the mediator. The type given at construction fixes both the label and the flag passed to
 * the mediator.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/** 複数の設定されたフィルタを有効化します。
 */
class FilterMultiEnableItem extends JMenuItem implements CommandImpl {
    public static final int ENABLE = 1;
    public static final int DISABLE = 2;

    private MediatorImpl mediator;
    private List activationList;
    private int type = ENABLE;

    /** FilterMultiEnableItemのコンストラクタです。
     */
    FilterMultiEnableItem(ActionListener parent, MediatorImpl mediator, List activationList, int type) {
        this.mediator = mediator;
        this.activationList = activationList;
        this.type = type;
        this.setText(getLabelText());
        this.addActionListener(parent);
    }

    private String getLabelText() {
        // Any type other than ENABLE gives the "Disable" label, and execute then passes false. For
        // example, a type of 3 gives "Disable", even though isDisableMenu returns false for it.
        if (this.isEnableMenu()) {
            return "Enable";
        } else {
            return "Disable";
        }
    }

    public boolean isEnableMenu() {
        if (this.type == ENABLE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDisableMenu() {
        if (this.type == DISABLE) {
            return true;
        } else {
            return false;
        }
    }

    public void execute() {
        // The list is passed as given. The boolean comes from the type, so ENABLE sends true and
        // every other value sends false.
        this.mediator.activeFilter(this.activationList, this.isEnableMenu());
    }
}
