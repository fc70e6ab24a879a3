package cgdp.recog.hcluster.tree;

import cgdp.recog.tree.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Node of a phylogenetic pattern clustering tree. A leaf has the name it has in the tree text (a
 * pattern id or a cluster id), the ids of its clusters, the clusters themselves and their pattern.
 */
public class ClusterNode extends Node {

	private String name;

	private Set clusterIdSet;

	/**
	 * The set starts empty rather than null, so a node never given clusters counts zero clusters.
	 * clusterIdSet and patternMap stay null until set.
	 */
	private Set clusterSet = new HashSet();

	private Map patternMap;

	public ClusterNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Set getClusterIdSet() {
		return clusterIdSet;
	}

	public void setClusterIdSet(Set clusterIdSet) {
		this.clusterIdSet = clusterIdSet;
	}

	/**
	 * @return the clusters (Cluster) of a leaf
	 */
	public Set getClusterSet() {
		return clusterSet;
	}

	/**
	 * The set passed in is stored as it is, so later changes the caller makes to it show through
	 * this node.
	 */
	public void setClusterSet(Set clusterSet) {
		this.clusterSet = clusterSet;
	}

	/**
	 * @return the pattern (organism code to Boolean) of the clusters of a leaf
	 */
	public Map getPatternMap() {
		return patternMap;
	}

	public void setPatternMap(Map patternMap) {
		this.patternMap = patternMap;
	}
}
