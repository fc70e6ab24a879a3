/*
 * Swing tree node that holds a title as its user object plus an integer type, always reports
 * itself as a non-leaf, and is equal to another node only when both the type and the title match.
 */
package cgdp.recog.controltree;

import javax.swing.tree.DefaultMutableTreeNode;

public class ControlTitleNode extends DefaultMutableTreeNode implements
		ControlTitle {

	private int controlTitleType;

	public ControlTitleNode(String name, int controlTitleType) {
		super(name);
		this.controlTitleType = controlTitleType;
	}

	/**
	 * Always false, so the tree draws the node as expandable even when it has no children.
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * @return controlTitleType を戻します。
	 */
	public int getControlTitleType() {
		return controlTitleType;
	}

	public boolean equalsControlTitleType(int controlTitleType) {
		return getControlTitleType() == controlTitleType;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ControlTitleNode)) {
			return false;
		}

		ControlTitleNode node = (ControlTitleNode) obj;

		// Titles are compared through String.valueOf, so two nodes whose user objects are both
		// null still match.
		return node.getControlTitleType() == this.getControlTitleType()
				&& String.valueOf(node.getUserObject())
						.equals(String.valueOf(getUserObject()));
	}

	public int hashCode() {
		int result = 1;

		result = 31 * result + new Integer(getControlTitleType()).hashCode();
		result = 31 * result + getUserObject().hashCode();

		return result;
	}

}
