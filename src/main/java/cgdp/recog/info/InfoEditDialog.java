/*
 * Modal dialog that edits one property title in place. updateValue loads the title, the titles of
 * its tab and the tab panel into the fields and the calculation option panel, and must be called
 * before the dialog is shown. On OK, check rejects an empty or duplicate name. apply then writes
 * the name, only for editable titles, and the options onto the same title object, and marks the
 * title as edited in the tab panel, which writes it out later.
 */
package cgdp.recog.info;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits one property: its name (when the title is editable) and its calculation options. The
 * change is made on the title and reported to the tab panel, which saves it.
 */
public class InfoEditDialog extends AbstractApplyDialog {

  private JTextField nameField = new JTextField(25);

  private JLabel typeLabel = new JLabel();

  private JLabel locationLabel = new JLabel();

  private CalcOptionPanel calcOptionPanel;

  private AbstractInfoTitle infoTitle;

  private List infoTitleList;

  private AbstractInfoTabPanel infoTabPanel;

  public InfoEditDialog(Dialog owner) {
    super(owner);
    setTitle("Edit Property");
    setModal(true);
    calcOptionPanel = new CalcOptionPanel(this);
    getContentPane().setLayout(new GridBagLayout());
    addRow(0, "Name", nameField);
    addRow(1, "Type", typeLabel);
    addRow(2, "Location", locationLabel);
    getContentPane().add(calcOptionPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));
    setApplyButtonName("OK");
  }

  private void addRow(int y, String label, java.awt.Component c) {
    getContentPane().add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 5), 0, 0));
    getContentPane().add(c, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 15), 0, 0));
  }

  /**
   * @param infoTitle the title to edit
   * @param infoTitleList the titles of the tab; names must stay unique among them
   * @param infoTabPanel the tab that saves the change
   */
  public void updateValue(AbstractInfoTitle infoTitle, List infoTitleList,
      AbstractInfoTabPanel infoTabPanel) {
    this.infoTitle = infoTitle;
    this.infoTitleList = infoTitleList;
    this.infoTabPanel = infoTabPanel;
    nameField.setText(infoTitle.getName());
    // A title that is not editable keeps its name: the field still shows it but is disabled, and
    // apply leaves the name unchanged.
    nameField.setEnabled(infoTitle.isEditable());
    String type = infoTitle.getDisplayTypeName();
    if (infoTitle.isMulti()) {
      type += " (multi)";
    }
    if (infoTitle.isEnum()) {
      type += " " + infoTitle.getElementList();
    }
    typeLabel.setText(type);
    locationLabel.setText(infoTitle.getLocationName());
    calcOptionPanel.updateValue(infoTitle, infoTitleList, infoTabPanel);
    // Pack runs after the texts are set so the dialog fits the new type label, which lists every
    // element for an enum title.
    pack();
    setLocationRelativeTo(getParent());
  }

  protected boolean check() {
    String name = nameField.getText().trim();
    if (StringTool.isNull(name)) {
      MessageManager.showErrorMessage(this, "Input name.");
      return false;
    }
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      AbstractInfoTitle t = (AbstractInfoTitle) it.next();
      // The identity test skips the title being edited, so keeping its own name passes; the
      // trimmed input is compared with the stored names as they are.
      if (t != infoTitle && name.equals(t.getName())) {
        MessageManager.showErrorMessage(this, "The name is already used. [" + name + "]");
        return false;
      }
    }
    return true;
  }

  protected boolean apply() {
    if (infoTitle.isEditable()) {
      infoTitle.setName(nameField.getText().trim());
    }
    calcOptionPanel.setParameter(infoTitle);
    // addEditInfoTitle ignores titles added in this session, so a new title stays in the new set
    // and is not also counted as edited.
    infoTabPanel.addEditInfoTitle(infoTitle);
    infoTabPanel.updateTable(infoTitle);
    return true;
  }
}
