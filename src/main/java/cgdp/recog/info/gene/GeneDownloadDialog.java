/*
 * A modal dialog that shows the names of what is to be downloaded and a combo box for the save
 * location. The caller calls updateValue before showing it and reads getLocationString afterwards.
 * apply always returns true, so the dialog checks nothing.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Asks where downloaded gene data (properties, gene sets) are to be saved: "Global" or a project.
 */
public class GeneDownloadDialog extends AbstractApplyDialog {

  private JList nameList = new JList();

  private LocationComboBox locationComboBox = new LocationComboBox();

  public GeneDownloadDialog(Dialog owner) {
    super(owner);
    setTitle("Download");
    setModal(true);
    setApplyButtonName("Download");
    getContentPane().setLayout(new GridBagLayout());
    // The name list spans both columns and is the only row that grows vertically.
    getContentPane().add(new JScrollPane(nameList), new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 15, 5, 15), 0, 0));
    getContentPane().add(new JLabel("Save to"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
    getContentPane().add(locationComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 15), 0, 0));
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));
  }

  /**
   * @param projectName the location selected first
   * @param nameList names of what is downloaded
   */
  public void updateValue(String projectName, List nameList) {
    this.nameList.setListData(nameList.toArray());
    // The locations are reloaded before selecting, so the combo box offers the current projects.
    // If projectName is not among them, a non-editable JComboBox keeps its previous selection.
    locationComboBox.updateLocationConboBox();
    locationComboBox.setSelectedItem(projectName);
    // Packs after new content so the size fits the list, then centres the dialog on its owner.
    pack();
    setLocationRelativeTo(getParent());
  }

  public String getLocationString() {
    return locationComboBox.getLocationString();
  }

  protected boolean apply() {
    return true;
  }
}
