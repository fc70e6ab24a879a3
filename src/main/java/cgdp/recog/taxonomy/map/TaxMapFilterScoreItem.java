/*
 * Menu item that edits a taxonomy map model's count-based node filter through a dialog, then
 * reapplies the filter to the tree and notifies observers. The model is the shared state: its
 * enable flag and threshold prefill the dialog and are overwritten when the user confirms. A
 * canceled dialog leaves the model untouched.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class TaxMapFilterScoreItem extends JMenuItem implements CommandImpl {
    private Component parent;
    private TaxMapModel taxMapModel;
    
    TaxMapFilterScoreItem(ActionListener listener, Component parent, TaxMapModel taxMapModel) {
        super("Filter nodes by count...");
        this.parent = parent;
        this.taxMapModel = taxMapModel;
        this.addActionListener(listener);
    }
    
    public void execute() {
        TaxMapScoreFilterDialog instance = TaxMapScoreFilterDialog.getInstance(parent);
        // The maximum total score is passed along with the current flag and threshold.
        instance.updateValue(taxMapModel.isEnableScoreFilter(), taxMapModel.getScoreFilterThreshold(), taxMapModel.getMaxTotalScore());
        
        // The cancel check right after this assumes setVisible returns only once the user has
        // closed the dialog.
        instance.setVisible(true);
        if (instance.isCanceled()) {
            return ;
        }
        
        // Set threshold.
        taxMapModel.setEnableScoreFilter(instance.isEnableScoreFilter());
        taxMapModel.setScoreFilterThreshold(instance.getThreshold());
        
        // Hiding has to follow both setters, because it reads the flag and threshold just written
        // to the model.
        TaxMapFacade.hideMappingNodeByScoreFilter((DisplayTaxonomyTreeNode)taxMapModel.getRootNode(), taxMapModel);
        
        TaxTreeStructureChangeEvent event = new TaxTreeStructureChangeEvent(this);
        // Observers are notified last, so they see the tree with nodes already hidden.
        taxMapModel.nodifyObservers(event);
    }
}
