/*
 * Radio menu item that selects one aggregate mode: execute stores its fixed aggregate value in the
 * model and then asks the frame to refresh.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class TaxMapAggregateItem extends JRadioButtonMenuItem implements CommandImpl {

    private final static ApplicationLogger logger =
        new ApplicationLogger(TaxMapAggregateItem.class);

    private int aggregate;

    private TaxMapFrame taxMapFrame;

    private TaxMapModel taxMapModel;

    TaxMapAggregateItem(ActionListener l, TaxMapFrame taxMapFrame,
            TaxMapModel taxMapModel, int aggregate, String title) {
        super(title);
        this.taxMapFrame = taxMapFrame;
        this.taxMapModel = taxMapModel;
        this.aggregate = aggregate;
        addActionListener(l);
    }

    public void execute() {
        try {
            taxMapModel.setAggregate(aggregate);
            taxMapFrame.updateValue();

        } catch (Exception ex) {
            String message = "Fail to update the Taxonomy Mapping Information.";
            MessageManager.showErrorMessage(taxMapFrame, message);
            logger.warn(message, ex);
        }
    }
}
