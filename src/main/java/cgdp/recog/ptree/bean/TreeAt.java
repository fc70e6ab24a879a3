package cgdp.recog.ptree.bean;

/**
 * Where a hit test landed: the tree shape, its tree and the node index (-1 for none).
 */
public class TreeAt
{
	TreeShape m_treeShape;
	Tree m_tree;
	int m_index;

	/**
	 * Sets all three fields together, so a result never mixes two hits.
	 */
	public void set(TreeShape treeShape, Tree tree, int index)
	{
		m_treeShape = treeShape;
		m_tree = tree;
		m_index = index;
	}
}
