/*
 * Loads the view settings from GlobalAlignViewModel into the controls when the dialog opens and
 * writes them back when the user applies them. The constructor stacks titled two-column panels,
 * fills the reference combo with the shown organisms' display names in the order of organismList,
 * then copies the model into the controls before packing. apply copies every control into the
 * model, recomputes the organisms and the group status, saves the settings under the clustering id
 * and has the mediator redraw. The reference combo's indexes must match organismList, because
 * apply turns the selected index back into an organism through that list.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.Organism;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * View settings of the genome comparison view: the genes and ortholog lines shown, the locus tag
 * labels, the reference genome, how the chromosomes are turned, the scale and the colours. Apply
 * saves them for the clustering and redraws the view.
 */
public class GlobalAlignOptionDialog extends AbstractApplyDialog {

    /**
     * Used only to report a failed save in apply.
     */
    private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignOptionDialog.class);

    private MediatorImpl mediator;
    private GlobalAlignViewModel model;
    /**
     * Taken once when the dialog is built; combo item i is the display name of
     * organismList.get(i), and apply depends on that match.
     */
    private List organismList;

    private JCheckBox coreBox = new JCheckBox("Core genes");
    private JCheckBox coreUniversalBox = new JCheckBox("Universal Only");
    private JCheckBox coreOneToOneBox = new JCheckBox("1vs1 Only");
    private JCheckBox coreLineBox = new JCheckBox("Ortholog lines");
    private JCheckBox nonCoreBox = new JCheckBox("Non-Core genes");
    private JCheckBox nonCoreUniqueBox = new JCheckBox("Unique Only");
    private JCheckBox nonCoreUniversalBox = new JCheckBox("Universal Only");
    private JCheckBox nonCoreOneToOneBox = new JCheckBox("1vs1 Only");
    private JCheckBox nonCoreLineBox = new JCheckBox("Ortholog lines");
    private JCheckBox rnaBox = new JCheckBox("RNA genes");
    private JCheckBox locusTagBox = new JCheckBox("Locus tag labels, rows:");
    /**
     * Starts at 1 row and allows 0 to 10 rows in steps of 1.
     */
    private JSpinner labelRowSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 10, 1));
    private JComboBox referenceComboBox = new JComboBox();
    /**
     * Position i in each radio button array stands for model type i + 1, as select and
     * getSelectedType assume.
     */
    private JRadioButton[] arrangeButtons = {new JRadioButton("As they are"), new JRadioButton("Consensus of orthologs"),
            new JRadioButton("Reference genome")};
    private JRadioButton[] scaleButtons = {new JRadioButton("From the centre"), new JRadioButton("Reference genome")};
    private JRadioButton[] colorButtons = {new JRadioButton("Gradient along the reference genome"),
            new JRadioButton("Phylogenetic pattern map")};

    public GlobalAlignOptionDialog(Frame parent, MediatorImpl mediator, GlobalAlignViewModel model) {
        super(parent);
        this.mediator = mediator;
        this.model = model;
        this.organismList = model.getOrganismViewModel().getViewOrganismList();
        setTitle("Genome Comparison View Options");
        setModal(true);

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(createPanel("Core genes", new Object[] {coreBox, coreLineBox, coreUniversalBox, coreOneToOneBox}));
        content.add(createPanel("Non-Core genes", new Object[] {nonCoreBox, nonCoreLineBox, nonCoreUniqueBox,
                nonCoreUniversalBox, nonCoreOneToOneBox}));
        // The empty label fills the second column next to rnaBox, so the locus tag box and its
        // spinner share the next row of the two-column grid.
        content.add(createPanel("Others", new Object[] {rnaBox, new JLabel(""), locusTagBox, labelRowSpinner}));
        // Items are added in list order, which keeps combo indexes equal to organismList indexes.
        for (Iterator it = organismList.iterator(); it.hasNext();) {
            referenceComboBox.addItem(model.getOrganismViewModel().getDisplayOrganisnName((Organism) it.next()));
        }
        content.add(createPanel("Reference genome", new Object[] {referenceComboBox}));
        content.add(createPanel("Direction of chromosomes", arrangeButtons));
        content.add(createPanel("Scale", scaleButtons));
        content.add(createPanel("Color", colorButtons));
        content.add(getButtonPanel());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(content);

        // Must run after the combo is filled, because JComboBox.setSelectedIndex rejects an index
        // past its last item.
        updateValue();
        pack();
        setLocationRelativeTo(parent);
    }

    /** A titled panel of the components in two columns; radio buttons form one group. */
    private JPanel createPanel(String title, Object[] components) {
        JPanel panel = new JPanel(new GridLayout(0, 2));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        // Each panel gets its own group, so each radio button array allows one choice
        // independently of the others; panels without radio buttons leave their group empty.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JRadioButton) {
                group.add((JRadioButton) components[i]);
            }
            // Every entry must be an AWT component, or this cast fails.
            panel.add((java.awt.Component) components[i]);
        }
        return panel;
    }

    private void updateValue() {
        coreBox.setSelected(model.isShowCore());
        coreUniversalBox.setSelected(model.isShowCoreUniversal());
        coreOneToOneBox.setSelected(model.isShowCoreOneToOne());
        coreLineBox.setSelected(model.isShowCoreLine());
        nonCoreBox.setSelected(model.isShowNonCore());
        nonCoreUniqueBox.setSelected(model.isShowNonCoreUnique());
        nonCoreUniversalBox.setSelected(model.isShowNonCoreUniversal());
        nonCoreOneToOneBox.setSelected(model.isShowNonCoreOneToOne());
        nonCoreLineBox.setSelected(model.isShowNonCoreLine());
        rnaBox.setSelected(model.isShowRna());
        locusTagBox.setSelected(model.isShowLocusTag());
        labelRowSpinner.setValue(new Integer(model.getMaxLabelRowCount()));
        // The model's organism index is used directly as the combo index.
        referenceComboBox.setSelectedIndex(model.getOrganismViewModel().indexOfOrganismCode(model.getReferenceOrganismCode()));
        select(arrangeButtons, model.getDirArrangeType());
        select(scaleButtons, model.getScaleType());
        select(colorButtons, model.getColorType());
    }

    /** Selects the button of the type; types count from 1. */
    private static void select(JRadioButton[] buttons, int type) {
        // Out-of-range types are clamped: type 3 with two buttons gives min(2, 3) - 1 = 1, the
        // last button, and type 0 gives max(0, -1) = 0, the first.
        buttons[Math.max(0, Math.min(buttons.length, type) - 1)].setSelected(true);
    }

    private static int getSelectedType(JRadioButton[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i + 1;
            }
        }
        // With no button selected this returns 1, the same type as the first button.
        return 1;
    }

    protected boolean apply() {
        model.setShowCore(coreBox.isSelected());
        model.setShowCoreUniversal(coreUniversalBox.isSelected());
        model.setShowCoreOneToOne(coreOneToOneBox.isSelected());
        model.setShowCoreLine(coreLineBox.isSelected());
        model.setShowNonCore(nonCoreBox.isSelected());
        model.setShowNonCoreUnique(nonCoreUniqueBox.isSelected());
        model.setShowNonCoreUniversal(nonCoreUniversalBox.isSelected());
        model.setShowNonCoreOneToOne(nonCoreOneToOneBox.isSelected());
        model.setShowNonCoreLine(nonCoreLineBox.isSelected());
        model.setShowRna(rnaBox.isSelected());
        model.setShowLocusTag(locusTagBox.isSelected());
        // The spinner holds a Number, which is narrowed to an int row count.
        model.setMaxLabelRowCount(((Number) labelRowSpinner.getValue()).intValue());
        model.setDirArrangeType(getSelectedType(arrangeButtons));
        model.setScaleType(getSelectedType(scaleButtons));
        model.setColorType(getSelectedType(colorButtons));

        // Read before the combo's choice is stored so that a change of reference can be detected
        // afterwards.
        String oldReference = model.getReferenceOrganismCode();
        int index = referenceComboBox.getSelectedIndex();
        // When nothing is selected the index is -1 and the old reference stays, so
        // referenceChanged is false.
        if (index >= 0) {
            model.setReferenceOrganismCode(((Organism) organismList.get(index)).getOrganismCode());
        }
        boolean referenceChanged = !oldReference.equals(model.getReferenceOrganismCode());
        // Both recalculations run after every setter above, so they work from the new reference
        // and the new show flags.
        model.processAfterUpdateOrganism();
        model.updateAlignGroupStatus();
        try {
            // A failed save is only logged; the model still keeps the new settings, and the view
            // is still redrawn.
            ApplicationPropertyFacade.saveProperty(model.getDomClustId(), model);
        } catch (IOException e) {
            logger.warn("Fail to save the settings of the genome comparison view.", e);
        }
        // A new reference genome is handed on to the core genome view as well.
        mediator.updateGlobalAlignMap(referenceChanged);
        return true;
    }
}
