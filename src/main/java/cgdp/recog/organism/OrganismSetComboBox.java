package cgdp.recog.organism;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Combo box of organism sets, showing their names.
 */
public class OrganismSetComboBox extends JComboBox {

	public void updateOrganismSetItem(List organismSetList) {
		// The old items are removed first, so the list replaces them rather than adding to them.
		removeAllItems();
		for (Iterator it = organismSetList.iterator(); it.hasNext();) {
			addItem(it.next());
		}
	}

	/**
	 * @return the chosen set, or null
	 */
	public OrganismSet getOrganismSet() {
		// Returns null when no item is selected.
		return (OrganismSet) getSelectedItem();
	}
}
