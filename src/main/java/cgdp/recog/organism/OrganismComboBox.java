package cgdp.recog.organism;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Combo box of organisms, showing their names.
 */
public class OrganismComboBox extends JComboBox {

	/**
	 * Fills the box with the organisms of the codes (split and merged organisms included).
	 */
	public void updateValueByOrganismCode(List organismCodeList) {
		removeAllItems();
		// Items are organism objects, shown by name through toString.
		for (Iterator it = OrganismSetFactory.createOrganismList(organismCodeList).iterator(); it.hasNext();) {
			addItem(it.next());
		}
	}

	/**
	 * @return the code of the chosen organism, or null
	 */
	public String getSelectedOrganismCode() {
		Organism organism = (Organism) getSelectedItem();
		return organism == null ? null : organism.getOrganismCode();
	}

	/**
	 * An unknown code leaves the selection unchanged; the first item with the code wins.
	 */
	public void setSelectedOrganismCode(String organismCode) {
		for (int i = 0; i < getItemCount(); i++) {
			if (((Organism) getItemAt(i)).getOrganismCode().equals(organismCode)) {
				setSelectedIndex(i);
				return;
			}
		}
	}
}
