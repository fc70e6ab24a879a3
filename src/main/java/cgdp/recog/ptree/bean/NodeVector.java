package cgdp.recog.ptree.bean;

import java.util.Vector;

/**
 * The nodes of a tree.
 */
public class NodeVector extends Vector
{
	public Node nodeAt(int index)
	{
		// An element that is not a Node throws ClassCastException.
		return (Node) elementAt(index);
	}
}
