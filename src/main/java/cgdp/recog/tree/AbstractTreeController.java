package cgdp.recog.tree;

/**
 * Base class of the tree controllers.
 */
public abstract class AbstractTreeController implements TreeController {
}
