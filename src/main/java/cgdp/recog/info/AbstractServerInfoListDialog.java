/*
 * A modal dialog that lists property titles in a three-column table (name, type, multi flag) and
 * lets the user select rows to download or delete. Subclasses supply the window title and the
 * delete action. Callers fill the table through updateValue and read the user's choice with
 * getSelectedInfoTitleList. The Delete button and the inherited apply button, renamed Download,
 * are enabled only while at least one row is selected.
 */
package cgdp.recog.info;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public abstract class AbstractServerInfoListDialog extends AbstractApplyDialog {

  protected MediatorImpl mediator;
  
  private JTable infoTitleTable;
  
  private JButton deleteButton;  

  protected AbstractServerInfoListDialog(Dialog dialog, MediatorImpl mediator) {
    super(dialog);
    this.mediator = mediator;
    // Components are built inside the constructor, so getFrameTitle is called before any subclass
    // field initializers have run.
    createComponents();
  }
  
  protected AbstractServerInfoListDialog(Frame frame, MediatorImpl mediator) {
    super(frame);
    this.mediator = mediator;
    createComponents();
  }
  
  private void createComponents() {
    setTitle(getFrameTitle());
    setModal(true);
    
    infoTitleTable = new JTable(new InfoTitleListTableModel());
    
    // Column 2 is the Boolean Multi column, pinned to 50 pixels so the checkbox does not stretch.
    TableColumn column = infoTitleTable.getColumnModel().getColumn(2);
    column.setMaxWidth(50);
    column.setMinWidth(50);
    
    infoTitleTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped, so button states are recomputed once per
        // finished selection change.
        if (e.getValueIsAdjusting()) {
          return;
        }
        setEnabledButton();
      }
    });
    
    JScrollPane jsp = new JScrollPane(infoTitleTable, 
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
    
    deleteButton = new JButton("Delete");
    deleteButton.addActionListener(this);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    buttonPanel.add(deleteButton, 
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
            GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0)); 
    
    buttonPanel.add(getButtonPanel(), 
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    setApplyButtonName("Download");
    
    this.getContentPane().setLayout(new GridBagLayout());
    this.getContentPane().add(jsp, 
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
            GridBagConstraints.BOTH, new Insets(10, 15, 10, 15), 0, 0)); 
    this.getContentPane().add(buttonPanel, 
        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
            GridBagConstraints.NONE, new Insets(0, 15, 15, 15), 0, 0));
    
    pack();
    this.setLocationRelativeTo(getParent());
    
    // The table starts empty, so both buttons start disabled.
    setEnabledButton();
  }
  
  protected abstract String getFrameTitle();
  
  private void setEnabledButton() {
    boolean b = infoTitleTable.getSelectedRowCount() != 0;
    deleteButton.setEnabled(b);
    applyButton.setEnabled(b);
  }
  
  public void updateValue(List infoTitleList) {
    getInfoTitleListTableModel().setInfoTitleList(infoTitleList);
  }
  
  protected InfoTitleListTableModel getInfoTitleListTableModel() {
    return (InfoTitleListTableModel)infoTitleTable.getModel();
  }
  
  /**
   * Selected view indices are used directly as list indices, because the table has no sorter. The
   * result follows getSelectedRows order, which is ascending; for example, rows 0 and 2 give the
   * first and third titles.
   */
  public List getSelectedInfoTitleList() {
    List infoTitle = this.getInfoTitleListTableModel().getInfoTitleList();
    int[] selectRows = infoTitleTable.getSelectedRows();
    List result = new ArrayList();
    for (int i = 0; i < selectRows.length; i++) {
      result.add(infoTitle.get(selectRows[i]));
    }
    return result;
  }
  
  protected abstract void delete();
  
  /**
   * The superclass handles its own buttons first; a Delete click then calls the subclass delete.
   */
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    if (e.getSource() == deleteButton) {
      delete();
    }
  }
  
  /**
   * Table model backed by a raw list of AbstractInfoTitle; each row reads name, display type name
   * and multi flag from one title.
   */
  protected class InfoTitleListTableModel extends AbstractTableModel {
    
    private final String[] COLUMN_NAMES = {"Name", "Type", "Multi"};
    
    private List infoTitleList = new ArrayList();
    
    public InfoTitleListTableModel() {}
    
    /**
     * Keeps the caller's list itself, so a later removeAll edits that same list. A full
     * data-change event repaints the table and clears the selection, which disables both buttons
     * again.
     */
    public void setInfoTitleList(List infoTitleList) {
      this.infoTitleList = infoTitleList;
      this.fireTableDataChanged();
    }
    
    public List getInfoTitleList() {
      return infoTitleList;
    }
    
    public int getColumnCount() {
      return COLUMN_NAMES.length;
    }
    
    public String getColumnName(int col) {
      return COLUMN_NAMES[col];
    }
    
    /**
     * Reporting Boolean for column 2 makes JTable render the multi flag as a checkbox.
     */
    public Class getColumnClass(int col) {      
      return col == 2 ? Boolean.class : String.class;
    }
    
    public int getRowCount() {
      return infoTitleList.size();
    }
    
    public Object getValueAt(int row, int col) {
      AbstractInfoTitle infoTitle = (AbstractInfoTitle)infoTitleList.get(row);
      if (col == 0) {
        return infoTitle.getName();
      } else if (col == 1) {
        return infoTitle.getDisplayTypeName();
      } else if (col == 2) {
        return new Boolean(infoTitle.isMulti());
      }
      return null;
    }
    
    /**
     * Removes every title equal to one in the collection, then refreshes the whole table.
     */
    public void removeAll(Collection infoTitleC) {
      infoTitleList.removeAll(infoTitleC);
      fireTableDataChanged();
    }
  }
}
