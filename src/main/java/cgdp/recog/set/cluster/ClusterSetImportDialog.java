/*
 * Builds a fresh modal dialog on each getInstanse, used to register clusters as a new or existing
 * cluster set. updateValue must run before showing it: it stores the table, sets which rows are
 * visible, and fills the name box with the sets of the same project and DomClust result. On OK,
 * check requires a name and, when the file row is shown, a readable file, and asks for
 * confirmation when an existing set is chosen; apply then saves the file's folder as the import
 * directory. After closing, the caller reads createClusterSet, getFilepath and getMatchOption.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.info.MultiType;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.SetComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FileSelectPanel;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.OverwriteAddOptionPanel;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks the name (a new or an existing cluster set of the DomClust result), the file of cluster
 * IDs and overwrite or add, for registering a cluster set; for a conversion from gene sets also
 * whether all genes or any gene of a cluster must be in the gene sets.
 */
public class ClusterSetImportDialog extends AbstractApplyDialog {

    /**
     * Editable, so the user can either type a new name or pick an existing set.
     */
    private SetComboBox setComboBox = new SetComboBox();

    private JLabel fileTitleLabel = new JLabel("File");

    /**
     * Built in createComponents, once the file filter and default folder can be set.
     */
    private FileSelectPanel fileSelectPanel;

    private JLabel locationLabel = new JLabel();

    private OverwriteAddOptionPanel overwriteAddOptionPanel = new OverwriteAddOptionPanel();

    private JPanel matchPanel = new JPanel();

    private JRadioButton allButton = new JRadioButton("All genes of a cluster in the gene sets");

    private JRadioButton anyButton = new JRadioButton("Any gene of a cluster in the gene sets",
            true);

    /**
     * When false, the file row is hidden and neither check nor apply uses the path.
     */
    private boolean displayFileField = true;

    private ClusterTbl clusterTbl;

    /**
     * A negative value, as the one-argument getInstanse passes, hides the count row.
     */
    private int setSize;

    private ClusterSetImportDialog(Frame parent) {
        super(parent);
    }

    private ClusterSetImportDialog(Dialog parent) {
        super(parent);
    }

    public static ClusterSetImportDialog getInstanse(Component parent) {
        return getInstanse(parent, -1);
    }

    /**
     * @param setSize the number of clusters to register, shown when not negative
     * @return null when the parent is neither a Frame nor a Dialog
     */
    public static ClusterSetImportDialog getInstanse(Component parent, int setSize) {
        // Uses the constructor that matches the parent's type so the dialog has the right owner;
        // any other parent gives null.
        ClusterSetImportDialog instance = null;
        if (parent instanceof Frame) {
            instance = new ClusterSetImportDialog((Frame) parent);
        } else if (parent instanceof Dialog) {
            instance = new ClusterSetImportDialog((Dialog) parent);
        }
        if (instance != null) {
            instance.setSize = setSize;
            // Built after setSize is set, because the count row depends on it.
            instance.createComponents();
        }
        return instance;
    }

