/*
 * A Swing panel showing genes as rows and the given titles as columns through an inner table model
 * that reads both list fields. createGeneList and clearTable replace both lists and fire a
 * structure change so the columns are rebuilt. saveGeneList writes the same titles and genes as an
 * InfoListText file.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.InfoListText;
import cgdp.recog.util.FileUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the genes of one organism with their property values, one column per title.
 */
public class GeneList extends JPanel {

  private List titleList = new ArrayList();

  private List geneInfoList = new ArrayList();

  private AbstractTableModel tableModel = new AbstractTableModel() {
    public int getColumnCount() {
      return titleList.size();
    }

    public int getRowCount() {
      return geneInfoList.size();
    }

    public String getColumnName(int column) {
      return ((GeneInfoTitle) titleList.get(column)).getName();
    }

    public Object getValueAt(int row, int column) {
      GeneInfoTitle title = (GeneInfoTitle) titleList.get(column);
      GeneInfo info = (GeneInfo) geneInfoList.get(row);
      // Multi-valued titles show getMultiInfo instead of the single value.
      return title.isMulti() ? (Object) info.getMultiInfo(title) : info.getInfo(title);
    }
  };

  public GeneList(MediatorImpl mediator) {
    setLayout(new BorderLayout());
    JTable table = new JTable(tableModel);
    // Auto-resize is off so that many property columns scroll sideways instead of being squeezed.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /**
   * Shows the genes; the organism code is the first column of the titles given.
   */
  public void createGeneList(String organismCode, List geneInfoTitleList, List geneInfoList) {
    // The lists are copied, so later changes to the caller's lists do not alter the table. The
    // organismCode argument is not used here.
    this.titleList = new ArrayList(geneInfoTitleList);
    this.geneInfoList = new ArrayList(geneInfoList);
    tableModel.fireTableStructureChanged();
  }

  public boolean isShowTable() {
    // False after clearTable or for an empty gene list, even when titles are set.
    return !geneInfoList.isEmpty();
  }

  /**
   * Saves the list as a gene property list file (InfoListText).
   */
  public void saveGeneList(File file) throws IOException {
    FileUtil.outputFile(InfoListText.create(titleList, geneInfoList), file);
  }

  public void clearTable() {
    titleList = new ArrayList();
    geneInfoList = new ArrayList();
    tableModel.fireTableStructureChanged();
  }
}
