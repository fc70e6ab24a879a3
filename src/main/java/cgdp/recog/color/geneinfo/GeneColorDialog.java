package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ColorTableCellRenderer;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Sets up colouring by a gene, cell or cluster property: the organisms, the property, its
 * colours and whether ranks are taken over all organisms together or per organism.
 */
public class GeneColorDialog extends AbstractApplyDialog implements ItemListener {

    private List organismCodeList = new ArrayList();
    private DefaultTableModel organismModel = new ReadOnlyModel(new String[] {"", "Organism"}, 0);
    private InfoTitleComboBox infoTitleComboBox = new InfoTitleComboBox();
    private DefaultTableModel colorModel = new ReadOnlyModel(new String[] {"Value", "Color"}, 0);
    private JTable colorTable;
    private JCheckBox orderCheckBox = new JCheckBox("Color by rank");
    private JRadioButton allSpeciesButton = new JRadioButton("Rank over all organisms", true);
    private JRadioButton everySpeciesButton = new JRadioButton("Rank per organism");

    private GeneColorDialog(Frame parent) {
        super(parent);
        init(parent);
    }

    private GeneColorDialog(Dialog parent) {
        super(parent);
        init(parent);
    }

    public static GeneColorDialog getInstance(Component parent, MediatorImpl mediator) {
        // A null parent or a Window is used as is. Any other component is replaced by the window
        // that holds it.
        Window window = parent == null || parent instanceof Window ? (Window) parent
            : SwingUtilities.getWindowAncestor(parent);
        // A Dialog owner is kept as a Dialog so the modal dialog stays above it. Anything else,
        // including null, goes to the Frame constructor.
        if (window instanceof Dialog) {
            return new GeneColorDialog((Dialog) window);
        }
        return new GeneColorDialog((Frame) window);
    }

