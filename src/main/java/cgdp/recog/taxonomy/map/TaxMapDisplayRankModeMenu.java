/*
 * Menu of rank choices for display, rebuilt from the model every time it opens. All entries are
 * inner radio items that share one button group, so only one rank stays selected. A click reaches
 * actionPerformed, which runs the item's execute to store the rank in the model and notify
 * observers with a rank change event.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.RankDif;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Specify the rank in the taxonomy. 
 */
class TaxMapDisplayRankModeMenu extends JMenu implements 
        MenuListener, ActionListener {
    
    private TaxMapModel taxMapModel;
    
    /**
     * Ranks from RankDif.RANKS that are not offered as entries.
     */
    private static Set excludeRankSet = new HashSet();
    static {
        excludeRankSet.add("top level");
        excludeRankSet.add("no rank");
    }
    
    /**
     * Leaves the model unset; setTaxMapModel must be called before the menu is opened, because
     * building the entries reads the model.
     */
    TaxMapDisplayRankModeMenu() {
        createComponents();
    }

    TaxMapDisplayRankModeMenu(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
        createComponents();
    }

    
    private void createComponents() {
        setText("Display Rank");
        addMenuListener(this);
    }

    public void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    
    private void createSubMenuList() {
        setText("Display Rank");
        ButtonGroup g = new ButtonGroup();
        
        // The order is fixed: the select-on-tree entry, a separator, each rank of RankDif.RANKS in
        // array order that is not excluded and that the model shows, and finally genome, which is
        // always present.
        JRadioButtonMenuItem spec = new DisplayRankMenuItem(this, 
                taxMapModel, "Select Rank On Taxonomy Tree", 
                "SelectRank");
        g.add(spec);
        add(spec);
        spec.setSelected(taxMapModel.isSameDisplayRankMode(
                "SelectRank"));
        
        addSeparator();

        for (int i = 0; i < RankDif.RANKS.length; i++) {
            if (excludeRankSet.contains(RankDif.RANKS[i])) {
                continue;
            }
            
            if (!taxMapModel.containsShowRank(RankDif.RANKS[i])) {
                continue;
            }
            
            JRadioButtonMenuItem item = new DisplayRankMenuItem(this, 
                    taxMapModel, RankDif.RANKS[i], RankDif.RANKS[i]);
            g.add(item);
            add(item);
            item.setSelected(
                    taxMapModel.isSameDisplayRankMode(RankDif.RANKS[i]));
        }
        
        JRadioButtonMenuItem item = new DisplayRankMenuItem(this, taxMapModel,
                "genome", "genome");
        g.add(item);
        add(item);
        item.setSelected(
                taxMapModel.isSameDisplayRankMode("genome"));
    }
    
    /**
     * Only sources that implement CommandImpl are executed; other sources are ignored.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof CommandImpl) {
            CommandImpl comp = (CommandImpl) event.getSource();
            comp.execute();
        }
    }

    public void menuSelected(MenuEvent e) {
        // Old entries are removed first so that reopening does not duplicate them, and the
        // selection reflects the model's current rank mode.
        removeAll();
        createSubMenuList();
    }

    public void menuCanceled(MenuEvent e) {
    }

    public void menuDeselected(MenuEvent e) {
    }

    
    private class DisplayRankMenuItem extends JRadioButtonMenuItem 
            implements CommandImpl {
        private TaxMapModel taxMapModel;
        private String rank;
        
        DisplayRankMenuItem(ActionListener l, TaxMapModel taxMapModel, 
                String name,String rank) {
            super(name);
            this.taxMapModel = taxMapModel;
            this.rank = rank;
            addActionListener(l);
        }
        
        /**
         * Stores this item's rank key, which can differ from its label, as it does for the
         * select-on-tree entry.
         */
        public void execute() {
            taxMapModel.setDisplayRankMode(rank);
            RankChangeEvent e = new RankChangeEvent(this);
            taxMapModel.nodifyObservers(e);
        }
    }
}
