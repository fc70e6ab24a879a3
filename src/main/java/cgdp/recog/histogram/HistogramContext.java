package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drawing state of the category map: the cluster table, the image size, the top margin, the
 * left text column, and the rows in view. A row is as high as a row of the cluster map.
 */
public class HistogramContext {

	private ClusterTbl clusterTbl;
	private int width;
	private int height;
	private int offsetTop;
	private int offsetX;
	private int rowCount;
	private int startRow;

	/**
	 * Copies references, so both contexts share the same cluster table.
	 */
	public void copyHistogramContext(HistogramContext context) {
		clusterTbl = context.clusterTbl;
		width = context.width;
		height = context.height;
		offsetTop = context.offsetTop;
		offsetX = context.offsetX;
		rowCount = context.rowCount;
		startRow = context.startRow;
	}

	public ClusterTbl getClusterTbl() {
		return clusterTbl;
	}

	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	public boolean isExistClusterTbl() {
		return clusterTbl != null;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getOffsetTop() {
		return offsetTop;
	}

	public void setOffsetTop(int offsetTop) {
		this.offsetTop = offsetTop;
	}

	/** @return width of the text column left of the bars */
	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public double getRowHeight() {
		// Read from the options on each call, so a changed option applies on the next draw.
		return OptionTbl.getInstance().getOptionValues().getMinClusterH();
	}

	/** @return y of the top of the row */
	public double getRowY(int row) {
		// With offsetTop 20, startRow 5 and row height 4, row 7 starts at 28.
		return offsetTop + (row - startRow) * getRowHeight();
	}

	private static boolean isIntensive() {
		return OptionTbl.getInstance().getOptionValues().isIntensive();
	}

	/** @return the last row in view */
	public int getEndRow() {
		// In intensive mode the rows are the patterns of the order list, otherwise the clusters.
		int size = isIntensive() ? getViewOrderListSize() : getViewClusterListSize();
		// With startRow 0, rowCount 50 and 30 rows, this gives 29. When the list is shorter than
		// startRow, it is below startRow and loops from startRow draw nothing.
		return Math.min(startRow + rowCount, size) - 1;
	}

	/**
	 * @return the row at y, -1 when there is none
	 */
	public int calcRowIndex(int size, int y) {
		if (y < offsetTop) {
			return -1;
		}
		// With y 29, offsetTop 20, row height 4 and startRow 5, this gives 5 + 2 = 7.
		int row = startRow + (int) ((y - offsetTop) / getRowHeight());
		return row < size ? row : -1;
	}

	public List getViewOrderList() {
		return clusterTbl.getViewOrderList();
	}

	public int getViewOrderListSize() {
		return clusterTbl.getViewOrderList().size();
	}

	public List getViewClusterList() {
		return clusterTbl.getViewClusterList();
	}

	public int getViewClusterListSize() {
		return clusterTbl.getViewClusterList().size();
	}

	public List getViewOrganismCodeList() {
		return clusterTbl.getViewOrganismCodeList();
	}

	/** @return the shown clusters of the pattern */
	public List getClusterList(Map pattern) {
		return clusterTbl.getViewClusterList(pattern);
	}

	/** @return the cluster of the row (disaggregate view), null when there is none */
	public Cluster getViewCluster(int row) {
		List list = getViewClusterList();
		return row >= 0 && row < list.size() ? (Cluster) list.get(row) : null;
	}

	/** @return the clusters of the pattern of the row (aggregate view), empty when there is none */
	public List getViewClusterListInPattern(int row) {
		List list = getViewOrderList();
		return row >= 0 && row < list.size() ? getClusterList((Map) list.get(row)) : new ArrayList();
	}

	public boolean isExistSelected() {
		return clusterTbl.isExistSelectedCluster();
	}

	public int getSelectedBaseRowIndex() {
		return clusterTbl.getPpmSelectionManager().getBaseRowIndex();
	}

	/** @return the selected rows (Integer) */
	public Set getSelectedRowIndexSet() {
		return clusterTbl.getPpmSelectionManager().getSelectedRowIndexSet();
	}

	public boolean isExistHClustMergedResult() {
		return clusterTbl.isExistHClustMergedResult();
	}

	/** @return the clusters merged into the cluster, or the cluster itself */
	public List getSubClusterList(Cluster cluster) {
		// A merge cluster without an original list still counts as itself.
		List list = cluster.isTypeMergeCluster() ? cluster.getOriginalClusterList() : null;
		return list == null ? Collections.singletonList(cluster) : list;
	}

	public int getMaxSubClusterCount() {
		int max = 0;
		for (Iterator it = getViewClusterList().iterator(); it.hasNext();) {
			max = Math.max(max, getSubClusterList((Cluster) it.next()).size());
		}
		return max;
	}

	public HistogramCondition getHistogramCondition() {
		return clusterTbl.getHistogramCondition();
	}

	private int getType() {
		HistogramCondition condition = getHistogramCondition();
		// Without a condition the default description view is used.
		return condition == null ? HistogramCondition.TYPE_DESCRIPTION : condition.getType();
	}

	public boolean isDescriptionFunc() {
		return getType() == HistogramCondition.TYPE_DESCRIPTION;
	}

	public boolean isFuncName() {
		return getType() == HistogramCondition.TYPE_FUNC_NAME;
	}

	public boolean isValue() {
		return getType() == HistogramCondition.TYPE_VALUE;
	}

	public boolean isDiff() {
		return getType() == HistogramCondition.TYPE_DIFF;
	}

	public boolean isLine() {
		return getHistogramCondition() != null && getHistogramCondition().isLine();
	}

	public boolean isMultiOrganism() {
		// isValue is false when there is no condition, so the condition is non-null after the &&.
		return isValue() && getHistogramCondition().getOrganismCodeList().size() > 1;
	}

	/**
	 * @return the organism the sort menu works on: the first one of the histogram, else the one
	 *         selected on the PPM
	 */
	public String getRepresentativeOrganismCode() {
		HistogramCondition condition = getHistogramCondition();
		// Either test is false without a condition, so the condition is non-null inside.
		if ((isValue() || isDiff()) && !condition.getOrganismCodeList().isEmpty()) {
			return (String) condition.getOrganismCodeList().get(0);
		}
		return clusterTbl.getSelectedOrganismCode();
	}
}
