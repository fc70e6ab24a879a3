package cgdp.recog.option;

/**
 * The cluster mode of the PPM: 2 for clusters, 1 for sub-clusters (the "inout type" of the sort
 * and calculation conditions).
 */
public class ClusterMode {

	/**
	 * The values 1 and 2 are the "inout type" used by the sort and calculation conditions, so they
	 * must not change.
	 */
	public static final int SUBCLUSTER = 1;

	public static final int CLUSTER = 2;

	private ClusterMode() {
	}

	/**
	 * @return the mode chosen in the options
	 */
	public static int getClusterMode() {
		// The "ClusterMode" option defaults to true, so an unset option gives CLUSTER.
		return OptionTbl.getInstance().getOptionValues().isClusterMode() ? CLUSTER : SUBCLUSTER;
	}

	public static String getClusterModeName(int mode) {
		// Any mode other than CLUSTER is named "Sub cluster".
		return isBaseCluster(mode) ? "Cluster" : "Sub cluster";
	}

	public static boolean isBaseCluster(int mode) {
		return mode == CLUSTER;
	}

	public static boolean isBaseSubCluster(int mode) {
		return mode == SUBCLUSTER;
	}
}