    private void init(Component parent) {
        setTitle("Color by property");
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");

        JTable organismTable = new JTable(organismModel);
        organismTable.getColumnModel().getColumn(0).setMaxWidth(30);
        JScrollPane organismPane = new JScrollPane(organismTable);
        organismPane.setPreferredSize(new Dimension(250, 300));
        organismPane.setBorder(BorderFactory.createTitledBorder("Organisms"));

        colorTable = new JTable(colorModel);
        colorTable.getColumnModel().getColumn(1).setCellRenderer(new ColorTableCellRenderer());
        colorTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = colorTable.rowAtPoint(e.getPoint());
                // Only a double click on the colour column of a real row opens the chooser;
                // rowAtPoint gives -1 outside the rows.
                if (e.getClickCount() == 2 && row >= 0 && colorTable.columnAtPoint(e.getPoint()) == 1) {
                    Color color = JColorChooser.showDialog(GeneColorDialog.this, "Color",
                            (Color) colorModel.getValueAt(row, 1));
                    // A null result means the chooser was cancelled, so the old colour stays.
                    if (color != null) {
                        colorModel.setValueAt(color, row, 1);
                    }
                }
            }
        });
        JScrollPane colorPane = new JScrollPane(colorTable);
        colorPane.setPreferredSize(new Dimension(250, 200));

        infoTitleComboBox.addItemListener(this);
        ButtonGroup group = new ButtonGroup();
        group.add(allSpeciesButton);
        group.add(everySpeciesButton);
        JPanel optionPanel = new JPanel(new GridLayout(3, 1));
        optionPanel.add(orderCheckBox);
        optionPanel.add(allSpeciesButton);
        optionPanel.add(everySpeciesButton);

        JPanel propertyPanel = new JPanel(new BorderLayout());
        propertyPanel.setBorder(BorderFactory.createTitledBorder("Property (double-click a color to change it)"));
        propertyPanel.add(infoTitleComboBox, BorderLayout.NORTH);
        propertyPanel.add(colorPane, BorderLayout.CENTER);
        propertyPanel.add(optionPanel, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        mainPanel.add(organismPane);
        mainPanel.add(propertyPanel);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * @param organismCodes the organisms to colour; null takes those of the default condition,
     *        or all
     * @param viewOrganismList the organisms offered
     * @param defaultCondition the condition shown first, or null
     */
    public void updateValue(ClusterTbl clusterTbl, Set organismCodes, List viewOrganismList,
            List clusterList, GeneColorCondition defaultCondition) {
        setCancel();
        Set checked = organismCodes;
        // Organisms chosen by the caller win. When none are given, the default condition's
        // organisms are used, and with neither every row starts checked.
        if (checked == null && defaultCondition != null) {
            checked = defaultCondition.getOrganismCodeSet();
        }
        organismCodeList.clear();
        organismModel.setRowCount(0);
        for (Iterator i = viewOrganismList.iterator(); i.hasNext(); ) {
            Organism organism = (Organism) i.next();
            // organismCodeList and the table rows are filled together, so row i of organismModel
            // is organism i of the list. getOrganismCodeSet relies on this.
            organismCodeList.add(organism.getOrganismCode());
            organismModel.addRow(new Object[] {
                Boolean.valueOf(checked == null || checked.contains(organism.getOrganismCode())),
                organism.getNameForTaxonomy()});
        }

        // Properties are offered in this order: gene, then cluster, then cell.
        List titleList = new ArrayList(GeneInfoFacade.getGeneInfoTitleList(organismCodeList));
        titleList.addAll(ClusterInfoFacade.getInfoTitleListByAnalysisKey("UseSort", clusterTbl));
        titleList.addAll(CellInfoFacade.getInfoTitleListByAnalysisKey("UseSort", clusterTbl));
        // The default condition's title is added when the lists do not include it, so it can still
        // be selected.
        if (defaultCondition != null && !titleList.contains(defaultCondition.getInfoTitle())) {
            titleList.add(defaultCondition.getInfoTitle());
        }
        // The listener is off while the items are refilled. Otherwise the selection events from
        // refilling would reset the colour table before the default condition is shown.
        infoTitleComboBox.removeItemListener(this);
        infoTitleComboBox.updateInfoTitleItems(titleList);
        if (defaultCondition != null) {
            infoTitleComboBox.setSelectedItem(defaultCondition.getInfoTitle().getKey());
        }
        infoTitleComboBox.addItemListener(this);
        // Saved colours are kept only when the selection really is the default title. Otherwise
        // the defaults for the selected title are shown.
        if (defaultCondition != null && defaultCondition.getInfoTitle().equals(getInfoTitle())) {
            setColorValues(defaultCondition);
            orderCheckBox.setSelected(defaultCondition.isOrder());
        } else {
            updateColorValues();
        }
    }

    private AbstractInfoTitle getInfoTitle() {
        return infoTitleComboBox.getSelectedInfoTitle();
    }

    /** Default colours for the selected property. */
    private void updateColorValues() {
        AbstractInfoTitle title = getInfoTitle();
        colorModel.setRowCount(0);
        orderCheckBox.setEnabled(title != null && title.isNumeric());
        if (title == null) {
            return;
        }
        if (title.isNumeric()) {
            // A numeric property starts with two rows, 0 as blue and 1 as red.
            setColorValues(GeneColorConditionFactory.createGeneColorCondition(new HashSet(), title,
                    GeneColorCondition.TYPE_VALUE, 0, 1));
        } else {
            // A non-numeric property starts with one row per element, in palette order.
            setColorValues(GeneColorConditionFactory.createEnumGeneColorCondition(new HashSet(), title,
                    GeneColorCondition.TYPE_VALUE));
        }
    }

    private void setColorValues(GeneColorCondition condition) {
        colorModel.setRowCount(0);
        for (int i = 0; i < condition.getColorValueCount(); i++) {
            ColorValue colorValue = condition.getColorValue(i);
            colorModel.addRow(new Object[] {colorValue.getValue(), colorValue.getColor()});
        }
        // Ranking applies only to numeric properties.
        orderCheckBox.setEnabled(condition.getInfoTitle().isNumeric());
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            updateColorValues();
        }
    }

    protected boolean check() {
        // Ends an open edit first, so a value still being typed is stored before the checks read
        // it.
        if (colorTable.isEditing()) {
            colorTable.getCellEditor().stopCellEditing();
        }
        if (getOrganismCodeSet().isEmpty()) {
            MessageManager.showErrorMessage(this, "Select organisms.");
            return false;
        }
        if (getInfoTitle() == null || colorModel.getRowCount() == 0) {
            MessageManager.showErrorMessage(this, "Select a property.");
            return false;
        }
        if (getInfoTitle().isNumeric()) {
            for (int i = 0; i < colorModel.getRowCount(); i++) {
                // Each value must parse as a number; a value that gives NaN is rejected.
                if (Double.isNaN(new ColorValue((String) colorModel.getValueAt(i, 0), null).getValueAsDouble())) {
                    MessageManager.showErrorMessage(this, "Input numbers as values.");
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }

    private Set getOrganismCodeSet() {
        Set set = new HashSet();
        for (int i = 0; i < organismModel.getRowCount(); i++) {
            if (Boolean.TRUE.equals(organismModel.getValueAt(i, 0))) {
                set.add(organismCodeList.get(i));
            }
        }
        return set;
    }

    public GeneColorCondition createGeneColorCondition() {
        // A disabled check box counts as unchecked even when it is still selected.
        boolean order = orderCheckBox.isEnabled() && orderCheckBox.isSelected();
        GeneColorCondition condition = new GeneColorCondition(getOrganismCodeSet(), getInfoTitle(),
                order ? GeneColorCondition.TYPE_ORDER : GeneColorCondition.TYPE_VALUE);
        for (int i = 0; i < colorModel.getRowCount(); i++) {
            // Values are trimmed, so surrounding spaces typed into the table are dropped.
            condition.addColorValue(new ColorValue(((String) colorModel.getValueAt(i, 0)).trim(),
                    (Color) colorModel.getValueAt(i, 1)));
        }
        return condition;
    }

    public int getCalcMethodType() {
        // The two buttons share a ButtonGroup and the first starts selected, so one of the two
        // constants is always returned.
        return allSpeciesButton.isSelected() ? GeneColorConditionGroup.CALC_METHOD_ALL_SPECIES
            : GeneColorConditionGroup.CALC_METHOD_EVERY_SPECIES;
    }

    /**
     * Only the check boxes and the numeric values can be edited.
     */
    private class ReadOnlyModel extends DefaultTableModel {

        ReadOnlyModel(Object[] columns, int rows) {
            super(columns, rows);
        }

        public Class getColumnClass(int column) {
            // Only the first column of the organism table is Boolean, so it shows as check boxes.
            return this == organismModel && column == 0 ? Boolean.class : Object.class;
        }

        public boolean isCellEditable(int row, int column) {
            if (this == organismModel) {
                return column == 0;
            }
            // In the colour table only the value column can be edited, and only for numeric
            // properties. Colours change through the chooser.
            return column == 0 && getInfoTitle() != null && getInfoTitle().isNumeric();
        }
    }
}
