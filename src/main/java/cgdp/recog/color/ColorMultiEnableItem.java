package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Switches several colourings on (type 1) or off (type 2).
 */
class ColorMultiEnableItem extends JMenuItem implements CommandImpl {
    /**
     * Only type 1 enables; any other value, not just 2, is treated as disable.
     */
    private static final int ENABLE = 1;

    private MediatorImpl mediator;
    private List activationList;
    private int type;

    ColorMultiEnableItem(ActionListener parent, MediatorImpl mediator, List activationList, int type) {
        super(type == ENABLE ? "Enable" : "Disable");
        this.mediator = mediator;
        // The caller's list is stored as is, so changes made to it later change what execute
        // switches.
        this.activationList = activationList;
        this.type = type;
        addActionListener(parent);
    }

    public void execute() {
        mediator.activeColor(activationList, type == ENABLE);
    }
}
