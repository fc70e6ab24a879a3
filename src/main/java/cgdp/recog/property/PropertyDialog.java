/*
 * Shows name / value pairs as a read-only table in one shared dialog. createInstance must run
 * before getInstance returns anything but null, and each call replaces the shared dialog.
 * updateValue clears the rows and adds one per map entry in the map's iteration order.
 */
package cgdp.recog.property;

import cgdp.recog.bean.MediatorImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the properties of the open analysis as a name / value table.
 */
public class PropertyDialog extends JDialog {

  private static PropertyDialog instance;

  private DefaultTableModel tableModel = new DefaultTableModel(new Object[] {"Name", "Value"}, 0) {
    // Rows are display only.
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };

  private PropertyDialog(Frame owner) {
    super(owner, "Property");
    JTable table = new JTable(tableModel);
    // Registered for Object, so it draws every cell, including section titles.
    table.setDefaultRenderer(Object.class, new PropertyTableCellRenderer());
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hides rather than disposes, so the shared instance can be shown again.
        setVisible(false);
      }
    });
    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(closeButton);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setSize(500, 400);
    setLocationRelativeTo(owner);
  }

  public static void createInstance(Frame owner, MediatorImpl mediator) {
    instance = new PropertyDialog(owner);
  }

  public static PropertyDialog getInstance() {
    return instance;
  }

  public void updateValue(Map propertyMap) {
    // Clears the old rows first so earlier properties do not remain.
    tableModel.setRowCount(0);
    for (Iterator it = propertyMap.keySet().iterator(); it.hasNext();) {
      Object key = it.next();
      tableModel.addRow(new Object[] {key, propertyMap.get(key)});
    }
  }
}
