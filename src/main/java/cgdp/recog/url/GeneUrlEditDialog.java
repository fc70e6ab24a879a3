/*
 * A modal dialog, made once per owner by createInstance, that updateValue fills with the page to
 * edit and the list the page belongs to. The key table is changed through the Add, Remove, Up and
 * Down buttons, all handled in actionPerformed. check requires a name and a URL and rejects a name
 * already used by another page of the list. getGeneUrl builds a new GeneUrl from the fields and
 * does not change the page being edited.
 */
package cgdp.recog.url;

import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Adds or edits a gene web page: name, URL template and the ordered keys that fill "#1", "#2"...
 */
public class GeneUrlEditDialog extends AbstractApplyDialog {

  /**
   * Set only by createInstance, so getInstance returns null until that has run; a later call
   * replaces the dialog.
   */
  private static GeneUrlEditDialog instance;

  private JTextField nameField = new JTextField(30);

  private JTextField urlField = new JTextField(30);

  private KeyTableModel keyTableModel = new KeyTableModel();

  private JTable keyTable = new JTable(keyTableModel);

  private InfoTitleComboBox keyComboBox = new InfoTitleComboBox();

  private JButton addButton = new JButton("Add");

  private JButton removeButton = new JButton("Remove");

  private JButton upButton = new JButton("Up");

  private JButton downButton = new JButton("Down");

  private GeneUrl geneUrl;

  private List geneUrlList;

  private GeneUrlEditDialog(Dialog owner) {
    super(owner);
    setTitle("URL");
    setModal(true);
    keyTable.setTableHeader(null);
    JPanel keyButtons = new JPanel(new GridBagLayout());
    JButton[] buttons = {addButton, removeButton, upButton, downButton};
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].addActionListener(this);
      keyButtons.add(buttons[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    }
    getContentPane().setLayout(new GridBagLayout());
    addRow(0, "Name", nameField);
    addRow(1, "URL", urlField);
    addRow(2, "Key", keyComboBox);
    // ipady 80 gives the key table's scroll pane extra height, and its weights let it take the
    // dialog's spare room on resize.
    getContentPane().add(new JScrollPane(keyTable), new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 80));
    getContentPane().add(keyButtons, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 10, 15), 0, 0));
    setApplyButtonName("OK");
    pack();
  }

  private void addRow(int y, String label, java.awt.Component c) {
    getContentPane().add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 5), 0, 0));
    getContentPane().add(c, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
  }

  public static void createInstance(Dialog owner) {
    instance = new GeneUrlEditDialog(owner);
  }

  public static GeneUrlEditDialog getInstance() {
    return instance;
  }

  /**
   * @param geneUrl the page to edit, null for a new one
   * @param geneUrlList the pages of the list; names must stay unique among them
   */
  public void updateValue(GeneUrl geneUrl, List geneUrlList) {
    // check reads both fields, so this must run before the dialog is shown; a null geneUrl gives
    // empty fields and no keys.
    this.geneUrl = geneUrl;
    this.geneUrlList = geneUrlList;
    nameField.setText(geneUrl == null ? "" : geneUrl.getName());
    urlField.setText(geneUrl == null ? "" : geneUrl.getUrlTemplate());
    List titles = GeneInfoFacade.getGeneInfoTitleList();
    // The tab id key is added to the title list returned here, so a page can use the shown
    // clustering's id as a key.
    titles.add(GeneUrlFacade.TITLE_TAB_ID);
    keyComboBox.updateInfoTitleItems(titles);
    keyTableModel.setKeyList(geneUrl == null ? new ArrayList() : geneUrl.getKeyList());
    setLocationRelativeTo(getParent());
  }

  /**
   * @return the page as entered
   */
  public GeneUrl getGeneUrl() {
    // Only an edited default page keeps its default flag; a new page is never the default.
    return new GeneUrl(nameField.getText().trim(), urlField.getText().trim(),
        keyTableModel.getKeyList(), geneUrl != null && geneUrl.isDef());
  }

  protected boolean check() {
    String name = nameField.getText().trim();
    if (StringTool.isNull(name) || StringTool.isNull(urlField.getText())) {
      MessageManager.showErrorMessage(this, "Input name and URL.");
      return false;
    }
    for (Iterator it = geneUrlList.iterator(); it.hasNext();) {
      GeneUrl url = (GeneUrl) it.next();
      // Compared by identity so the page under edit may keep its own name: renaming A to A passes,
      // and renaming it to B fails when another page is named B.
      if (url != geneUrl && name.equals(url.getName())) {
        MessageManager.showErrorMessage(this, "The name is already used. [" + name + "]");
        return false;
      }
    }
    return true;
  }

  /**
   * Does no work on apply; the caller reads the entered page with getGeneUrl.
   */
  protected boolean apply() {
    return true;
  }

  public void actionPerformed(ActionEvent e) {
    // The base class handles its own buttons first; the key buttons below act on the selected row,
    // which is -1 when none is selected.
    super.actionPerformed(e);
    int row = keyTable.getSelectedRow();
    if (e.getSource() == addButton && keyComboBox.getSelectedInfoTitle() != null) {
      keyTableModel.add(keyComboBox.getSelectedInfoTitle());
    } else if (e.getSource() == removeButton && row != -1) {
      keyTableModel.remove(row);
    } else if (e.getSource() == upButton && row > 0) {
      // The selection follows the moved row, so repeated presses keep moving it: row 2 goes to 1,
      // and row 1 becomes selected.
      keyTableModel.up(row);
      keyTable.setRowSelectionInterval(row - 1, row - 1);
    } else if (e.getSource() == downButton && row != -1 && row < keyTableModel.getRowCount() - 1) {
      keyTableModel.down(row);
      keyTable.setRowSelectionInterval(row + 1, row + 1);
    }
  }
}
