/*
 * A modal dialog asking which data to update, offered as three exclusive radio buttons. One shared
 * instance is made by createInstance and fetched by getInstance. After the dialog closes, the
 * caller reads getUpdateType and passes it to AbstractDataUpdater.createDataUpdater. apply accepts
 * without storing anything, so the selection lives only in the buttons.
 */
package cgdp.recog.update;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which data to update from the server (File &gt; Update Data).
 */
public class DataUpdateDialog extends AbstractApplyDialog {

    /**
     * Null until createInstance runs. Each later call replaces it.
     */
    private static DataUpdateDialog instance;

    /**
     * Selected at the start, so reference data is the default.
     */
    private JRadioButton referenceButton = new JRadioButton("Taxonomy, genome and function category data", true);

    private JRadioButton geneButton = new JRadioButton("Gene data of the downloaded organisms");

    private JRadioButton allButton = new JRadioButton("All data");

    private DataUpdateDialog(Frame owner) {
        super(owner);
        setTitle("Update Data");
        setModal(true);
        setApplyButtonName("Update");
        setCloseButtonName("Cancel");
        // The ButtonGroup keeps exactly one choice selected.
        ButtonGroup group = new ButtonGroup();
        // A grid of zero rows and one column stacks the buttons in one column, one row each.
        JPanel buttons = new JPanel(new GridLayout(0, 1));
        buttons.setBorder(BorderFactory.createTitledBorder("Data to update from the server"));
        JRadioButton[] radios = {referenceButton, geneButton, allButton};
        for (int i = 0; i < radios.length; i++) {
            group.add(radios[i]);
            buttons.add(radios[i]);
        }
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(buttons, BorderLayout.CENTER);
        panel.add(getButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Builds a new dialog each time, so the earlier selection is lost.
     */
    public static void createInstance(Frame owner) {
        instance = new DataUpdateDialog(owner);
    }

    public static DataUpdateDialog getInstance() {
        return instance;
    }

    /**
     * Accepts with no effect. The caller reads the choice later through getUpdateType.
     */
    protected boolean apply() {
        return true;
    }

    /**
     * @return the update type of AbstractDataUpdater.createDataUpdater
     */
    public int getUpdateType() {
        if (geneButton.isSelected()) return AbstractDataUpdater.TYPE_GENE;
        if (allButton.isSelected()) return AbstractDataUpdater.TYPE_ALL;
        // Reference data is the fallback when neither other button is selected.
        return AbstractDataUpdater.TYPE_REFERENCE;
    }
}
