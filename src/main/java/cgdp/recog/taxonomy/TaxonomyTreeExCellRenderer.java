/*
 * Renders a taxonomy tree cell in two passes. The base renderer first sets the group background
 * and the bold font. Then, for genome nodes and only when the tree has a clustering, this renderer
 * sets the text color by ingroup or outgroup and adds an icon in the organism's color.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Like {@link TaxonomyTreeCellRenderer}; the genomes of the open clustering are written in the
 * font color of their group and show the organism color when one is set.
 */
public class TaxonomyTreeExCellRenderer extends TaxonomyTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// The tree is cast to a TaxonomyTree before any other check, so this renderer may only be
		// installed on such a tree.
		ClusterTbl clusterTbl = ((TaxonomyTree) tree).getClusterTbl();
		if (!(value instanceof TaxonomyTreeNode) || !((TaxonomyTreeNode) value).isGenome()
				|| clusterTbl == null) {
			return this;
		}
		String code = ((TaxonomyTreeNode) value).getAbbreviation();
		OptionValues values = OptionTbl.getInstance().getOptionValues();
		// A selected cell keeps the text color the base renderer chose for the selection.
		if (!selected) {
			setForeground(ColorUtil.str2Color(clusterTbl.isOutgroup(code) ? values
					.getOutgroupFontColor() : values.getIngroupFontColor()));
		}
		if (ColorTbl.getInstance().containsKey(code)) {
			final Color color = ColorTbl.getInstance().getColor(code);
			// The icon is a 10-by-10 square filled with the organism color and outlined in gray.
			// It sits 2 pixels in from the corner of a 14-by-14 box.
			setIcon(new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					g.setColor(color);
					g.fillRect(x + 2, y + 2, 10, 10);
					g.setColor(Color.gray);
					g.drawRect(x + 2, y + 2, 10, 10);
				}

				public int getIconWidth() {
					return 14;
				}

				public int getIconHeight() {
					return 14;
				}
			});
		}
		return this;
	}
}
