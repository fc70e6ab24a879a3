/*
 * Scrollable table for editing amino-acid colours, filled from the singleton AminoCodeTbl with
 * columns for code, three-letter code, full name and colour string. Left-clicking the Color column
 * opens a colour chooser and writes the result into the table only. setAminoCodeColor copies the
 * table colours into the AminoCode objects. restoreAminoCodeColor reloads the table from those
 * objects, so edits stay pending until applied.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.AminoCode;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.table.AminoCodeCellRenderer;
import cgdp.recog.table.AminoCodeTableModel;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JColorChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * アミノ酸テーブル表示クラス。
 */
public class AminoCodeTable extends JScrollPane implements MouseListener {
   MediatorImpl m_mediatorImpl;
   AminoCodeTbl m_aminoCodeTbl;
   /**
    * This is the summed preferred column width, which createComponent accumulates.
    */
   int m_width;
   JTable m_table;

   /**
    * AminoCodeTableクラスのインスタンスを構築する。
    * @param mediatorImpl
    */
   public AminoCodeTable(MediatorImpl mediatorImpl) {
      m_mediatorImpl = mediatorImpl;
      clear();
      createComponent();
      // createComponent must run first to fill m_width: 30+50+100+80 = 260, plus 20 gives a
      // preferred width of 280 pixels.
      setPreferredSize(new Dimension(m_width + 20, 320));
      // There is no horizontal scrollbar, so the extra 20 pixels leave room for the vertical one.
      setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
   }

   private void clear() {
      m_aminoCodeTbl = AminoCodeTbl.getInstance();
      m_width = 0;
   }

   private void createComponent() {
      int[] colWidth = new int[] { 30, 50, 100, 80 };
      String[] colNames = new String[] { " ", " ", " ", "Color" };

      // The array has one row per entry, filled in the key-set iteration order of AminoCodeTbl.
      Object[][] aminoCodes = new Object[m_aminoCodeTbl.size()][];
      int i = 0;
      for (String codeStr : m_aminoCodeTbl.keySet()) {
         AminoCode code = m_aminoCodeTbl.get(codeStr);
         // Column 0 holds getCode(), which both later methods use as the map key, so it must equal
         // the key string.
         aminoCodes[i++] =
            new Object[] { code.getCode(), code.getCode3(), code.getCodeFull(), code.getColor() };
      }
      m_table = new JTable(new AminoCodeTableModel(aminoCodes, colNames));
      m_table.addMouseListener(this);
      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.setRowHeight(20);

      int j = 0;
      Enumeration cols = m_table.getColumnModel().getColumns();
      // j walks the four columns from colNames and indexes colWidth in step with them.
      for (; cols.hasMoreElements(); j++) {
         TableColumn col = (TableColumn)cols.nextElement();
         col.setPreferredWidth(colWidth[j]);
         // Only column 3, the colour string, gets the custom renderer.
         if (j == 3) {
            col.setCellRenderer(new AminoCodeCellRenderer());
         }
         m_width += colWidth[j];
      }
      setViewportView(m_table);
   }

   private void setAminoCodeColor(int row) {
      String key = (String)m_table.getValueAt(row, 0);
      String oldColor = (String)m_table.getValueAt(row, 3);
      // The chooser starts from the cell's current colour.
      Color color =
         JColorChooser.showDialog(m_table, "Color palette", ColorUtil.str2Color(oldColor));
      // A cancelled chooser returns null, so the cell keeps its old colour.
      if (color != null) {
         m_table.setValueAt(ColorUtil.color2Str(color), row, 3);
         m_table.repaint();
      }
   }

   /**
    * テーブルの色情報をアミノ酸コードに設定する。
    */
   public void setAminoCodeColor() {
      // This walks every row and pushes its colour string into the matching AminoCode object in
      // the shared table.
      int row = m_table.getRowCount();
      for (int i = 0; i < row; i++) {
         String key = (String)m_table.getValueAt(i, 0);
         String color = (String)m_table.getValueAt(i, 3);
         m_aminoCodeTbl.get(key).setColor(color);
      }
   }

   /**
    * アミノ酸コードの色情報をテーブルに復元する。
    */
   public void restoreAminoCodeColor() {
      // Each row is reset from its AminoCode object, which discards colour edits made since the
      // last apply.
      int row = m_table.getRowCount();
      for (int i = 0; i < row; i++) {
         String key = (String)m_table.getValueAt(i, 0);
         AminoCode amicCodeBak = m_aminoCodeTbl.get(key);
         m_table.setValueAt(amicCodeBak.getColor(), i, 3);
      }
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      int row = m_table.rowAtPoint(e.getPoint());
      int column = m_table.columnAtPoint(e.getPoint());
      // rowAtPoint returns -1 outside the rows, so clicks below the last row or with other buttons
      // are ignored.
      if (row >= 0 && column == 3 && e.getButton() == MouseEvent.BUTTON1) {
         setAminoCodeColor(row);
      }
   }

   /**
    * The other mouse events need no handling.
    */
   @Override
   public void mousePressed(MouseEvent e) {
   }

   @Override
   public void mouseReleased(MouseEvent e) {
   }

   @Override
   public void mouseEntered(MouseEvent e) {
   }

   @Override
   public void mouseExited(MouseEvent e) {
   }
}
