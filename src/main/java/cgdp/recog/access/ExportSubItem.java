/*
 * A menu item that is also a command: it registers the given listener on itself and, when
 * executed, asks the mediator to export with the code it was built with.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ExportSubItem extends JMenuItem
        implements CommandImpl {
    private MediatorImpl mediator;
    private int importType;
    
    ExportSubItem (ActionListener listner, 
                    MediatorImpl mediator, 
                    String name, 
                    int importType) {
        super(name);

        this.mediator = mediator;
        this.importType = importType;
        this.addActionListener(listner);
    }
 
    public void execute () {
        this.mediator.export(this.importType);
    }
}
