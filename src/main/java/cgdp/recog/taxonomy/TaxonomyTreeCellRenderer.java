package cgdp.recog.taxonomy;

import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the genomes chosen as ingroup or outgroup on their group's color, and the public species
 * of the base clustering in bold.
 */
public class TaxonomyTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Saved once because each call below changes the non-selection background of this shared
	 * renderer; each row starts again from this value.
	 */
	private Color defaultBackground;

	public TaxonomyTreeCellRenderer() {
		defaultBackground = getBackgroundNonSelectionColor();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// the tree's first model, before the taxonomy is set, holds other nodes
		if (!(value instanceof TaxonomyTreeNode)) {
			return this;
		}
		TaxonomyTreeNode node = (TaxonomyTreeNode) value;
		String code = node.getAbbreviation();
		OptionValues values = OptionTbl.getInstance().getOptionValues();
		// Reset on every call so a group color set for one genome does not carry over to the next
		// rows.
		Color background = defaultBackground;
		// The ingroup is checked first, so a code in both tables gets the ingroup color.
		if (node.isGenome() && InnerTbl.getInstance().containsKey(code)) {
			background = ColorUtil.str2Color(values.getIngroupColorString());
		} else if (node.isGenome() && OuterTbl.getInstance().containsKey(code)) {
			background = ColorUtil.str2Color(values.getOutgroupColorString());
		}
		setBackgroundNonSelectionColor(background);
		boolean bold = node.isGenome() && PublicSpecTbl.getInstance().containsKey(code);
		// Derived from the tree font on every call so the bold of one row does not carry over.
		setFont(tree.getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
		return this;
	}
}
