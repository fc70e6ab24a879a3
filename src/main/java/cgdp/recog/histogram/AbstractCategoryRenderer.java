/*
 * Draws the category map. draw clears the area, fits the font to the row height, then for each
 * visible row fills the selection background and hands the row to the subclass's drawRow. The
 * subclasses use the helpers to paint a category swatch with text, or a count with a bar split by
 * category share.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FunctionColorUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Draws the rows in view of the category map, one row beside each row of the cluster map; the
 * selected rows are highlighted.
 */
abstract class AbstractCategoryRenderer {

	static final Color SELECTED_COLOR = new Color(0xdd, 0xe6, 0xff);

	protected HistogramContext context;

	public void setContext(HistogramContext context) {
		this.context = context;
	}

	public void draw(Graphics2D g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, context.getWidth(), context.getHeight());
		double h = context.getRowHeight();
		// The font is 80% of the row height, at least 6, and never larger than the current font; a
		// row height of 10 gives 8.
		float fontSize = (float) Math.max(6, h * 0.8);
		g.setFont(g.getFont().deriveFont(Math.min(g.getFont().getSize2D(), fontSize)));
		// The last row drawn is bounded by both the end row and the row count counted from the
		// start row.
		int end = Math.min(context.getEndRow(), context.getStartRow() + context.getRowCount() - 1);
		Set selectedSet = context.getSelectedRowIndexSet();
		for (int row = context.getStartRow(); row <= end; row++) {
			double y = context.getRowY(row);
			if (selectedSet.contains(new Integer(row))) {
				g.setColor(SELECTED_COLOR);
				g.fill(new Rectangle2D.Double(0, y, context.getWidth(), h));
			}
			drawRow(g, row, y, h);
		}
	}

	protected abstract void drawRow(Graphics2D g, int row, double y, double h);

	protected String getCategoryNo(Cluster cluster) {
		return ClusterUtil.getFunctionCategoryNo(cluster, context.getClusterTbl().isOutgroup());
	}

	/** Draws the colour of the cluster's category, then the text. */
	protected void drawCategoryText(Graphics2D g, Cluster cluster, String text, double y, double h) {
		if (cluster == null) {
			return;
		}
		g.setColor(FunctionColorUtil.getFuncCatColor(getCategoryNo(cluster)));
		// The swatch is a square of the row height minus 2, inset by 1 from the row top.
		g.fill(new Rectangle2D.Double(2, y + 1, h - 2, h - 2));
		g.setColor(Color.gray);
		g.draw(new Rectangle2D.Double(2, y + 1, h - 2, h - 2));
		g.setColor(Color.black);
		drawText(g, text == null ? "" : text, h + 4, y, h);
	}

	protected void drawText(Graphics2D g, String text, double x, double y, double h) {
		FontMetrics fm = g.getFontMetrics();
		// Centres the text vertically in the row by placing the baseline at y + (h + ascent -
		// descent) / 2.
		g.drawString(text, (float) x, (float) (y + (h + fm.getAscent() - fm.getDescent()) / 2));
	}

	/**
	 * Draws the number of clusters in the text column, then a bar split by the share of each
	 * function category among them.
	 */
	protected void drawFrequency(Graphics2D g, List clusterList, double y, double h) {
		g.setColor(Color.black);
		drawText(g, String.valueOf(clusterList.size()), 2, y, h);
		if (clusterList.isEmpty()) {
			return;
		}
		// The TreeMap orders the categories by their number string, which fixes the order of the
		// bar segments.
		Map countMap = new TreeMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			String no = getCategoryNo((Cluster) it.next());
			Integer count = (Integer) countMap.get(no);
			countMap.put(no, new Integer(count == null ? 1 : count.intValue() + 1));
		}
		double x = context.getOffsetX();
		// Each cluster gets an equal width. For example, a width of 200 and an offset of 50 leave
		// 148, so 4 clusters get 37 each and a category holding 2 of them gets 74.
		double unit = (context.getWidth() - x - 2) / clusterList.size();
		for (Iterator it = countMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			double w = unit * ((Integer) entry.getValue()).intValue();
			g.setColor(FunctionColorUtil.getFuncCatColor((String) entry.getKey()));
			g.fill(new Rectangle2D.Double(x, y + 1, w, h - 2));
			x += w;
		}
		g.setColor(Color.gray);
		// The outline spans all drawn segments, since x has advanced past each of them.
		g.draw(new Rectangle2D.Double(context.getOffsetX(), y + 1, x - context.getOffsetX(), h - 2));
	}
}
