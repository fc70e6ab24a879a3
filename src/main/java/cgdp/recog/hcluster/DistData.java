package cgdp.recog.hcluster;

/**
 * A pair distance as seen from one node: the id of the other node and the pair.
 */
class DistData {
	/**
	 * One PairDist is seen from both of its nodes; id is the other end.
	 */
	final int id;
	final PairDist pdist;

	DistData(int id, PairDist pdist) {
		this.id = id;
		this.pdist = pdist;
	}
}
