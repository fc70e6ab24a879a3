/*
 * A modal dialog that gathers the choices for a sequence download and returns them as a
 * SeqDownloadCondition. createInstance makes the single instance. The caller runs updateValue
 * before showing it, to offer or withhold the gene target. After OK passes check, the caller reads
 * the choices through createCondition, since apply adds nothing. getChooser supplies a file
 * chooser that filters for the FASTA extension and appends it when missing.
 */
package cgdp.recog.seq;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.AbstractFileFilter;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks what sequences to download: of the selected clusters, of all clusters on the PPM or of the
 * selected genes; amino acid or nucleotide with bases upstream and downstream; and a delimiter
 * between the clusters.
 */
public class SeqDownloadDialog extends AbstractApplyDialog {

    private static final String EXTENSION = ".fasta";

    private static SeqDownloadDialog instance;

    private JRadioButton selectedButton = new JRadioButton("Selected clusters", true);

    private JRadioButton ppmButton = new JRadioButton("All clusters on the PPM");

    private JRadioButton geneButton = new JRadioButton("Selected genes");

    private JRadioButton aaButton = new JRadioButton("Amino acid", true);

    private JRadioButton ntButton = new JRadioButton("Nucleotide");

    private JTextField upstreamField = new JTextField("0", 6);

    private JTextField downstreamField = new JTextField("0", 6);

    private JCheckBox delimiterCheckBox = new JCheckBox("Delimiter between clusters:");

    private JTextField delimiterField = new JTextField("//", 6);

    private SeqDownloadDialog(Frame owner) {
        super(owner);
        setTitle("Download Sequence");
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");

        // Each group panel holds exclusive radios; the range grid goes below the sequence radios
        // inside the same titled panel.
        JPanel target = createGroupPanel("Target", new JRadioButton[] {selectedButton, ppmButton, geneButton});
        JPanel type = createGroupPanel("Sequence", new JRadioButton[] {aaButton, ntButton});
        JPanel range = new JPanel(new GridLayout(0, 2, 5, 5));
        range.add(new JLabel("Upstream (bp):"));
        range.add(upstreamField);
        range.add(new JLabel("Downstream (bp):"));
        range.add(downstreamField);
        range.add(delimiterCheckBox);
        range.add(delimiterField);
        type.add(range);

        // Keeps each input in step with its switch: the base counts are editable only for
        // nucleotide, and the delimiter text only while its box is checked.
        ActionListener enabler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                upstreamField.setEnabled(ntButton.isSelected());
                downstreamField.setEnabled(ntButton.isSelected());
                delimiterField.setEnabled(delimiterCheckBox.isSelected());
            }
        };
        aaButton.addActionListener(enabler);
        ntButton.addActionListener(enabler);
        delimiterCheckBox.addActionListener(enabler);
        // Called once with a null event to set the starting enabled states; the listener never
        // reads the event.
        enabler.actionPerformed(null);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(target, BorderLayout.NORTH);
        panel.add(type, BorderLayout.CENTER);
        panel.add(getButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * All buttons share one ButtonGroup, so choosing one clears the others in that panel.
     */
    private static JPanel createGroupPanel(String title, JRadioButton[] buttons) {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < buttons.length; i++) {
            group.add(buttons[i]);
            panel.add(buttons[i]);
        }
        return panel;
    }

    public static void createInstance(Frame owner) {
        instance = new SeqDownloadDialog(owner);
    }

    public static SeqDownloadDialog getInstance() {
        return instance;
    }

    /**
     * @return a chooser of the FASTA file to write
     */
    public static JFileChooser getChooser() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Save Sequence File");
        chooser.setFileFilter(new AbstractFileFilter() {
            public boolean accept(File file) {
                // Directories stay listed so the user can move between folders; the extension test
                // ignores case.
                return file.isDirectory() || file.getName().toLowerCase().endsWith(EXTENSION);
            }

            public String getDescription() {
                return "FASTA file (*" + EXTENSION + ")";
            }

            public String modifiedExtension(String filename) {
                // Appends the extension when it is missing: "seqs" becomes "seqs.fasta", while
                // "Seqs.FASTA" is kept as is.
                return filename.toLowerCase().endsWith(EXTENSION) ? filename : filename + EXTENSION;
            }
        });
        return chooser;
    }

    /**
     * @param noGeneInfo true when no genes are selected, so only clusters can be chosen
     */
    public void updateValue(boolean noGeneInfo) {
        // With no selected genes, the gene target is disabled and replaced by "Selected clusters"
        // if it was chosen. With genes, it is enabled and preselected whatever was chosen before.
        geneButton.setEnabled(!noGeneInfo);
        if (noGeneInfo && geneButton.isSelected()) selectedButton.setSelected(true);
        if (!noGeneInfo) geneButton.setSelected(true);
    }

    protected boolean check() {
        try {
            // Both fields are checked even for amino acid, where they are disabled. A negative
            // count is turned into the same NumberFormatException as non-numeric text, so "-5" and
            // "abc" get the same message. Surrounding spaces pass because of the trim.
            if (getNumber(upstreamField) < 0 || getNumber(downstreamField) < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            MessageManager.showErrorMessage(this, "Enter the numbers of bases upstream and downstream.");
            return false;
        }
        return true;
    }

    private static int getNumber(JTextField field) {
        return Integer.parseInt(field.getText().trim());
    }

    protected boolean apply() {
        return true;
    }

    public SeqDownloadCondition createCondition() {
        SeqDownloadCondition condition = new SeqDownloadCondition();
        condition.setEachGene(geneButton.isSelected());
        condition.setTargetPPM(ppmButton.isSelected());
        condition.setSeqType(ntButton.isSelected() ? SeqDownloadCondition.SEQ_TYPE_NT : SeqDownloadCondition.SEQ_TYPE_AA);
        // Base counts are read only for nucleotide, so for amino acid they stay 0 whatever the
        // fields hold. Parsing here relies on check having passed.
        if (ntButton.isSelected()) {
            condition.setUpstream(getNumber(upstreamField));
            condition.setDownstream(getNumber(downstreamField));
        }
        condition.setSpecDel(delimiterCheckBox.isSelected());
        // The delimiter text is passed even when the box is unchecked; setSpecDel records whether
        // it is used.
        condition.setDelStr(delimiterField.getText());
        return condition;
    }
}
