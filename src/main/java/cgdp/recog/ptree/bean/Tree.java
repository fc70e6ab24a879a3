/*
 * Holds a tree's root, a flat list of its nodes, its styles and the label and text shapes attached
 * to it. It also acts as a drawable shape by forwarding drawing, geometry and hit tests to a
 * separate drawer shape. Nodes are created through newNode, which appends them to the flat list;
 * index lookups, point hit tests, selection and restyling walk that list, while findParent and
 * findUpper walk the linked structure down from the root. storeLabel and a nonzero moveShapes
 * clear the pinned flag, and setShapeRects sets it again while growing the drawer's bounds to
 * cover every attached shape. Most shape methods need setDrawer to have been called first.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;
import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class Tree implements ShapeImpl, NodeStyleImpl, Cloneable
{
    /**
     * Shared default styles; init gives every new tree its own TreeStyles built from this one
     * through the TreeStyles constructor.
     */
    public static TreeStyles gTreeStyles = new TreeStyles();

    protected Node m_root;
    protected NodeVector m_nodes;
    protected String m_name;
    protected TreeStyles m_styles;
    protected ShapeVector m_shapes;
    protected Vector m_textStyles;

    /**
     * Target of all drawing, bounds and hit-test calls below, and the origin that findNode
     * subtracts from its inputs; it stays null until setDrawer is called.
     */
    protected BaseShape m_drawer;

    protected boolean m_hasLengths;
    protected boolean m_isShapesArePinned;
    protected double m_rooty;
    protected DPoint m_scale;
    protected DPoint m_tmin;
    protected DPoint m_tmax;

    protected int m_nTips;
    protected int m_minDepth;
    protected int m_maxDepth;
    protected int m_fdx;
    protected int m_fdy;
    /**
     * Half the side of the square hit area centred on each node, used by both findNode overloads;
     * it starts at 5 and setFontMetrics can change it.
     */
    protected int m_boxWidth;

    public Tree()
    {
        init();
    }

    /**
     * Puts every field back to its starting state and builds fresh styles, shape, text-style and
     * node containers, so any earlier nodes are dropped; the depth bounds start at the extreme int
     * values, and m_isShapesArePinned is not assigned here.
     */
    protected void init()
    {
        m_root          = null;
        m_nTips         = 0;
        m_maxDepth      = Integer.MAX_VALUE;
        m_minDepth      = Integer.MIN_VALUE;
        m_name          = null;
        m_hasLengths    = false;
        m_styles	= new TreeStyles(gTreeStyles);
        m_shapes	= new ShapeVector();
        m_textStyles	= new Vector();
        m_nodes         = new NodeVector();
        m_rooty         = Double.MIN_VALUE;
        m_fdy           = 0;
        m_fdx           = 0;
        m_scale         = new DPoint(1.0, 1.0);
        m_tmin	        = new DPoint();
        m_tmax	        = new DPoint();
        m_boxWidth      = 5;
    }

    public final void setRoot(Node root)
    {
        m_root	= root;
    }

    public final Node getRoot()
    {
        return m_root;
    }

    public final int getNumTips()
    {
        return m_nTips;
    }

    public final void setNumTips(int nTips)
    {
        m_nTips	= nTips;
    }

    public final int getMinDepth()
    {
        return m_minDepth;
    }

    public final void setMinDepth(int minDepth)
    {
        m_minDepth   = minDepth;
    }

    public final int getMaxDepth()
    {
        return m_maxDepth;
    }

    public final void setMaxDepth(int maxDepth)
    {
        m_maxDepth   = maxDepth;
    }

    public final DPoint getScale()
    {
        return m_scale;
    }

    public final void setScale(DPoint scale)
    {
        m_scale = scale;
    }

    public final DPoint getTmin()
    {
        return m_tmin;
    }

    public final void setTmin(DPoint tmin)
    {
        m_tmin = tmin;
    }

    public final DPoint getTmax()
    {
        return m_tmax;
    }

    public final void setTmax(DPoint tmax)
    {
        m_tmax = tmax;
    }

    public final void setRooty(double rooty)
    {
        m_rooty = rooty;
    }

    /**
     * When Utils.isMissing reports the stored value as missing, the root node's y is returned
     * instead, so m_root must be set in that case.
     */
    public final double getRooty()
    {
        if (Utils.isMissing(m_rooty))
            return m_root.getY();
        return m_rooty;
    }

    public final TreeStyles getStyles()
    {
        return m_styles;
    }

    public final void setStyles(TreeStyles styles)
    {
        m_styles	= styles;
    }

    public final boolean hasLengths()
    {
        return m_hasLengths;
    }

    public final void setHasLengths(boolean hasLengths)
    {
        m_hasLengths	= hasLengths;
    }

    public final boolean isShapesArePinned()
    {
        return m_isShapesArePinned;
    }

    public final void setShapesArePinned(boolean isShapesArePinned)
    {
        m_isShapesArePinned	= isShapesArePinned;
    }

    /**
     * True only when the tree carries lengths and its styles also ask for them; setNodePosition
     * picks its mode from this.
     */
    public final boolean isUseLengths()
    {
        return m_hasLengths && m_styles.isUseLengths();
    }

    public final boolean isUnrooted()
    {
        return m_styles.getStyle() == 2;
    }

    public final boolean isVertical()
    {
        return m_styles.isVertical();
    }

    public final void setParams()
    {
        setNodePosition();
    }

    //------------------------------------------------------------------

    public final void setDrawer(BaseShape drawer)
    {
        m_drawer	= drawer;
    }

    public BaseShape getDrawer()
    {
        return m_drawer;
    }

    /**
     * Integer half of the larger of the font's max advance and its line height; for example an
     * advance of 12 and a height of 15 give (15) / 2 = 7.
     */
    public void setFontMetrics(FontMetrics metrics)
    {
        m_boxWidth	= Math.max(metrics.getMaxAdvance(), metrics.getHeight()) / 2;
    }

    //------------------------------------------------------------------
    // module ShapeImpl
    //------------------------------------------------------------------

    public final void setName(String name)
    {
        m_name	= name;
    }

    public final String getName()
    {
        return m_name;
    }

    public final ShapeVector getShapes()
    {
        return m_shapes;
    }

    public final void setShapes(ShapeVector shapes)
    {
        m_shapes = shapes;
    }

    public final Vector getTextStyles()
    {
        return m_textStyles;
    }

    public final void setTextStyles(Vector textStyles)
    {
        m_textStyles = textStyles;
    }

    //------------------------------------------------------------------

    public final int size()
    {
        return m_nodes.size();
    }

    public final Node nodeAt(int pos)
    {
        return (Node)m_nodes.elementAt(pos);
    }

    public final NodeVector getNodes()
    {
        return m_nodes;
    }

    private final void setNodes(NodeVector nodes)
    {
        m_nodes	= nodes;
    }

    public Node newNode()
    {
        Node node = new Node();
        m_nodes.addElement(node);
        return node;
    }

    /**
     * Resets only the layout state (scale to 1,1, the two extents through a no-argument set, root
     * y and the two offsets), then clears each node in list order. Root, name, styles and shapes
     * are kept.
     */
    public void clear()
    {
        m_scale.set(1.0, 1.0);
        m_tmin.set();
        m_tmax.set();
        m_rooty    = Double.MIN_VALUE;
        m_fdy      = 0;
        m_fdx      = 0;

        int i, len = size();
        Node node;
        for (i = 0; i < len; i++)
        {
            node = nodeAt(i);
            node.clear();
        }
    }

