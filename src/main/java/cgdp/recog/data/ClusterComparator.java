package cgdp.recog.data;

import cgdp.recog.funccat.FunctionCategoryNoComparator;

import java.util.Comparator;

/**
 * Class to determine the order of the cluster.<br>
 * クラスタの順序を定めるクラス。<br>
 * 
 * 
 */
public class ClusterComparator implements Comparator {

	/**
	 * The type codes are not in sort priority order; 6 was added after the others.
	 */
	public static final int CLUSTER_ID = 1;
	public static final int SUB_CLUSTER_ID = 2;
	public static final int CLUSTER_ID_SUB_CLUSTER_ID = 6;
	public static final int FUNCTION_CATEGORY = 3;
	public static final int SUB_FUNCTION_CATEGORY = 4;
	public static final int GENE_NAME = 5;

	private Comparator comparator;

	public ClusterComparator() {
		this(SUB_CLUSTER_ID);
	}

	public ClusterComparator(int type) {
		createComparator(type);
	}

	/**
	 * Any unknown type falls back to sub-cluster id order, the same as the default constructor.
	 */
	private void createComparator(int type) {
		if (type == CLUSTER_ID) {
			this.comparator = new ClusterIDComparator();
		} else if (type == SUB_CLUSTER_ID) {
			this.comparator = new SubClusterIDComparator();
		} else if (type == FUNCTION_CATEGORY) {
			this.comparator = new FunctionCategoryClusterComparator();
		} else if (type == SUB_FUNCTION_CATEGORY) {
			this.comparator = new SubFunctionCategoryClusterComparator();
		} else if (type == GENE_NAME) {
			this.comparator = new GeneNameComparator();
		} else if (type == CLUSTER_ID_SUB_CLUSTER_ID) {
			this.comparator = new ClusterIDSubClusterComparator();
		} else {
			this.comparator = new SubClusterIDComparator();
		}
	}

	/**
	 * Compare the objects.<br>
	 * オブジェクトを比較する。<br>
	 */
	public int compare(Object o1, Object o2) {
		return comparator.compare(o1, o2);
	}

	/**
	 * The compare class of the gene name.<br>
	 * 遺伝子名による比較クラス。<br>
	 * 
	 */
	private class GeneNameComparator implements Comparator {

		/**
		 * Compare the objects (two clusters).<br>
		 * オブジェクト（２つのクラスタ）を比較する。<br>
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;
			// A null gene name on the first cluster throws NullPointerException.
			return cluster1.getGeneName().compareToIgnoreCase(
					cluster2.getGeneName());
		}
	}

	/**
	 * Compare class by the sub function category.<br>
	 * サブファンクションカテゴリによる比較クラス。<br>
	 * 
	 */
	private class SubFunctionCategoryClusterComparator implements Comparator {

		private Comparator functionCategoryComparetor = new FunctionCategoryNoComparator();

		/**
		 * Compare the objects (two clusters).<br>
		 * オブジェクト（２つのクラスタ）を比較する。<br>
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;

			return functionCategoryComparetor
					.compare(cluster1.getSubFunctionCategory(), cluster2
							.getSubFunctionCategory());
		}
	}

	/**
	 * Compare class by the function category.<br>
	 * 主ファンクションカテゴリによる比較クラス。<br>
	 * 
	 */
	private class FunctionCategoryClusterComparator implements Comparator {

		private Comparator functionCategoryComparetor = new FunctionCategoryNoComparator();

		/**
		 * Compare the objects (two clusters).<br>
		 * オブジェクト（２つのクラスタ）を比較する。<br>
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;

			return functionCategoryComparetor.compare(cluster1
					.getFunctionCategory(), cluster2.getFunctionCategory());
		}
	}

	/**
	 * The compare class of the cluster ID and sub cluster ID.<br>
	 * クラスタIDと、サブクラスタIDによる比較クラス。<br>
	 * 
	 */
	private class ClusterIDSubClusterComparator implements Comparator {

		/**
		 * Compare the objects (two clusters).<br>
		 * オブジェクト（２つのクラスタ）を比較する。<br>
		 */
		public int compare(Object o1, Object o2) {

			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;

			// Cluster id first, then sub-cluster id as the tie-breaker; for example (3,1) sorts
			// before (3,2) and before (4,0).
			int result = cluster1.getClusterId() - cluster2.getClusterId();
			if (result != 0) {
				return result;
			}
			return cluster1.getSubClusterId() - cluster2.getSubClusterId();
		}
	}

	/**
	 * The compare class of the sub cluster ID.<br>
	 * サブクラスタIDによる比較クラス。<br>
	 * 
	 */
	private class SubClusterIDComparator implements Comparator {

		/**
		 * Compare the objects (two clusters).<br>
		 * オブジェクト（２つのクラスタ）を比較する。<br>
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;
			return cluster1.getSubClusterId() - cluster2.getSubClusterId();
		}
	}

	/**
	 * The compare class of the cluster ID.<br>
	 * クラスタIDによる比較クラス。<br>
	 * 
	 */
	private class ClusterIDComparator implements Comparator {

		/**
		 * Compare the objects (two clusters).<br>
		 * オブジェクト（２つのクラスタ）を比較する。<br>
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;
			return cluster1.getClusterId() - cluster2.getClusterId();
		}
	}

}
