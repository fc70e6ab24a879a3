package cgdp.recog.ptree.bean.interfaces;

import java.awt.Shape;

/**
 * A drawable shape of the tree viewer (BaseShape and its subclasses, and Tree through its drawer).
 */
public interface ShapeImpl extends Shape
{
}
