package cgdp.recog.data;

/**
 * Taxonomic ranks, from the highest to the lowest, and the rank of nodes that have none.
 */
public class RankDif {

	public static final String NO_RANK = "no rank";

	public static final String[] RANKS = { "superkingdom", "kingdom", "phylum",
			"class", "order", "family", "genus", "species", NO_RANK };

	/**
	 * Null, empty and "no rank" all count as having no rank.
	 */
	public static boolean isNoRank(String rank) {
		return rank == null || rank.length() == 0 || NO_RANK.equals(rank);
	}
}
