package cgdp.recog.hcluster;

/**
 * Failure of the local phylogenetic pattern clustering.
 */
public class HClustException extends Exception {

	/**
	 * LocalHClustExecuter.cluster turns this into an IOException with the same message.
	 */
	public HClustException(String message) {
		super(message);
	}
}