    private void createComponents() {
        setTitle("Register cluster set");
        setModal(true);
        setResizable(true);
        setComboBox.setEditable(true);
        fileSelectPanel = new FileSelectPanel(FileFilterFactory.createClusterSetFileFilter());
        fileSelectPanel.setDefaultPath(
                OptionTbl.getInstance().getOptionValues().getUserImportDir() + "/*");
        // The group makes the two choices exclusive, with any preselected.
        ButtonGroup group = new ButtonGroup();
        group.add(allButton);
        group.add(anyButton);
        matchPanel.add(allButton);
        matchPanel.add(anyButton);

        getContentPane().setLayout(new GridBagLayout());
        addRow(new JLabel("Name"), setComboBox, 0);
        addRow(fileTitleLabel, fileSelectPanel, 1);
        addRow(new JLabel("Project"), locationLabel, 2);
        // GridBagLayout leaves no gap when row 3 is skipped.
        if (setSize >= 0) {
            addRow(new JLabel("Selected clusters: " + setSize), null, 3);
        }
        addRow(matchPanel, null, 4);
        addRow(overwriteAddOptionPanel, null, 5);
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10),
                0, 0));
    }

    private void addRow(Component label, Component field, int row) {
        // With no field, the label spans both columns.
        getContentPane().add(label, new GridBagConstraints(0, row, field == null ? 2 : 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 10), 0, 0));
        if (field != null) {
            getContentPane().add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 0, 0, 10), 0, 0));
        }
    }

    public void updateValue(String location, ClusterTbl clusterTbl, boolean displayFileField) {
        // The all/any choice stays hidden.
        updateValue(location, clusterTbl, displayFileField, false);
    }

    /**
     * @param location the project of the set
     * @param displayMatchOption true to offer the all/any choice of a conversion
     */
    public void updateValue(String location, ClusterTbl clusterTbl, boolean displayFileField,
            boolean displayMatchOption) {
        this.clusterTbl = clusterTbl;
        this.displayFileField = displayFileField;
        fileTitleLabel.setVisible(displayFileField);
        fileSelectPanel.setVisible(displayFileField);
        matchPanel.setVisible(displayMatchOption);
        locationLabel.setText(location);
        // clusterTbl must not be null here, since its DomClust ID picks the sets offered.
        List setList = new ArrayList();
        for (Iterator i = ClusterSetFacade.getInstance().getElementSetList().iterator();
                i.hasNext();) {
            ClusterSet set = (ClusterSet) i.next();
            if (set.equalsLocation(location) && set.equalsDomClustId(clusterTbl.getClusterId())) {
                setList.add(set);
            }
        }
        setComboBox.updateValue(setList);
        overwriteAddOptionPanel.updateValue(2);
        // Packed after the visibility changes so the size fits the rows shown.
        pack();
        setLocationRelativeTo(getParent());
    }

    public String getFilepath() {
        return fileSelectPanel.getPath();
    }

    public int getMatchOption() {
        // Any unless all is chosen.
        return allButton.isSelected() ? MultiType.ALL : MultiType.ANY;
    }

    /**
     * The chosen existing set (added to unless overwrite is chosen), or a new set of the name,
     * project and DomClust result.
     */
    public ClusterSet createClusterSet() {
        ClusterSet clusterSet = new ClusterSet();
        // An existing set is copied with its ID; addAddList is called only when add is chosen.
        ClusterSet selectedSet = (ClusterSet) setComboBox.getSelectedElementSet();
        if (selectedSet != null) {
            clusterSet.copy(selectedSet);
            if (!overwriteAddOptionPanel.isOverwrite()) {
                clusterSet.addAddList();
            }
        } else {
            clusterSet.setName(setComboBox.getSelectedSetName());
            clusterSet.setLocation(locationLabel.getText());
            // A new set takes its DomClust ID and file name from the table given to updateValue.
            clusterSet.setDomClustId(clusterTbl.getClusterId());
            clusterSet.setDomClustFilename(new File(clusterTbl.getFilepath()).getName());
            clusterSet.setNew();
        }
        return clusterSet;
    }

    protected boolean check() {
        String name = setComboBox.getSelectedSetName();
        if (StringTool.isNull(name)) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        // String.valueOf turns a null path into "null", which fails isFile instead of throwing.
        if (displayFileField && !new File(String.valueOf(getFilepath())).isFile()) {
            MessageManager.showErrorMessage(this, "Can't read file. " + getFilepath());
            return false;
        }
        // For an existing set, the user's answer to the overwrite or add question is the result.
        if (setComboBox.getSelectedElementSet() != null) {
            String question = overwriteAddOptionPanel.isOverwrite()
                    ? "Overwrite the cluster set [" + name + "]?"
                    : "Add the clusters to the cluster set [" + name + "]?";
            return MessageManager.showConfirmMessage(this, new String[] {
                    "You have already made cluster set [" + name + "].", question});
        }
        return true;
    }

    protected boolean apply() {
        // Only when a file was asked for; the folder holding it becomes the next default.
        if (displayFileField) {
            OptionTbl.getInstance().getOptionValues().setUserImportDir(
                    new File(getFilepath()).getParent());
        }
        return true;
    }
}
