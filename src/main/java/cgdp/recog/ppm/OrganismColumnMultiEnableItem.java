/*
 * Menu item that shows or hides a list of organism columns at once; the type code given at
 * construction sets both the label and the flag sent to the mediator.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

class OrganismColumnMultiEnableItem extends JMenuItem implements CommandImpl {
    public static final int ENABLE = 1;
    public static final int DISABLE = 2;

    private MediatorImpl mediator;
    private List activationList;
    /**
     * ENABLE gives the label Show; any other value, DISABLE included, takes the Hide path.
     */
    private int type = ENABLE;

    OrganismColumnMultiEnableItem(ActionListener actionListener,
                                  MediatorImpl mediator,
                                  List activationList,
                                  int type) {
        this.mediator = mediator;
        this.activationList = activationList;
        this.type = type;

        // Set only after type is assigned, because the label depends on it.
        setText(getLabelText());
        addActionListener(actionListener);
    }

    private String getLabelText() {
        if(isEnableMenu()){
            return "Show";
        }
        else{
            return "Hide";
        }
    }

    public boolean isEnableMenu(){
        return (type == ENABLE);
    }

    public boolean isDisableMenu(){
        return (type == DISABLE);
    }

    public void execute() {
        // Sends true for ENABLE and false for any other type, matching the label.
        mediator.activeOrganismColumn(activationList, isEnableMenu());

    }

}
