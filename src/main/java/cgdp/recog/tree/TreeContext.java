package cgdp.recog.tree;

/**
 * Drawing context of a clustering tree: canvas size, row height (one row per leaf shown), the
 * rows in view and the scale of distances.
 */
public class TreeContext {

	private int m_canvasWidth;

	private int m_canvasHeight;

	private double m_rowHeight;

	private int m_startRow;

	private int m_rows;

	private double m_marginTop;

	private int m_offsetStartRow;

	/** pixels per unit of distance */
	private double m_scaleX = 1.0d;

	/**
	 * @param canvasWidth width of the canvas
	 * @param canvasHeight height of the canvas
	 * @param rowHeight height of a row (the font size of the cluster map)
	 * @param startRow first row in view
	 * @param rows number of rows in view
	 * @param marginTop space above the first row
	 * @return the context
	 */
	public static TreeContext createTreeContext(int canvasWidth, int canvasHeight,
			double rowHeight, int startRow, int rows, double marginTop) {
		// The offset start row and the scale are left at their defaults of 0 and 1.0.
		TreeContext context = new TreeContext();
		context.m_canvasWidth = canvasWidth;
		context.m_canvasHeight = canvasHeight;
		context.m_rowHeight = rowHeight;
		context.m_startRow = startRow;
		context.m_rows = rows;
		context.m_marginTop = marginTop;
		return context;
	}

	public int getCanvasWidth() {
		return m_canvasWidth;
	}

	public double getRowHeight() {
		return m_rowHeight;
	}

	public int getStartRow() {
		return m_startRow;
	}

	public int getRows() {
		return m_rows;
	}

	public double getMarginTop() {
		return m_marginTop;
	}

	/**
	 * @return number of leading rows left out of the tree (rows limited away)
	 */
	public int getOffsetStartRow() {
		return m_offsetStartRow;
	}

	public void setOffsetStartRow(int offsetStartRow) {
		m_offsetStartRow = offsetStartRow;
	}

	public double getScaleX() {
		return m_scaleX;
	}

	/**
	 * Set by the renderer from the height of the highest tree.
	 */
	public void setScaleX(double scaleX) {
		m_scaleX = scaleX;
	}

	public float getDistFontSize() {
		// Never below 8. For example, row height 15 gives 12, and row height 5 gives 8.
		return (float) Math.max(8.0d, m_rowHeight * 0.8d);
	}

	public double getScaleAreaHeight() {
		// The distance font size plus 6 of padding, for example 12 + 6 = 18.
		return getDistFontSize() + 6.0d;
	}
}
