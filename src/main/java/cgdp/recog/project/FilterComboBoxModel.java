/*
 * Holds the file filters offered in a combo box, starting with three filters from
 * FileFilterFactory and the first one selected. Add and remove calls change the list and fire
 * interval events so the combo box refreshes. Removing the currently selected filter clears the
 * selection to null.
 */
package cgdp.recog.project;

import cgdp.recog.filefilter.FileFilterFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.filechooser.FileFilter;

public class FilterComboBoxModel extends AbstractListModel implements
        MutableComboBoxModel {

    private List filterList = new ArrayList();

    private FileFilter selectedFilter;

    public FilterComboBoxModel() {
        createFileFilter();
    }

    private void createFileFilter() {
        filterList.add(FileFilterFactory.createDomClustFileFilter());
        filterList.add(FileFilterFactory.createCoreGenomeFileFilter());
        filterList.add(FileFilterFactory.createAllRecogFileFilter());
        selectedFilter = (FileFilter) filterList.get(0);
    }

    public Object getSelectedItem() {
        return selectedFilter;
    }

    /**
     * Values that are not a FileFilter, including null, are ignored and leave the selection
     * unchanged; no change event is fired here.
     */
    public void setSelectedItem(Object anItem) {
        if (anItem instanceof FileFilter) {
            selectedFilter = (FileFilter) anItem;
        }
    }

    public Object getElementAt(int index) {
        return (FileFilter) filterList.get(index);
    }

    public int getSize() {
        return filterList.size();
    }

    public void addElement(Object element) {
        filterList.add(element);
        // The new element is always last, so the added interval is the single index size-1; after
        // the three default filters that is index 3.
        fireIntervalAdded(this, filterList.size() - 1, filterList.size() - 1);
    }

    public void insertElementAt(Object element, int index) {
        filterList.add(index, element);
        fireIntervalAdded(this, index, index);
    }

    public void removeElement(Object element) {
        // The index is taken before removal because the removal event must report where the
        // element used to be.
        int indexOf = filterList.indexOf(element);
        if (indexOf != -1) {
            filterList.remove(element);
            // Clearing the selection keeps it from pointing at a filter no longer in the list.
            if (selectedFilter == element) {
                selectedFilter = null;
            }
            fireIntervalRemoved(this, indexOf, indexOf);
        }
    }

    public void removeElementAt(int index) {
        // List.remove(int) throws IndexOutOfBoundsException for a bad index; a null result only
        // comes from a stored null element, and then no event is fired.
        Object removed = filterList.remove(index);
        if (null != removed) {
            if (selectedFilter == removed) {
                selectedFilter = null;
            }
            fireIntervalRemoved(this, index, index);
        }
    }

}
