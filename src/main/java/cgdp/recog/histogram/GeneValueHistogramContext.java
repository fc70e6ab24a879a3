package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.util.ChartColor;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The values drawn by the value renderers: one series per organism (value mode) or one series of
 * the difference of two organisms (difference mode), each a map Cluster to Double, with their
 * range over the shown clusters and the x scale.
 */
public class GeneValueHistogramContext {

	private static final Paint[] PAINTS = ChartColor.createDefaultPaintArray();

	private HistogramContext context;
	private boolean showLabel;
	/** Map Cluster -> Double per series */
	private List seriesList = new ArrayList();
	/**
	 * min and max start at 0, so the scale always includes 0; values 2 to 8 give the range 0 to 8.
	 */
	private double min = 0;
	private double max = 0;
	private double maxSum = 0;

	public static GeneValueHistogramContext createCondition(HistogramCondition condition,
			HistogramContext context) {
		GeneValueHistogramContext valueContext = new GeneValueHistogramContext();
		valueContext.context = context;
		valueContext.showLabel = condition.isShowDataLable();
		List codes = condition.getOrganismCodeList();
		// Difference mode needs two codes; with fewer it falls back to one series per code.
		if (context.isDiff() && codes.size() >= 2) {
			Map map1 = condition.getValueMap((String) codes.get(0));
			Map map2 = condition.getValueMap((String) codes.get(1));
			Map diffMap = new HashMap();
			// Only clusters with a value in both organisms get a difference. A NaN in either gives
			// NaN, which getValue turns into no value.
			for (Iterator it = map1.keySet().iterator(); it.hasNext();) {
				Object cluster = it.next();
				Double v2 = (Double) map2.get(cluster);
				if (v2 != null) {
					diffMap.put(cluster, new Double(((Double) map1.get(cluster)).doubleValue()
							- v2.doubleValue()));
				}
			}
			valueContext.seriesList.add(diffMap);
		} else {
			for (Iterator it = codes.iterator(); it.hasNext();) {
				valueContext.seriesList.add(condition.getValueMap((String) it.next()));
			}
		}
		for (Iterator it = context.getViewClusterList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			double sum = 0;
			for (int i = 0; i < valueContext.seriesList.size(); i++) {
				Double value = valueContext.getValue(i, cluster);
				if (value != null) {
					valueContext.min = Math.min(valueContext.min, value.doubleValue());
					valueContext.max = Math.max(valueContext.max, value.doubleValue());
					// Negative values do not add to the stack sum, as in StackBarRenderer.
					sum += Math.max(0, value.doubleValue());
				}
			}
			valueContext.maxSum = Math.max(valueContext.maxSum, sum);
		}
		return valueContext;
	}

	public HistogramContext getContext() {
		return context;
	}

	public boolean isShowLabel() {
		return showLabel;
	}

	public int getSeriesCount() {
		return seriesList.size();
	}

	/** @return the value of the cluster in the series, null when it has none */
	public Double getValue(int series, Cluster cluster) {
		Double value = cluster == null ? null : (Double) ((Map) seriesList.get(series)).get(cluster);
		return value == null || value.isNaN() ? null : value;
	}

	public Color getColor(int series) {
		// Colours repeat once the series outnumber the palette.
		return (Color) PAINTS[series % PAINTS.length];
	}

	public double getLeft() {
		return context.getOffsetX() + 2;
	}

	public double getRight() {
		return context.getWidth() - 2;
	}

	/** @return x of the value on the scale from min(0, values) to max(0, values) */
	public double toX(double value) {
		// With no values, or only zeros, max equals min, and every x is then the left edge.
		if (max == min) {
			return getLeft();
		}
		// With min -2, max 6, left 10 and right 90, the value 0 maps to 10 + 2 / 8 * 80 = 30.
		return getLeft() + (value - min) / (max - min) * (getRight() - getLeft());
	}

	/** @return width of a positive value on the scale of the largest sum over the series */
	public double toStackWidth(double value) {
		return maxSum == 0 ? 0 : Math.max(0, value) / maxSum * (getRight() - getLeft());
	}
}
