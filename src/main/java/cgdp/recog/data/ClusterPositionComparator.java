package cgdp.recog.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Class to determine the order of the cluster.<br>
 * クラスタの順序を定めるクラス。<br>
 * 
 * 
 */
public class ClusterPositionComparator implements Comparator {

	private List masterClusterList = new ArrayList();

	/**
	 * Constructor.<br>
	 * コンストラクタ。<br>
	 * 
	 * @param masterClusterList
	 *            List of cluster.<br>
	 *            クラスタのリスト。<br>
	 */
	public ClusterPositionComparator(List masterClusterList) {
		this.masterClusterList = masterClusterList;
	}

	/**
	 * Compare the objects (two clusters).<br>
	 * オブジェクト（２つのクラスタ）を比較する。<br>
	 */
	public int compare(Object o1, Object o2) {

		// Order follows position in the master list; a cluster not in it gets -1 and so sorts
		// before all listed ones. Each call is a linear search.
		Cluster cluster1 = (Cluster) o1;
		Cluster cluster2 = (Cluster) o2;

		return masterClusterList.indexOf(cluster1)
				- masterClusterList.indexOf(cluster2);

	}
}