//---exposing methods------------------
    public final boolean isSelected()
    {
        return m_drawer.isSelected();
    }

    public final void setSelected(boolean selected)
    {
        m_drawer.setSelected(selected);
    }
//-------------------------------------

    public boolean isVisible(Node node)
    {
        if (node == null)
            return false;
        if (node.getParent() != null && node.getParent().getNodeStyle().isHidden())
            return false;
        if (node.isTip() && node.getNodeStyle().isHidden())
            return  false;
        return true;
    }

    protected void setNodePosition()
    {
        if (isUseLengths())
            m_styles.setNodePosition(1);
        else
            m_styles.setNodePosition(4);

    }

    public void listNodes()
    {
        System.out.println("Tree.nodes:");
        int i, n = size();
        Node ni;
        for (i = 0; i < n; i++)
        {
            ni = nodeAt(i);
            System.out.println(ni);
          }
    }

    /**
     * Returns the list index of the first node whose hit square holds the point, or -1 when none
     * does. The point is first made relative to the drawer's bounds origin. With m_boxWidth 5 and
     * a node at (20, 30) the square spans x 15 to 24 and y 25 to 34 inclusive, so a relative point
     * (24, 34) hits and (25, 30) misses.
     */
    public int findNode(Point p)
    {
        int i,
            index,
            px,
            py;
        int n;
        Node node;
        Rectangle r;

        index	= -1;
        r	= m_drawer.getBounds();
        px	= p.x - r.x;
        py	= p.y - r.y;
        for (i = 0, n = size(); i < n; i++)
        {
            node	= nodeAt(i);
            r	= new Rectangle(node.getH() - m_boxWidth,
                                node.getV() - m_boxWidth,
                                m_boxWidth * 2, m_boxWidth * 2);
            if (r.contains(px, py))
            {
                index	= i;
                break;
            }
        }
        return index;
    }

    /**
     * Same square test as the point overload, but it accepts any overlap with the box. The
     * caller's rectangle keeps its shifted position after the call returns.
     */
    public int findNode(Rectangle box)
    {
        int i, index;
        int n;
        Node node;
        Rectangle r;

        index	= -1;
        r	= m_drawer.getBounds();
        // the box is shifted in place into drawer coordinates
        box.x	-= r.x;
        box.y	-= r.y;
        for (i = 0, n = size(); i < n; i++)
        {
            node	= nodeAt(i);
            r	= new Rectangle(node.getH() - m_boxWidth,
                                node.getV() - m_boxWidth,
                                m_boxWidth * 2, m_boxWidth * 2);
            if (r.intersects(box))
            {
                index	= i;
                break;
            }
        }
        return index;
    }

    /**
     * Matches on each node's getOrder value and returns the list index of the first match, not the
     * node itself, or -1.
     */
    public int findNodeById(int id)
    {
        int i,
            index,
            n	= size();

        index	= -1;
        for (i = 0; i < n; i++)
            if (nodeAt(i).getOrder() == id)
            {
                index	= i;
                break;
            }
        return index;
    }

    public Node firstSelectedNode()
    {
        int i, n;
        Node ni;
        n	= size();

        for (i = 0; i < n; i++)
        {
            ni	= nodeAt(i);
            if (ni.isSelect())
                return ni;
        }

        return null;
    }

    /**
     * Style of the first selected node in list order, or null when nothing is selected.
     */
    public NodeStyle getNodeStyle()
    {
        Node ni = firstSelectedNode();
        return ni == null ? null : ni.getNodeStyle();
    }

    public int firstSelectedINode()
    {
        int i, n;
        n	= size();
        for (i = 0; i < n; i++)
            if (nodeAt(i).isSelect())
                return i;
        return -1;
    }

    public final void setNodeStyleNodes(NodeStyle nstyle, NodeStyle style)
    {
        setNodeStyleNodes(nstyle, style, null);
    }

    /**
     * The first pass restyles only the selected nodes. It returns true only when the tree has
     * nodes and none of them is selected, and in that case the second pass restyles every node. An
     * empty tree is left untouched.
     */
    public void setNodeStyleNodes(NodeStyle nstyle, NodeStyle style, TextStyle tstyle)
    {
        if (setNodeStyleSomeNodes(nstyle, style, tstyle, false))
            setNodeStyleSomeNodes(nstyle, style, tstyle, true);
    }

    protected boolean setNodeStyleSomeNodes(
        NodeStyle nstyle, NodeStyle style, TextStyle tstyle,
        boolean all)
    {
        int i, n;
        Node node;
        boolean todo	= size() > 0;
        int ts;
        n		= size();
        for (i = 0; i < n; i++)
        {
            node	= nodeAt(i);
            // Each node styled here appends tstyle to m_textStyles again and receives the index of
            // its own entry; for example, with two styles already stored, three matching nodes get
            // indices 2, 3 and 4. A null tstyle passes -1 instead.
            if ((all) || node.isSelect())
            {
                if (tstyle == null)
                    ts	= -1;
                else
                {
                    m_textStyles.add(tstyle);
                    ts	= m_textStyles.size() - 1;
                }
                node.setNodeStyle(nstyle,
                                  style, ts);
                // Any node that matched makes the return value false, so the caller does not run
                // the all-nodes pass.
                todo = false;
            }
        }
        return todo;
    }


    /**
     * Moves every attached shape by the difference between the two rectangles' origins; sizes are
     * ignored. The pinned flag is cleared only when there is an actual move, so a zero offset
     * leaves it as it was.
     */
    public void moveShapes(Rectangle from, Rectangle to)
    {
        int i, n;
        int dx	= to.x - from.x;
        int dy	= to.y - from.y;

        if (dx != 0 || dy != 0)
        {
            m_isShapesArePinned	= false;
            for (i = 0, n = m_shapes.size(); i < n; i++)
            {
                ((BaseShape)m_shapes.elementAt(i)).translate(dx, dy);
            }
        }
    }

    /**
     * A NodeLabel is pinned against this tree and the plotter before its bounds are read, so the
     * union in r uses its updated position.
     */
    protected void pinShape(Rectangle r, Plotter plotter, BaseShape shape)
    {
        if (shape instanceof NodeLabel)
            ((NodeLabel)shape).pinShape(this, plotter);
        r.add(shape.getBounds());
    }

    /**
     * Grows the drawer's bounds to the union of those bounds and every shape's bounds, then writes
     * the result back through setBounds. Nothing happens, and the pinned flag is left unchanged,
     * when no drawer is set.
     */
    public void setShapeRects(Plotter plotter)
    {
        if (m_drawer != null)
        {
            m_isShapesArePinned	= true;
            int i, n;
            Rectangle r	= m_drawer.getBounds();
            for (i = 0, n = m_shapes.size(); i < n; i++)
            {
                pinShape(r, plotter, (BaseShape)(m_shapes.elementAt(i)));
            }
            m_drawer.setBounds(r.x, r.y, r.width, r.height);
        }
    }

    public final NodeLabel storeLabel(int labeling, String name, Node node)
    {
        return storeLabel(labeling, name, node, 0, 0.0);
    }

    /**
     * For any labeling other than 3, the given text style and aux value are replaced by 0 and 0.0.
     * With labeling 2 the name is also replaced by the node's index in the node list. The new
     * label is appended to the shapes and the shape set is marked unpinned.
     */
    public NodeLabel storeLabel(int labeling, String name, Node node,
                                int textStyle, double aux)
    {
        NodeLabel label;
        if (labeling != 3)
        {
            if (labeling == 2)
                name = Integer.toString(m_nodes.indexOf(node));
            textStyle	= 0;
            aux 	= 0.0;
        }
        label	= new NodeLabel(name,
                                this,
                                node,
                                textStyle, aux);
        m_shapes.addElement(label);
        m_isShapesArePinned	= false;
        return label;
    }

    /**
     * Creates a text shape with the node's name and zero position and size, tied to the node.
     * Unlike storeLabel, it leaves the pinned flag as it is.
     */
    public final TextShape storeText(Node node)
    {
        TextShape text	= new TextShape(node.getName(), 0, 0, 0, 0);
        text.setNode(node);
        m_shapes.addElement(text);
        return text;
    }

    //------------------------------------------------------------------
    // module ShapeImpl/BaseShape emulation
    //------------------------------------------------------------------

    public final void setGraphics(Graphics gc)
    {
        // These forwarders dereference m_drawer directly, so calling them before setDrawer throws
        // a NullPointerException.
        m_drawer.setGraphics(gc);
    }
    public final void draw()
    {
        m_drawer.draw();
    }
    public final void drawOutline()
    {
        m_drawer.drawOutline();
    }
    public final void setPen()
    {
        m_drawer.setPen();
    }
    public final void highlight(int color,
                                int lthick)
    {
        m_drawer.highlight(color,
                           lthick);
    }

    public final void setMagnify(boolean useMagn,
                                 double magnFactor,
                                 double magnD)
    {
        m_drawer.setMagnify(useMagn, magnFactor, magnD);
    }
    public final int ID()
    {
        return m_drawer.ID();
    }
    public int getX()
    {
        return m_drawer.getX();
    }
    public int getY()
    {
        return m_drawer.getY();
    }

    public final boolean contains(int x, int y)
    {
        return m_drawer.contains(x, y);
    }
    public final void move(int dx, int dy)
    {
        m_drawer.move(dx, dy);
    }
    public final void grow(int dw, int dh)
    {
        m_drawer.grow(dw, dh);
    }
    public final void translate(int x, int y)
    {
        m_drawer.translate(x, y);
    }
    public final void setBounds(int x, int y, int width, int height)
    {
        m_drawer.setBounds(x, y, width, height);
    }
    public final boolean isLocked()
    {
        return m_drawer.isLocked();
    }
    public final void setLocked(boolean locked)
    {
        m_drawer.setLocked(locked);
    }

    //------------------------------------------------------------------
    // module java.lang.Object emulation
    //------------------------------------------------------------------

    @Override
    public Object clone()
    {
        try
        {
            // super.clone copies the fields as they are, so the drawer and any field not replaced
            // below stay shared with the original.
            Tree f = (Tree)super.clone();
            f.setName(m_name == null ? null : new String(m_name));
            f.setStyles(new TreeStyles(m_styles));
            f.setShapes((ShapeVector)m_shapes.clone());
            f.setTextStyles((Vector)m_textStyles.clone());
            f.setNodes((NodeVector)m_nodes.clone());
            // The clone's root is taken from the same position in the copied node list; when the
            // root is not in the original list, the clone keeps the root reference copied by
            // super.clone.
            int i = m_nodes.indexOf(m_root);
            if (0 <= i)
                f.setRoot(f.getNodes().nodeAt(i));
            f.setScale(new DPoint(m_scale));
            f.setTmin(new DPoint(m_tmin));
            f.setTmax(new DPoint(m_tmax));
            return f;
        }
        catch (CloneNotSupportedException e)
        {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError(e.toString());
        }
    }

    //------------------------------------------------------------------
    // module java.awt.Shape emulation
    //------------------------------------------------------------------

    public final boolean contains(double x, double y)
    {
        return m_drawer.contains(x, y);
    }

    public final boolean contains(double x,
                                  double y,
                                  double w,
                                  double h)
    {
        return m_drawer.contains(x,
                                 y,
                                 w, h);
    }

    public final boolean contains(Point2D p)
    {
        return m_drawer.contains(p);
    }

    public final boolean contains(Rectangle2D r)
    {
        return m_drawer.contains(r);
    }

    /**
     * Unlike the other forwarders, both bounds getters return null instead of failing when no
     * drawer is set.
     */
    public final Rectangle getBounds()
    {
        return m_drawer == null ? null : m_drawer.getBounds();
    }

    public final Rectangle2D getBounds2D()
    {
        return m_drawer == null ? null : m_drawer.getBounds2D();
    }

    public PathIterator getPathIterator(AffineTransform at)
    {
        return m_drawer.getPathIterator(at);
    }

    public PathIterator getPathIterator(
        AffineTransform at,
        double flatness)
    {
        return m_drawer.getPathIterator(at,
                                        flatness);
    }

    public boolean intersects(double x,
                              double y,
                              double w,
                              double h)
    {
        return m_drawer.intersects(x,
                                   y,
                                   w, h);
    }

    public boolean intersects(Rectangle2D r)
    {
        return m_drawer.intersects(r);
    }

    //------------------------------------------------------------

    public Node findParent(Node node)
    {
        return findParent(m_root, node);
    }

    /**
     * Depth-first search of the children, comparing them by identity. It returns null for a null
     * or tip subtree, for a node that is not found, and for the root itself, since the root is
     * never anyone's child.
     */
    private Node findParent(Node parent, Node node)
    {
        if (parent == null || parent.isTip())
            return null;

        Node result;
        int i, n	= parent.getChildren().size();
        for (i = 0; i < n; i++)
        {
            if (parent.child(i) == node)
                return parent;
            result	= findParent(parent.child(i), node);
            if (result != null)
                return result;
        }
        return null;
    }

    public Node findUpper(Node node)
    {
        return findUpper(m_root, m_root, node);
    }

    /**
     * For each node, the loop goes around the ring of nodes linked through getNext until it
     * reaches null or returns to the start node. It descends through each ring member's getBack
     * link, passing the current node along as the candidate answer. Nodes are matched on getOrder,
     * not identity, and a match at the root returns the root itself.
     */
    private Node findUpper(Node next, Node upper, Node node)
    {
        if (next == null)
            return null;

        if (next.getOrder() == node.getOrder())
            return upper;

        Node m, n;
        for (m = next.getNext(); m != null && m != next; m= m.getNext())
        {
            n	= findUpper(m.getBack(), next, node);
            if (n != null)
                return n;
        }
        return null;
    }

}
