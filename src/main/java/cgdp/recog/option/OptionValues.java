/*
 * Keeps every setting as text in a TreeMap, so OptionTbl writes keys in sorted order and writes
 * only the keys that were set or read. get falls back to getDefault for any key without a stored
 * value. The typed accessors parse that text through getInt, getBoolean, getList and
 * getClustalWOpts, and each setter stores the text form. The constructor, get, set and getValues
 * are package-private, so the map is reached only from this package, for example by OptionTbl and
 * the option dialog.
 */
package cgdp.recog.option;

import cgdp.recog.neighbor.NeighborClustPPMColor;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.util.ColorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The program's settings: window places, view flags, colors, folders and the context paths of the
 * server's CGI scripts. Each value is kept as text under a key; a key that was never set gives its
 * default.
 */
public class OptionValues {

	/** Separator of list values. */
	private static final String LIST_SEPARATOR = ",";

	/** Key to value; only the keys set or read from the file. */
	private Map values = new TreeMap();

	/**
	 * Package-private: instances come from OptionTbl.
	 */
	OptionValues() {
	}

	/**
	 * Returns the live map; OptionTbl iterates it when writing the file.
	 */
	Map getValues() {
		return values;
	}

	/**
	 * @return the default of a key, or null when it has none
	 */
	static String getDefault(String key) {
		// Prefix matches cover DividerLocation1..5 and LastDividerLocation1..2; Integer.MIN_VALUE
		// marks a divider place never saved.
		if (key.startsWith("DividerLocation") || key.startsWith("LastDividerLocation")) {
			return String.valueOf(Integer.MIN_VALUE);
		}
		if (key.equals("MinClusterH")) return "12";
		if (key.equals("MinClusterW")) return "10";
		if (key.equals("ClusterMapVScrollStepSize")) return "1";
		if (key.equals("ClusterMapVPageStepSize")) return "20";
		if (key.equals("ClusterMapHScrollStepSize")) return "1";
		if (key.equals("GeneCountColorMinCount")) return "2";
		// Boolean keys missing from this list have no default and read as false.
		if (key.equals("ClusterMode") || key.equals("TaxonomyView") || key.equals("FunctionView")
				|| key.equals("BorderLineView") || key.equals("GeneNameView")) {
			return "true";
		}
		if (key.equals("IngroupColor")) return "#ffcc66";
		if (key.equals("OutgroupColor")) return "#99ccff";
		if (key.equals("OutergroupColor")) return "#66cc99";
		if (key.equals("OutgroupIngroupColor")) return "#ff9999";
		if (key.equals("SearchResultColor")) return "#ff3333";
		if (key.equals("BorderLineColor")) return "#808080";
		if (key.equals("SelectLine1Color")) return "#0000ff";
		if (key.equals("SelectLine2Color")) return "#ff00ff";
		if (key.equals("GeneCountColor")) return "#cc6600";
		if (key.equals("IngroupFontColor")) return "#000000";
		if (key.equals("OutgroupFontColor")) return "#0000cc";
		// Built on each call from NeighborClustPPMColor's pattern, turned back into strings and
		// joined with commas.
		if (key.equals("NeighborColorPatternList")) {
			return join(ColorUtil.color2StrList(NeighborClustPPMColor.getDefaultColorPatternList()));
		}
		if (key.equals("MoveNext") || key.equals("MovePrev")) return "1";
		if (key.equals("ZoomIn2") || key.equals("ZoomOut2")) return "X2";
		// Read from the system property at the time of the call.
		if (key.equals("UserImportDir") || key.equals("UserExportDir")) {
			return System.getProperty("user.home");
		}
		if (key.equals("ClustalWAlignOpts")) return "ALIGN";
		if (key.equals("ClustalWTreeOpts")) return "TREE";
		if (key.equals("ClustalWBootstrapOpts")) return "BOOTSTRAP=1000";
		// Context paths are relative to the server URL; ErrorUploadURL alone gets the default
		// server URL in front and is absolute.
		if (key.equals("SysInfoURL")) return "/htbin/RECOG/getSysInfo";
		if (key.equals("SeqDownloadURL")) return "/htbin/RECOG/getSeq";
		if (key.equals("TaxMapDownloadURL")) return "/htbin/RECOG/getTaxMap";
		if (key.equals("CoreGenomeUrl")) return "/htbin/RECOG/coreGenome";
		if (key.equals("UpgmaUrl")) return "/htbin/RECOG/upgma";
		if (key.equals("ServerLogDownloadURL")) return "/htbin/RECOG/getServerLog";
		if (key.equals("ErrorUploadURL")) {
			return ServerUtil.getDefaultServerUrl() + "/htbin/RECOG/uploadError";
		}
		if (key.equals("GeneAnnotationUrl")) {
			return "/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3";
		}
		if (key.equals("ClusterAnnotationUrl")) {
			return "/htbin/RECOG/RECOG_cluster_info_frame.pl?spec=#1&name=#2&tabid=#3";
		}
		// Any other key has no default; the parsers below turn null into 0, false or an empty
		// list.
		return null;
	}

