package cgdp.recog.ptree.bean.interfaces;

/**
 * A test that picks shapes, e.g. the tree node under a point.
 */
public interface IsShapeImpl
{
	/**
	 * True to pick the given shape, false to pass over it.
	 */
	boolean isMyShape(ShapeImpl shapeImpl);
}
