package cgdp.recog.hcluster;

import cgdp.recog.hcluster.tree.ClusterNode;

/**
 * Distance of a pair of nodes in the local clustering. It stands in the neighbour lists of both
 * nodes; once one of them is merged it is marked deleted and dropped from the lists lazily.
 */
class PairDist {
	final Item node1;
	final Item node2;
	final double dist;
	private boolean deleted = false;
	/** number of neighbour lists still holding this pair */
	private int ref = 2;

	PairDist(Item node1, Item node2, double dist) {
		this.node1 = node1;
		this.node2 = node2;
		this.dist = dist;
	}

	boolean isDeleted() {
		return deleted;
	}

	void delete() {
		deleted = true;
	}

	/**
	 * Called as each of the two neighbour lists drops this pair. Because ref starts at 2, it
	 * reaches 0 once both nodes have let go.
	 */
	void declRef() {
		ref--;
	}

	/**
	 * Any argument other than node1 yields node1, so the node passed must be one of the pair.
	 */
	Item other(Item node) {
		return node == node1 ? node2 : node1;
	}

	/**
	 * A node of the clustering: its id in the NodeIndex, its tree node, the number of clusters under
	 * it and its height.
	 */
	static class Item {
		final int id;
		final ClusterNode node;
		final int size;
		final double height;

		Item(int id, ClusterNode node, int size, double height) {
			this.id = id;
			this.node = node;
			this.size = size;
			this.height = height;
		}
	}
}
