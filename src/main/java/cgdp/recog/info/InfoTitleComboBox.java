package cgdp.recog.info;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of info titles. Its items are the title keys (so a title can be selected by key);
 * the title names are shown.
 */
public class InfoTitleComboBox extends JComboBox {

  private Map keyTitleMap = new HashMap();

  public InfoTitleComboBox() {
    setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
        // Items are keys; the shown name is looked up here, and a key without a title is shown as
        // it is.
        AbstractInfoTitle title = (AbstractInfoTitle) keyTitleMap.get(value);
        Object label = title == null ? value : title.getName();
        return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
      }
    });
  }

  /**
   * Replaces the items by the titles, keeping the selected key when it is still among them.
   */
  public void updateInfoTitleItems(List infoTitleList) {
    // Read before removeAllItems, which clears the selection.
    Object selected = getSelectedItem();
    removeAllItems();
    keyTitleMap.clear();
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      AbstractInfoTitle title = (AbstractInfoTitle) it.next();
      // With duplicate keys the key is listed once, at its first position, but the map keeps the
      // last title of that key.
      if (keyTitleMap.put(title.getKey(), title) == null) {
        addItem(title.getKey());
      }
    }
    // Otherwise the first item stays selected, as JComboBox selects the first item added when
    // nothing is selected.
    if (selected != null && keyTitleMap.containsKey(selected)) {
      setSelectedItem(selected);
    }
  }

  /**
   * @return the selected title, null when nothing is selected
   */
  public AbstractInfoTitle getSelectedInfoTitle() {
    // Also null when the selected key has no title.
    return (AbstractInfoTitle) keyTitleMap.get(getSelectedItem());
  }
}
