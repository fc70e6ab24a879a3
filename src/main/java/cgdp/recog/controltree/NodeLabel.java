package cgdp.recog.controltree;

/**
 * An object that gives the text of its control tree node.
 */
public interface NodeLabel {

	/**
	 * @return the text shown on the tree node
	 */
	String getLabel();
}
