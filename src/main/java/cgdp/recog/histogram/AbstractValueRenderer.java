/*
 * Draws the white background, shades the selected rows and draws a light gray line at value 0,
 * then hands the remaining drawing to the subclass through drawValues. The row helpers map a row
 * to its cluster, its top y and its height through the histogram context. drawLabel and drawLines
 * are shared tools for subclasses. setContext must be called before draw, since every method reads
 * valueContext.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Set;

/**
 * Draws property values of the clusters in view, one row beside each row of the cluster map, on
 * the scale of the {@link GeneValueHistogramContext}.
 */
public abstract class AbstractValueRenderer {

	/**
	 * Up to three decimals, trailing zeros dropped: 2.5 gives "2.5", 3.0 gives "3", 1.23456 gives
	 * "1.235".
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("0.###");

	protected GeneValueHistogramContext valueContext;

	public void setContext(GeneValueHistogramContext valueContext) {
		this.valueContext = valueContext;
	}

	public void draw(Graphics2D g) {
		HistogramContext context = valueContext.getContext();
		g.setColor(Color.white);
		g.fillRect(0, 0, context.getWidth(), context.getHeight());
		double h = context.getRowHeight();
		// The font follows the row height but never goes below 6: a row of 10 gives 8, a row of 5
		// gives 6.
		float fontSize = (float) Math.max(6, h * 0.8);
		// Taking the smaller of the current size and the row-based size means the font can shrink
		// but never grows: a current 12 with rows of 10 becomes 8.
		g.setFont(g.getFont().deriveFont(Math.min(g.getFont().getSize2D(), fontSize)));
		Set selectedSet = context.getSelectedRowIndexSet();
		for (int row = getStartRow(); row <= getEndRow(); row++) {
			if (selectedSet.contains(new Integer(row))) {
				g.setColor(AbstractCategoryRenderer.SELECTED_COLOR);
				g.fill(new Rectangle2D.Double(0, context.getRowY(row), context.getWidth(), h));
			}
		}
		// The scale always includes 0, so this line falls inside the drawing range.
		double x0 = valueContext.toX(0);
		g.setColor(Color.lightGray);
		g.draw(new Line2D.Double(x0, context.getOffsetTop(), x0, context.getHeight()));
		// Called last so values are drawn over the background, shading and zero line.
		drawValues(g);
	}

	protected abstract void drawValues(Graphics2D g);

	protected int getStartRow() {
		return valueContext.getContext().getStartRow();
	}

	protected int getEndRow() {
		HistogramContext context = valueContext.getContext();
		// The end row is limited both by the context and by the rows that fit: start 10, count 20,
		// context end 25 gives min(25, 29) = 25.
		return Math.min(context.getEndRow(), context.getStartRow() + context.getRowCount() - 1);
	}

	protected Cluster getCluster(int row) {
		return valueContext.getContext().getViewCluster(row);
	}

	protected double getRowY(int row) {
		return valueContext.getContext().getRowY(row);
	}

	protected double getRowHeight() {
		return valueContext.getContext().getRowHeight();
	}

	/** Draws the value beside x when the labels are shown. */
	protected void drawLabel(Graphics2D g, double value, double x, double y) {
		if (!valueContext.isShowLabel()) {
			return;
		}
		double h = getRowHeight();
		g.setColor(Color.black);
		// Vertically centres the text in the row: with h 10, ascent 8 and descent 2 the baseline
		// is y + 8.
		g.drawString(FORMAT.format(value), (float) x + 2, (float) (y + (h + g.getFontMetrics()
				.getAscent() - g.getFontMetrics().getDescent()) / 2));
	}

	/** Draws each series as a line through the rows, broken where a value is missing. */
	protected void drawLines(Graphics2D g) {
		double h = getRowHeight();
		for (int series = 0; series < valueContext.getSeriesCount(); series++) {
			// last holds the previous row's value, so each point joins only the point directly
			// above it.
			Double last = null;
			double lastY = 0;
			for (int row = getStartRow(); row <= getEndRow(); row++) {
				Double value = valueContext.getValue(series, getCluster(row));
				double y = getRowY(row) + h / 2;
				if (value != null) {
					double x = valueContext.toX(value.doubleValue());
					g.setColor(valueContext.getColor(series));
					if (last != null) {
						g.draw(new Line2D.Double(valueContext.toX(last.doubleValue()), lastY, x, y));
					}
					g.fill(new Rectangle2D.Double(x - 1.5, y - 1.5, 3, 3));
					drawLabel(g, value.doubleValue(), x, getRowY(row));
				}
				// Stored even when null, so a missing value breaks the line instead of bridging
				// the gap to the next value.
				last = value;
				lastY = y;
			}
		}
	}
}
