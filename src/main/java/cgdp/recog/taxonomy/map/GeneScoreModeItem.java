/*
 * Radio menu item that carries one gene score mode. execute stores that mode on the shared
 * TaxMapModel and asks the frame to recompute; any failure is shown to the user in an error dialog
 * and logged. The listener passed to the constructor receives the item's action events.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class GeneScoreModeItem extends JRadioButtonMenuItem implements CommandImpl {
    private static final ApplicationLogger logger = new ApplicationLogger(
            GeneScoreModeItem.class);

    private TaxMapFrame taxMapFrame;

    private TaxMapModel taxMapModel;

    private int geneScoreMode;

    GeneScoreModeItem(ActionListener l, TaxMapFrame taxMapFrame, TaxMapModel taxMapModel,
            String title, int geneScoreMode) {
        super(title);
        this.addActionListener(l);

        this.taxMapFrame = taxMapFrame;
        this.taxMapModel = taxMapModel;
        this.geneScoreMode = geneScoreMode;
    }

    // ===============================================
    //
    // CommandImpl
    //
    // ===============================================
    public void execute() {
        try {
            // The mode is set before updateValue so that the refresh reads the new mode.
            this.taxMapModel.setGeneScoreMode(this.geneScoreMode);
            taxMapFrame.updateValue();
        } catch (Exception e) {
            String message = "Fail to update the Taxonomy Mapping Information.";
            MessageManager.showErrorMessage(taxMapFrame, message);
            logger.warn(message, e);
        }
    }
}
