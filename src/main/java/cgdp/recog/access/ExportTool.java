/*
 * Export pull-down button that registers itself with the mediator, starts disabled and takes its
 * menu items from an ExportMenuManager. Pressing the button repeats the last chosen export, or
 * export code 101 when there is none.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.PullDownMenuButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class ExportTool extends PullDownMenuButton
        implements CommandImpl {
            
    private MediatorImpl mediator;
    private ExportMenuManager exportMenuManager;
    
    public ExportTool (ActionListener listener, MediatorImpl mediator) {       
        setToolTipText("Export");
        setMargin(new Insets(2, 2, 2, 2));
        
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/export.png")));
        } catch (Exception e) {
            setText("0");
        }
        
        this.mediator = mediator;
        this.mediator.register(this);
        this.addActionListener(listener);
        
        setEnabled(false);
        
        this.exportMenuManager = new ExportMenuManager(mediator);
        setMenuList(this.exportMenuManager.getMenuList());
    }
    
    public void execute () {
        ExportSubItem lastSelectItem = this.exportMenuManager.getLastSelectItem();

        // Falls back to code 101, the same code as the "DomClust Tab file..." item, when no item
        // has been picked yet or the last picked item is now disabled.
        if (lastSelectItem == null || !lastSelectItem.isEnabled()) {
            this.mediator.export(101);
        } else {
            lastSelectItem.execute();
        }
    }
}
