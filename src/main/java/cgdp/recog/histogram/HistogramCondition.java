package cgdp.recog.histogram;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the Annot tab shows beside the rows: the description (default), the function category
 * name, or a gene property of organisms (value of each, or the difference of two) as bars or
 * lines. The values per cluster are filled by {@link HistogramDataCreater}.
 */
public class HistogramCondition {

	/**
	 * These values index the type radio buttons in HistogramDialog.updateValue, so their order
	 * must match.
	 */
	static final int TYPE_DESCRIPTION = 0;
	static final int TYPE_FUNC_NAME = 1;
	static final int TYPE_VALUE = 2;
	static final int TYPE_DIFF = 3;

	private int type = TYPE_DESCRIPTION;
	private AbstractInfoTitle infoTitle;
	private List organismCodeList = new ArrayList();
	private boolean line = false;
	private boolean showDataLabel = false;
	/** organism code -> (Cluster -> Double, the mean value of its genes) */
	private Map valueMap = new HashMap();

	int getType() {
		return type;
	}

	void setType(int type) {
		this.type = type;
	}

	AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}

	void setInfoTitle(AbstractInfoTitle infoTitle) {
		this.infoTitle = infoTitle;
	}

	List getOrganismCodeList() {
		return organismCodeList;
	}

	void setOrganismCodeList(List organismCodeList) {
		this.organismCodeList = organismCodeList;
	}

	boolean isLine() {
		return line;
	}

	void setLine(boolean line) {
		this.line = line;
	}

	public boolean isShowDataLable() {
		return showDataLabel;
	}

	public void setShowLable(boolean showDataLabel) {
		this.showDataLabel = showDataLabel;
	}

	/**
	 * @return Cluster -> Double of the organism, empty when not loaded
	 */
	Map getValueMap(String organismCode) {
		Map map = (Map) valueMap.get(organismCode);
		// The empty map is new and not stored, so putting into it does not reach the condition.
		return map == null ? new HashMap() : map;
	}

	void setValueMap(String organismCode, Map clusterValueMap) {
		valueMap.put(organismCode, clusterValueMap);
	}
}
