package cgdp.recog.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Several clusters seen as one, e.g. the sub-clusters of one cluster id: it has the ids and
 * annotation of its first sub-cluster and the genes of all.
 */
public class SuperCluster extends Cluster {

	private List subClusterList = new ArrayList();

	public SuperCluster() {
	}

	public SuperCluster(List clusterList) {
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			addSubCluster((Cluster) it.next());
		}
	}

	public void addSubCluster(Cluster cluster) {
		// The first sub-cluster supplies the ids and annotation. The sub-cluster id is cleared
		// because several sub-clusters are merged.
		if (subClusterList.isEmpty()) {
			copyAttributes(cluster);
			setSubClusterId(NO_VALUE);
		}
		subClusterList.add(cluster);
		addGenes(cluster);
	}

	public void setSubClusterList(List clusterList) {
		subClusterList = new ArrayList();
		// Genes are cleared as well, so the new list's genes replace the old ones instead of
		// adding to them.
		clearGenes();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			addSubCluster((Cluster) it.next());
		}
	}

	/** The sub-clusters; callers may reorder this list in place. */
	public List getSubClusterList() {
		return subClusterList;
	}
}