	/**
	 * A stored value wins even when it is empty text; only a missing or null value falls back to
	 * the default.
	 */
	String get(String key) {
		String value = (String) this.values.get(key);
		return value != null ? value : getDefault(key);
	}

	/**
	 * A null value hides nothing: get still gives the default, and OptionTbl skips null entries
	 * when writing.
	 */
	void set(String key, String value) {
		this.values.put(key, value);
	}

	/**
	 * Missing with no default gives 0 (an unsaved MainWindowX reads 0). Text that is not a number
	 * falls back to the default, so a stored "abc" for MinClusterH reads 12.
	 */
	private int getInt(String key) {
		String value = get(key);
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			String def = getDefault(key);
			return def == null ? 0 : Integer.parseInt(def);
		}
	}

	private void setInt(String key, int value) {
		set(key, String.valueOf(value));
	}

	/**
	 * True only for "true" in any case; null and any other text read as false.
	 */
	private boolean getBoolean(String key) {
		return Boolean.valueOf(get(key)).booleanValue();
	}

	private void setBoolean(String key, boolean value) {
		set(key, String.valueOf(value));
	}

	/**
	 * An empty list gives empty text; items are written with toString.
	 */
	private static String join(List list) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (sb.length() > 0) sb.append(LIST_SEPARATOR);
			sb.append(it.next());
		}
		return sb.toString();
	}

	/**
	 * Missing or blank text gives an empty list. Items are not trimmed one by one, so "#ff0000,
	 * #00ff00" yields "#ff0000" and " #00ff00"; split also drops trailing empty items.
	 */
	private List getList(String key) {
		String value = get(key);
		List list = new ArrayList();
		if (value != null && value.trim().length() > 0) {
			list.addAll(Arrays.asList(value.trim().split(LIST_SEPARATOR)));
		}
		return list;
	}

	/**
	 * @return the options of a ClustalW call, each with the option prefix of the OS
	 */
	private List getClustalWOpts(String key, boolean isWindows) {
		// Splits on runs of whitespace and puts the OS prefix in front of each item: the default
		// "BOOTSTRAP=1000" becomes "/BOOTSTRAP=1000" on Windows and "-BOOTSTRAP=1000" elsewhere.
		// Null text gives an empty list.
		List list = new ArrayList();
		String value = get(key);
		String[] opts = value == null ? new String[0] : value.trim().split("\\s+");
		for (int i = 0; i < opts.length; i++) {
			if (opts[i].length() > 0) list.add((isWindows ? "/" : "-") + opts[i]);
		}
		return list;
	}

	// ----- window places

	public int getMainWindowX() { return getInt("MainWindowX"); }
	/**
	 * Window places and sizes have no default, so one never saved reads as 0.
	 */
	public void setMainWindowX(int v) { setInt("MainWindowX", v); }
	public int getMainWindowY() { return getInt("MainWindowY"); }
	public void setMainWindowY(int v) { setInt("MainWindowY", v); }
	public int getMainWindowW() { return getInt("MainWindowW"); }
	public void setMainWindowW(int v) { setInt("MainWindowW", v); }
	public int getMainWindowH() { return getInt("MainWindowH"); }
	public void setMainWindowH(int v) { setInt("MainWindowH", v); }

	public int getAlignmentFrameX() { return getInt("AlignmentFrameX"); }
	public void setAlignmentFrameX(int v) { setInt("AlignmentFrameX", v); }
	public int getAlignmentFrameY() { return getInt("AlignmentFrameY"); }
	public void setAlignmentFrameY(int v) { setInt("AlignmentFrameY", v); }
	public int getAlignmentFrameW() { return getInt("AlignmentFrameW"); }
	public void setAlignmentFrameW(int v) { setInt("AlignmentFrameW", v); }
	public int getAlignmentFrameH() { return getInt("AlignmentFrameH"); }
	public void setAlignmentFrameH(int v) { setInt("AlignmentFrameH", v); }

	public int getMultiFrameX() { return getInt("MultiFrameX"); }
	public void setMultiFrameX(int v) { setInt("MultiFrameX", v); }
	public int getMultiFrameY() { return getInt("MultiFrameY"); }
	public void setMultiFrameY(int v) { setInt("MultiFrameY", v); }
	public int getMultiFrameW() { return getInt("MultiFrameW"); }
	public void setMultiFrameW(int v) { setInt("MultiFrameW", v); }
	public int getMultiFrameH() { return getInt("MultiFrameH"); }
	public void setMultiFrameH(int v) { setInt("MultiFrameH", v); }

	public int getGenomeMapX() { return getInt("GenomeMapX"); }
	public void setGenomeMapX(int v) { setInt("GenomeMapX", v); }
	public int getGenomeMapY() { return getInt("GenomeMapY"); }
	public void setGenomeMapY(int v) { setInt("GenomeMapY", v); }
	public int getGenomeMapW() { return getInt("GenomeMapW"); }
	public void setGenomeMapW(int v) { setInt("GenomeMapW", v); }
	public int getGenomeMapH() { return getInt("GenomeMapH"); }
	public void setGenomeMapH(int v) { setInt("GenomeMapH", v); }

	public int getGeneFrameX() { return getInt("GeneFrameX"); }
	public void setGeneFrameX(int v) { setInt("GeneFrameX", v); }
	public int getGeneFrameY() { return getInt("GeneFrameY"); }
	public void setGeneFrameY(int v) { setInt("GeneFrameY", v); }
	public int getGeneFrameW() { return getInt("GeneFrameW"); }
	public void setGeneFrameW(int v) { setInt("GeneFrameW", v); }
	public int getGeneFrameH() { return getInt("GeneFrameH"); }
	public void setGeneFrameH(int v) { setInt("GeneFrameH", v); }

	/** Integer.MIN_VALUE when never saved. */
	public int getDividerLocation1() { return getInt("DividerLocation1"); }
	public void setDividerLocation1(int v) { setInt("DividerLocation1", v); }
	public int getDividerLocation2() { return getInt("DividerLocation2"); }
	public void setDividerLocation2(int v) { setInt("DividerLocation2", v); }
	public int getDividerLocation3() { return getInt("DividerLocation3"); }
	public void setDividerLocation3(int v) { setInt("DividerLocation3", v); }
	public int getDividerLocation4() { return getInt("DividerLocation4"); }
	public void setDividerLocation4(int v) { setInt("DividerLocation4", v); }
	public int getDividerLocation5() { return getInt("DividerLocation5"); }
	public void setDividerLocation5(int v) { setInt("DividerLocation5", v); }
	public int getLastDividerLocation1() { return getInt("LastDividerLocation1"); }
	public void setLastDividerLocation1(int v) { setInt("LastDividerLocation1", v); }
	public int getLastDividerLocation2() { return getInt("LastDividerLocation2"); }
	public void setLastDividerLocation2(int v) { setInt("LastDividerLocation2", v); }

	// ----- view

	public boolean isTaxonomyView() { return getBoolean("TaxonomyView"); }
	public void setTaxonomyView(boolean v) { setBoolean("TaxonomyView", v); }
	public boolean isFunctionView() { return getBoolean("FunctionView"); }
	public void setFunctionView(boolean v) { setBoolean("FunctionView", v); }
	/**
	 * Intensive, ShowAllRankOnTree, ShowHiddenMenu, ShowTreeDistFromUpgma and SyncPPMFilter have
	 * no default and read false until set.
	 */
	public boolean isIntensive() { return getBoolean("Intensive"); }
	public void setIntensive(boolean v) { setBoolean("Intensive", v); }
	/**
	 * The default "true" makes ClusterMode.getClusterMode give CLUSTER.
	 */
	public boolean isClusterMode() { return getBoolean("ClusterMode"); }
	public void setClusterMode(boolean v) { setBoolean("ClusterMode", v); }
	/**
	 * These flags have no typed setter; the option dialog stores them by key through set.
	 */
	public boolean isBorderLineView() { return getBoolean("BorderLineView"); }
	public boolean isGeneNameView() { return getBoolean("GeneNameView"); }
	public boolean isOutgroupAsIngroupFlag() { return getBoolean("OutgroupAsIngroupFlag"); }
	public boolean isGeneCountColorFlag() { return getBoolean("GeneCountColorFlag"); }
	public void setGeneCountColorFlag(boolean v) { setBoolean("GeneCountColorFlag", v); }
	/**
	 * Default 2; the option dialog stores the spinner value here.
	 */
	public int getGeneCountColorMinCount() { return getInt("GeneCountColorMinCount"); }
	public boolean isShowAllRankOnTree() { return getBoolean("ShowAllRankOnTree"); }
	public boolean isShowHiddenMenu() { return getBoolean("ShowHiddenMenu"); }
	public boolean isShowTreeDistFromUpgma() { return getBoolean("ShowTreeDistFromUpgma"); }
	public void setShowTreeDistFromUpgma(boolean v) { setBoolean("ShowTreeDistFromUpgma", v); }
	public boolean getSyncPPMFilter() { return getBoolean("SyncPPMFilter"); }
	public void setSyncPPMFilter(boolean v) { setBoolean("SyncPPMFilter", v); }

	public int getMinClusterH() { return getInt("MinClusterH"); }
	public void setMinClusterH(int v) { setInt("MinClusterH", v); }
	public int getMinClusterW() { return getInt("MinClusterW"); }
	public void setMinClusterW(int v) { setInt("MinClusterW", v); }
	/**
	 * The scroll steps have no setter, so only the file or the defaults decide them.
	 */
	public int getClusterMapVScrollStepSize() { return getInt("ClusterMapVScrollStepSize"); }
	public int getClusterMapVPageStepSize() { return getInt("ClusterMapVPageStepSize"); }
	public int getClusterMapHScrollStepSize() { return getInt("ClusterMapHScrollStepSize"); }

	/** Steps of the genome map tools ("1", "1/2", "1/4"; "X2", "X4", "X8"). */
	public String getMoveNext() { return get("MoveNext"); }
	/**
	 * Stored and returned as text, with no check against the listed steps.
	 */
	public void setMoveNext(String v) { set("MoveNext", v); }
	public String getMovePrev() { return get("MovePrev"); }
	public void setMovePrev(String v) { set("MovePrev", v); }
	public String getZoomIn2() { return get("ZoomIn2"); }
	public void setZoomIn2(String v) { set("ZoomIn2", v); }
	public String getZoomOut2() { return get("ZoomOut2"); }
	public void setZoomOut2(String v) { set("ZoomOut2", v); }

	// ----- colors ("#rrggbb")

	public String getIngroupColorString() { return get("IngroupColor"); }
	public String getOutgroupColorString() { return get("OutgroupColor"); }
	public String getOutergroupColorString() { return get("OutergroupColor"); }
	public String getOutgroupIngroupColorString() { return get("OutgroupIngroupColor"); }
	public String getSearchResultColorString() { return get("SearchResultColor"); }
	public String getBorderLineColorString() { return get("BorderLineColor"); }
	public String getSelectLine1ColorString() { return get("SelectLine1Color"); }
	public String getSelectLine2ColorString() { return get("SelectLine2Color"); }
	public String getGeneCountColor() { return get("GeneCountColor"); }
	public String getIngroupFontColor() { return get("IngroupFontColor"); }
	public String getOutgroupFontColor() { return get("OutgroupFontColor"); }

	/** @return the colors of neighboring clusters, as "#rrggbb" strings */
	public List getNeighborColorPatternList() { return getList("NeighborColorPatternList"); }
	/**
	 * Items are joined by toString with commas, and getNeighborColorPatternList splits them back.
	 */
	public void setNeighborColorPatternList(List v) { set("NeighborColorPatternList", join(v)); }

	// ----- folders and programs

	public String getUserImportDir() { return get("UserImportDir"); }
	public void setUserImportDir(String v) { set("UserImportDir", v); }
	public String getUserExportDir() { return get("UserExportDir"); }
	public void setUserExportDir(String v) { set("UserExportDir", v); }
	/**
	 * No default, so null until set.
	 */
	public String getFunctionCategoryType() { return get("FunctionCategoryType"); }
	public void setFunctionCategoryType(String v) { set("FunctionCategoryType", v); }

	/** @return the path of the ClustalW program, or null when not chosen yet */
	public String getClustalW() { return get("ClustalW"); }
	public void setClustalW(String v) { set("ClustalW", v); }
	/**
	 * No default, so false and the plain tree options until set.
	 */
	public boolean isTreeBootstrap() { return getBoolean("TreeBootstrap"); }

	public List getClustalWAlignOpts(boolean isWindows) {
		return getClustalWOpts("ClustalWAlignOpts", isWindows);
	}

	/** The bootstrap tree (.phb) when {@link #isTreeBootstrap()}, else the plain tree (.ph). */
	public List getClustalWTreeOpts(boolean isWindows) {
		// On a non-Windows system with the defaults this gives ["-TREE"], or ["-BOOTSTRAP=1000"]
		// once TreeBootstrap is true.
		return getClustalWOpts(isTreeBootstrap() ? "ClustalWBootstrapOpts" : "ClustalWTreeOpts", isWindows);
	}

	// ----- server context paths (relative to the server URL) and URLs

	public String getSysInfoURL() { return get("SysInfoURL"); }
	public String getSeqDownloadURL() { return get("SeqDownloadURL"); }
	public String getTaxMapDownloadURL() { return get("TaxMapDownloadURL"); }
	public String getCoreGenomeUrl() { return get("CoreGenomeUrl"); }
	public String getUpgmaUrl() { return get("UpgmaUrl"); }
	public String getServerLogDownloadURL() { return get("ServerLogDownloadURL"); }
	/** An absolute URL. */
	public String getErrorUploadURL() { return get("ErrorUploadURL"); }
	/**
	 * The gene annotation URL has a setter; the cluster one below has none.
	 */
	public String getGeneAnnotationUrl() { return get("GeneAnnotationUrl"); }
	public void setGeneAnnotationUrl(String v) { set("GeneAnnotationUrl", v); }
	public String getClusterAnnotationUrl() { return get("ClusterAnnotationUrl"); }
}
