/*
 * Supplies sorted FuncCat rows to a two-column table, and both columns return the whole FuncCat.
 * Because every column reports FuncCat as its class, a JTable renderer registered for that class
 * draws both cells.
 */
package cgdp.recog.funccat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FunctionCategoryTableModel extends AbstractTableModel{

  private static final String[] COLUMNS = new String[] {"Function Category", "Color"};
  
  private List funcCatList = new ArrayList();

  public FunctionCategoryTableModel(List funcCatList) {
    super();
    setFuncCatList(funcCatList);
  }
  
  public void setFuncCatList(List funcCatList) {
    // Copying leaves the caller's list in its own order; the sorted copy is then announced to
    // listeners.
    this.funcCatList = new ArrayList(funcCatList); 
    Collections.sort(this.funcCatList, new FunctionCategoryComparator());
    fireTableDataChanged();
  }

  public int getColumnCount() {
    return COLUMNS.length;
  }

  public String getColumnName(int columnIndex) {
    return COLUMNS[columnIndex];
  }
  
  public Class getColumnClass(int columnIndex) {
    return FuncCat.class; 
  }

  public int getRowCount() {
    return funcCatList.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    FuncCat funcCat = (FuncCat) funcCatList.get(rowIndex);
    if (columnIndex == 0) {
      return funcCat;
    }
    if (columnIndex == 1) {
      return funcCat;
    }
    return null;  
  }
  
  /**
   * Returns the model's own sorted list, so changes made through it fire no table event.
   */
  public List getFuncCatList() {
    return funcCatList;
  }

}
