package cgdp.recog.set;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Combo box of set names; when editable, a typed name that is a listed set selects that set.
 */
public class SetComboBox extends JComboBox {

    private List elementSetList = new ArrayList();

    public void updateValue(List elementSetList) {
        // Copied, so later changes to the caller's list do not change which sets
        // getSelectedElementSet can return.
        this.elementSetList = new ArrayList(elementSetList);
        removeAllItems();
        for (Iterator i = this.elementSetList.iterator(); i.hasNext();) {
            addItem(((AbstractElementSet) i.next()).getName());
        }
        // Clears the selection after the refill, so no name is preselected after an update.
        setSelectedItem(null);
    }

    public String getSelectedSetName() {
        // When editable, the typed text is read, so a name that is not in the list can also come
        // back.
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        // Trimmed so that spaces around a typed name do not stop the match in
        // getSelectedElementSet.
        return item == null ? null : item.toString().trim();
    }

    /**
     * @return the listed set of the selected name, or null
     */
    public AbstractElementSet getSelectedElementSet() {
        String name = getSelectedSetName();
        for (Iterator i = elementSetList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // A null name matches no set, so an empty box gives null.
            if (set.getName().equals(name)) {
                return set;
            }
        }
        return null;
    }
}
