/*
 * Modal dialog that asks for the name, location and lower or upper taxon of a new gene property.
 * updateValue fills the fields and must be called before the dialog is shown. check and apply both
 * rebuild the title from the current name and location. createCondition then pairs the stored
 * title with the chosen radio button. If apply never runs, the stored title stays the one passed
 * to updateValue.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Names the gene property that is to take the taxa the genes are mapped to, where it is kept and
 * whether the lower or the upper taxon is taken.
 */
public class TaxMapPropertyDialog extends AbstractApplyDialog {

    private JTextField nameField = new JTextField(20);
    private JComboBox locationComboBox = new JComboBox();
    private JRadioButton lowerButton = new JRadioButton("Lower taxon");
    private JRadioButton upperButton = new JRadioButton("Upper taxon");
    private GeneInfoTitle infoTitle;

    /**
     * Each call builds a new dialog, owned by the frame that holds the parent.
     */
    public static TaxMapPropertyDialog getInstance(Component parent) {
        return new TaxMapPropertyDialog(JOptionPane.getFrameForComponent(parent));
    }

    private TaxMapPropertyDialog(Frame owner) {
        super(owner);
        setTitle("Register Gene Property");
        setModal(true);
        setApplyButtonName("OK");
        // The group keeps the two buttons exclusive, and updateValue always selects exactly one of
        // them.
        ButtonGroup group = new ButtonGroup();
        group.add(lowerButton);
        group.add(upperButton);
        getContentPane().setLayout(new GridBagLayout());
        addCell(new JLabel("Name"), 0, 0);
        addCell(nameField, 1, 0);
        addCell(new JLabel("Location"), 0, 1);
        addCell(locationComboBox, 1, 1);
        addCell(lowerButton, 0, 2);
        addCell(upperButton, 1, 2);
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 10, 15), 0, 0));
        pack();
        setLocationRelativeTo(owner);
    }

    private void addCell(Component component, int x, int y) {
        // weightx equals the column, so labels in column 0 get weight 0 and fields in column 1 get
        // weight 1: all extra width goes to the fields.
        getContentPane().add(component, new GridBagConstraints(x, y, 1, 1, x, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 15), 0, 0));
    }

    /**
     * @param infoTitle the property proposed
     * @param projectName the project, offered as location besides "Global"
     * @param isLower whether the lower taxon is proposed
     */
    public void updateValue(GeneInfoTitle infoTitle, String projectName, boolean isLower) {
        this.infoTitle = infoTitle;
        nameField.setText(infoTitle.getName());
        // Clearing first stops repeated calls from stacking items. The project is added first, so
        // it becomes the default selection.
        locationComboBox.removeAllItems();
        locationComboBox.addItem(projectName);
        locationComboBox.addItem(LocationType.NAME_GLOBAL);
        lowerButton.setSelected(isLower);
        upperButton.setSelected(!isLower);
    }

    private GeneInfoTitle createInfoTitle() {
        GeneInfoTitle title = TaxMapGenePropertyCreater2.createTaxMapGeneInfoTitle(nameField
                .getText().trim());
        title.setLocationName((String) locationComboBox.getSelectedItem());
        return title;
    }

    protected boolean check() {
        // The name is trimmed, so a name of only spaces is rejected.
        if (StringTool.isNull(nameField.getText().trim())) {
            MessageManager.showErrorMessage(this, "Input the name of the property.");
            return false;
        }
        // A fresh title is built just for validation; the title that is kept comes from apply.
        return GeneInfoFacade.validateInfoTitle(this, Collections.singletonList(createInfoTitle()));
    }

    protected boolean apply() {
        // Only the title is stored here. The lower or upper choice is read from the button when
        // createCondition runs.
        infoTitle = createInfoTitle();
        return true;
    }

    public TaxMapPropertyCondition createCondition() {
        return new TaxMapPropertyCondition(infoTitle, lowerButton.isSelected());
    }
}
