package cgdp.recog.ptree.bean;

import java.util.Vector;

/**
 * The shapes (labels, texts) that belong to a tree.
 */
public class ShapeVector extends Vector
{
}
