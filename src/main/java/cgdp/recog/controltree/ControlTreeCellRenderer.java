package cgdp.recog.controltree;

import cgdp.recog.active.ColorActivationHolder;
import cgdp.recog.active.FilterActivationHolder;
import cgdp.recog.active.OrganismColumnActivationHolder;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the control trees: a node that switches a colour, a filter or an organism column
 * on and off shows its state in a check box before its label.
 */
class ControlTreeCellRenderer extends DefaultTreeCellRenderer {

	private JPanel panel = new JPanel(new BorderLayout());

	private JCheckBox checkBox = new JCheckBox();

	ControlTreeCellRenderer() {
		panel.setOpaque(false);
		checkBox.setOpaque(false);
		panel.add(checkBox, BorderLayout.WEST);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Component label = super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		Boolean active = getActive(value);
		if (active == null) {
			return label;
		}
		checkBox.setSelected(active.booleanValue());
		panel.add(label, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * @return the on/off state of the node, or null for a node that has none
	 */
	private static Boolean getActive(Object value) {
		if (value instanceof ColorActivationHolder) {
			return Boolean.valueOf(((ColorActivationHolder) value).getColorActivation().isColorActive());
		}
		if (value instanceof FilterActivationHolder) {
			return Boolean.valueOf(((FilterActivationHolder) value).getFilterActivation().isFilterActive());
		}
		if (value instanceof OrganismColumnActivationHolder) {
			return Boolean.valueOf(((OrganismColumnActivationHolder) value)
					.getOrganismColumnActivation().isOrganismColumnActive());
		}
		return null;
	}
}
