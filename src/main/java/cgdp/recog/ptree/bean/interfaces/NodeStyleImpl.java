package cgdp.recog.ptree.bean.interfaces;

import cgdp.recog.ptree.bean.NodeStyle;

/**
 * Something drawn with a node style.
 */
public interface NodeStyleImpl
{
	/**
	 * The style this object is drawn with.
	 */
	NodeStyle getNodeStyle();
}
