/*
 * Holds the integer type codes that the control and set trees attach to their title nodes, with
 * one public predicate per code so that code outside the package can classify a title without the
 * package-private constants. The codes are grouped by tens: filter titles 10 to 17, sort 20,
 * colour 30 to 37, organism column 40, pattern 50 and set titles 60 to 64, plus two colour codes
 * outside those groups. Each predicate is a plain equality test.
 */
package cgdp.recog.controltree;

/**
 * Type values of the control tree title nodes. The colour values are those of the
 * ColorDrawables (ColorDrawable.getType()).
 */
public class ControlTitleType {

	/**
	 * FILTER is a group code distinct from its sub-codes, so isFilter matches only the bare value
	 * 10 and not FILTER_TAXONOMY (11) through FILTER_FUNCCAT (17).
	 */
	static final int FILTER = 10;
	static final int FILTER_TAXONOMY = 11;
	static final int FILTER_COUNT = 12;
	static final int FILTER_SEARCH = 13;
	static final int FILTER_GENE_SET = 14;
	static final int FILTER_CLUSTER_SET = 15;
	static final int FILTER_TAXMAP = 16;
	static final int FILTER_FUNCCAT = 17;

	static final int SORT = 20;

	/**
	 * As with filters, isColor matches only 30; a tree node carrying 31 to 37 is not reported as
	 * COLOR.
	 */
	static final int COLOR = 30;
	static final int COLOR_GENE_COUNT = 31;
	static final int COLOR_GENE_INFO = 32;
	static final int COLOR_SEARCH = 34;
	static final int COLOR_NEIGHBOR = 35;
	static final int COLOR_GENE_SET = 36;
	static final int COLOR_CLUSTER_SET = 37;
	static final int COLOR_DEFAULT = 930;
	static final int COLOR_BLANK = 931;

	static final int ORGANISM_COLUMN = 40;

	static final int PATTERN = 50;

	static final int GENE_SET = 60;
	static final int CLUSTER_SET = 61;
	static final int GENE_SET_COMBINATION = 62;
	static final int CLUSTER_SET_COMBINATION = 63;
	static final int ORGANISM_SET = 64;

	/**
	 * The private constructor keeps the class from being instantiated; it only holds constants and
	 * static tests.
	 */
	private ControlTitleType() {
	}

	public static boolean isFilter(int type) {
		return type == FILTER;
	}

	public static boolean isFilterTaxonomy(int type) {
		return type == FILTER_TAXONOMY;
	}

	public static boolean isFilterCount(int type) {
		return type == FILTER_COUNT;
	}

	public static boolean isFilterSearch(int type) {
		return type == FILTER_SEARCH;
	}

	public static boolean isFilterGeneSet(int type) {
		return type == FILTER_GENE_SET;
	}

	public static boolean isFilterClusterSet(int type) {
		return type == FILTER_CLUSTER_SET;
	}

	public static boolean isFilterTaxMap(int type) {
		return type == FILTER_TAXMAP;
	}

	public static boolean isFilterFuncCat(int type) {
		return type == FILTER_FUNCCAT;
	}

	public static boolean isSort(int type) {
		return type == SORT;
	}

	public static boolean isColor(int type) {
		return type == COLOR;
	}

	public static boolean isColorGeneCount(int type) {
		return type == COLOR_GENE_COUNT;
	}

	public static boolean isColorGeneInfo(int type) {
		return type == COLOR_GENE_INFO;
	}

	public static boolean isColorSearch(int type) {
		return type == COLOR_SEARCH;
	}

	public static boolean isColorNeighbor(int type) {
		return type == COLOR_NEIGHBOR;
	}

	public static boolean isColorGeneSet(int type) {
		return type == COLOR_GENE_SET;
	}

	public static boolean isColorClusterSet(int type) {
		return type == COLOR_CLUSTER_SET;
	}

	/**
	 * @return true for the default colouring and the blank (white) colouring
	 */
	public static boolean isColorDefault(int type) {
		// This is the one predicate that accepts two codes: both 930 and 931 count as default
		// colouring, so a caller testing isColorDefault needs no separate check for the blank
		// code.
		return type == COLOR_DEFAULT || type == COLOR_BLANK;
	}

	public static boolean isOrganismColumn(int type) {
		return type == ORGANISM_COLUMN;
	}

	public static boolean isPattern(int type) {
		return type == PATTERN;
	}

	public static boolean isGeneSet(int type) {
		return type == GENE_SET;
	}

	public static boolean isClusterSet(int type) {
		return type == CLUSTER_SET;
	}

	public static boolean isGeneSetCombination(int type) {
		return type == GENE_SET_COMBINATION;
	}

	public static boolean isClusterSetCombination(int type) {
		return type == CLUSTER_SET_COMBINATION;
	}

	public static boolean isOrganismSet(int type) {
		return type == ORGANISM_SET;
	}
}
