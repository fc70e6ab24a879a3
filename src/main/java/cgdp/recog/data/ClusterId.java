package cgdp.recog.data;

/**
 * The display colour ("#rrggbb") of one cluster id.
 */
public class ClusterId {

	private int clusterId;
	private String color;

	/**
	 * The colour string is stored as given; its "#rrggbb" form is not checked.
	 */
	public ClusterId(int clusterId, String color) {
		this.clusterId = clusterId;
		this.color = color;
	}

	public int getClusterId() {
		return clusterId;
	}

	public String getColor() {
		return color;
	}
}
