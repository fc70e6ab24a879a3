/*
 * Builds the three export menu items, each carrying an export code, and serves as their shared
 * listener. A click runs the item's command and then remembers that item as the last selection for
 * the export button.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Menu items and action handling of the export pull-down button.
 */
class ExportMenuManager 
        implements ActionListener {
    private MediatorImpl mediator;
    private ExportSubItem lastSelectItem;
    
    ExportMenuManager (MediatorImpl mediator) {
        this.mediator = mediator;
    }
    
    List getMenuList () {
        List menuList = new ArrayList();
        menuList.add(new ExportSubItem(this, mediator, "DomClust Tab file...", 101));
        menuList.add(new ExportSubItem(this, mediator, "PDF Image of PPM...", 102));
        menuList.add(new ExportSubItem(this, mediator, "Organism display setting...", 105));

       return menuList;
    }
   
    ExportSubItem getLastSelectItem () {
        return this.lastSelectItem;
    }
       
    public void actionPerformed (ActionEvent e) {
        ExportSubItem item = (ExportSubItem) e.getSource();
        item.execute();
        // Recorded after execute, so an item whose execute throws is not remembered.
        this.lastSelectItem = item;
    }
}
