/*
 * Represents one node of a displayed tree. It holds the links that place the node in the tree: a
 * parent, next and back sibling links, and a children Vector that is created on first request. It
 * also holds layout results (x, y, h, v, width, depth, r, theta) and a NodeStyle of its own, built
 * from the shared static default stNdstyle. Each construction takes the next value of the static
 * counter stIndex as its order. clear() resets the layout values to their unset markers, and
 * clone() gives a copy whose layout is cleared and whose style is a separate object.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;
import cgdp.recog.util.StringTool;

import java.awt.FontMetrics;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.Vector;

public class Node
	implements NodeStyleImpl, Cloneable
{
	/**
	 * Marker for "no bootstrap value", tested by isNoValue; bootstrapValue starts with it.
	 */
	private static final int NO_VALUE = Integer.MIN_VALUE;

	/**
	 * 描画時に参考にするスタイルオブジェクト
	 */
	public static NodeStyle stNdstyle = new NodeStyle();
	/**
	 * Shared counter that init() increments on every construction, so nodes get increasing orders
	 * in creation order: the first node gets 0, the next 1.
	 */
	public static int stIndex = 0;

	/**
	 * 数字フォーマットオブジェクト
	 */
	static NumberFormat m_decform = NumberFormat.getNumberInstance();

	/**
	 * このノードの順番
	 */
	private int m_order;

	/**
	 * Tipか否か
	 * true: Tip, false: Not Tip
	 */
	private boolean m_isTip;

	/**
	 * このノードが選択状態か否か
	 */
	private boolean m_isSelect;

	/**
	 * ツリー自体を非表示にするか否か
	 * true: Hidden, false: Not Hidden
	 */
	private boolean m_isHideTree;

	/**
	 * このノードより上部にあるノード数
	 */
	private int m_tipsAbove;

	/**
	 * m_nameの名前の幅
	 */
	private int m_nameWidth;

	private double m_x;
	private double m_y;
	private double m_yAbs;
	private int m_h;
	private int m_v;
	private String m_name;
	private double m_userLength;

	/**
	 * ブートストラップ値を入れる変数
	 */
	private int bootstrapValue = NO_VALUE;
	private NodeStyle m_ndStyle;

	/**
	 * 親
	 */
	private Node m_parent;

	/**
	 * 兄の次にあるノード
	 */
	private Node m_next;
	/**
	 * 兄
	 */
	private Node m_back;
	/**
	 * 子
	 */
	private Vector m_children;

	private NodeLabel m_label;

	private TextShape m_text;
	private Object m_panel;

	private double m_width;
	private double m_depth;
	private double m_r;
	private double m_theta;
	private double m_oldTheta;

	private double m_textLength;
	private double m_firstLet;

	private boolean m_isMoved;

	/**
	 * 数字のフォーマットオブジェクト
	 * イニシャライザ
	 */
	static {
		// Caps formatted numbers at 8 fraction digits, so 0.123456789 is printed as 0.12345679.
		m_decform.setMaximumFractionDigits(8);
	}

	/**
	 * コンストラクタ．
	 */
	public Node() {
		super();
		init();
	}

	/**
	 * Nodeのイニシャライザ．
	 * ＠var stIndex staticなので一意の値になる
	 * ＠var m_order このノードの順番を保持する
	 * ＠var m_isTip Tipか否かの判定に使う true: Tip, false: Not Tip
	 */
	protected void init() {
		// Reads the counter before incrementing it, so this node gets the current value and the
		// next node gets that value plus one.
		m_order = stIndex ++;

		m_isTip = false;
		m_isSelect = false;
		m_isHideTree = false;
		m_tipsAbove = 0;
		// Double.MIN_VALUE is the smallest positive double, not a negative number, so a check such
		// as x < 0 will not detect these unset markers.
		m_x = Double.MIN_VALUE;
		m_y = Double.MIN_VALUE;
		m_yAbs = Double.MIN_VALUE;
		m_width = Double.MIN_VALUE;
		m_depth = Double.MIN_VALUE;
		m_theta = Double.MIN_VALUE;
		// Branch length used until setUserLength replaces it.
		m_userLength = 0.1;
		m_name = "";

		// A new NodeStyle object built from the static default, so calls like setHidden act on
		// this node's own style object rather than on stNdstyle.
		m_ndStyle = new NodeStyle(stNdstyle);
		m_isMoved = false;
	}

	public final int getOrder() {
		return m_order;
	}
	public final boolean isTip() {
		return m_isTip;
	}
	public final boolean isSelect() {
		return m_isSelect;
	}
	public final boolean isHideTree() {
		return m_isHideTree;
	}
	public final int getTipsAbove() {
		return m_tipsAbove;
	}
	public final int getNameWidth() {
		return m_nameWidth;
	}
	public final double getX() {
		return m_x;
	}
	public final double getY() {
		return m_y;
	}
	public final double getYAbs() {
		return m_yAbs;
	}
	public final int getH() {
		return m_h;
	}
	public final int getV() {
		return m_v;
	}
	public final String getName() {
		return m_name;
	}
	public final double getUserLength() {
		return m_userLength;
	}
	
	/**
	 * getBootstrapValue
	 * ブートストラップの値を取得するメソッド．
	 * @return int ブートストラップ値を返す
	 */
	public int getBootstrapValue(){
		return bootstrapValue;
	}
	
	
	public final NodeStyle getNodeStyle() {
		return m_ndStyle;
	}
	public final Node getParent() {
		return m_parent;
	}
	public final Node getNext() {
		return m_next;
	}
	public final Node getBack() {
		return m_back;
	}
	/**
	 * Creates the Vector on first call; childSize and child do not create it and return 0 and null
	 * instead.
	 */
	public final Vector getChildren() {
		if (m_children == null ) m_children = new Vector();
		return m_children;
	}
	public final NodeLabel getLabel() {
		return m_label;
	}
	public final TextShape getTextShape() {
		return m_text;
	}
	public final Object getPanel() {
		return m_panel;
	}
	public final double getWidth() {
		return m_width;
	}
	public final double getDepth() {
		return m_depth;
	}
	public final double getR() {
		return m_r;
	}
	public final double getTheta() {
		return m_theta;
	}
	public final double getOldTheta() {
		return m_oldTheta;
	}
	public final double getTextLength() {
		return m_textLength;
	}
	public final double getFirstLet() {
		return m_firstLet;
	}
	public final boolean isMoved() {
		return m_isMoved;
	}

	public final void setOrder(int order) {
		m_order = order;
	}
	public final void setTip(boolean b) {
		m_isTip = b;
	}
	public final void setSelect(boolean b) {
		m_isSelect = b;
	}
	public final void setHideTree(boolean b) {
		m_isHideTree = b;
	}
	public final void setTipsAbove(int tipsAbove) {
		m_tipsAbove = tipsAbove;
	}
	public final void setNameWidth(int width) {
		m_nameWidth = width;
	}
	public final void setX( double x) {
		m_x = x;
	}
	public final void setY( double y) {
		m_y = y;
	}
	public final void setYAbs(double yAbs) {
		m_yAbs = yAbs;
	}
	public final void setH( int h) {
		m_h = (int) h;
	}
	public final void setV( int v) {
		m_v = (int) v;
	}
	public final void setName( String name) {
		m_name = name;
	}
	public void appendName( String name) {
		// When StringTool.isNull reports the argument as null, m_name is replaced by the argument
		// rather than appended to.
		if( StringTool.isNull( name) ) {
			m_name = name;
		}
		else {
			m_name = m_name + name;
		}
	}
	public final void setUserLength( double l) {
		// Negative lengths are clamped, so setUserLength(-0.5) stores 0.
		if ( l < 0 ) {
			m_userLength = 0;
		}
		else {
			m_userLength = l;
		}
	}
	public void setBootstrapValue(int bootstrapValue) {
		this.bootstrapValue = bootstrapValue;
	}
	public final void setNodeStyle( NodeStyle ndstyle) {
		m_ndStyle = ndstyle;
	}
	public final void setParent( Node parent) {
		m_parent = parent;
	}
	public final void setNext( Node next) {
		m_next = next;
	}
	public final void setBack( Node back) {
		m_back = back;
	}
	public final void setChildren( Vector children) {
		m_children = children;
	}
	public final void setLabel( NodeLabel label) {
		m_label = label;
	}
	public final void setTextShape(TextShape text) {
		m_text = text;
	}
	public final void setPanel( Object panel) {
		m_panel = panel;
	}
	public final void setWidth(double width) {
		m_width = width;
	}
	public final void setDepth( double depth) {
		m_depth = depth;
	}
	public final void setR( double r) {
		m_r = r;
	}
	public final void setTheta( double theta) {
		m_theta = theta;
	}
	public final void setOldTheta( double oldTheta) {
		m_oldTheta = oldTheta;
	}
	public final void setTextLength( double textLength) {
		m_textLength = textLength;
	}
	public final void setFirstLet( double firstLet) {
		m_firstLet = firstLet;
	}
	public final void setMoved( boolean moved) {
		m_isMoved = moved;
	}
	public final void setHV( int h, int v) {
		m_h = h;
		m_v = v;
	}
	public final void setHV( Point hv) {
		m_h = hv.x;
		m_v = hv.y;
	}
	public final void setXY( double x, double y) {
		m_x = x;
		m_y = y;
	}
	public final void setXY( float x, float y) {
		m_x = x;
		m_y = y;
	}

	public int childSize() {
		if( m_children == null )
		{
			return 0;
		}
		return m_children.size();
	}
	public Node child(int n) {
		if( m_children == null )
		{
			return null;
		}
		// An index outside 0..childSize()-1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		return (Node)m_children.elementAt( n);
	}
	public boolean setHidden( boolean hide) {
		// Returns the hidden state from before the change, so toggleHidden reports the old state.
		boolean rv = m_ndStyle.isHidden();
		m_ndStyle.setHidden( hide);
		return rv;
	}
	public boolean isHidden() {
		int i = 0;
		return m_ndStyle.isHidden();
	}
	public final boolean toggleHidden() {
		return setHidden( (!isHidden()) );
	}

	/**
	 * 選択状態・座標・幅などの表示用の値を初期化する
	 */
	public final void clear() {
		// Leaves the tree links, name, tip flags, order, style, m_r and m_oldTheta untouched; only
		// the selection and layout values are reset.
		m_isSelect	 = false;
		m_x			 = Double.MIN_VALUE;
		m_y			 = Double.MIN_VALUE;
		m_yAbs		 = Double.MIN_VALUE;
		m_h			 = 0;
		m_v			 = 0;
		m_width 	 = Double.MIN_VALUE;
		m_depth 	 = Double.MIN_VALUE;
		m_theta 	 = Double.MIN_VALUE;
		m_nameWidth  = 0;
	}

	/**
	 * super.clone copies fields shallowly, so the copy keeps the same parent, sibling links and
	 * children Vector as the original. Its layout is then cleared, and it gets its own NodeStyle
	 * object.
	 */
	public Object clone() {
		Node rv = null;
		try {
			rv = (Node)super.clone();
			rv.clear();
			rv.setNodeStyle( new NodeStyle( m_ndStyle) );
			// A null or empty name keeps the reference copied by super.clone.
			if( m_name != null && 0 < m_name.length() ) {
				rv.setName( new String( m_name) );
			}
		}
		catch (CloneNotSupportedException e) {
			// Node implements Cloneable, so reaching this branch would mean the class declaration
			// changed.
			throw new InternalError( e.toString()); // バグ
		}
		return rv;
	}

	public final void setNodeStyle( NodeStyle defaultstyle
			, NodeStyle autostyle, int NumTips) {
		// Resets the measured name width to 0, so isNeedStringWidths returns true and the name is
		// measured again under the new style.
		m_ndStyle.set( defaultstyle, autostyle, NumTips );
		m_nameWidth = 0;
	}

	/**
	 * True only when a name exists and no width has been stored since the last reset; an empty
	 * name still counts, because "()" is measured.
	 */
	public final boolean isNeedStringWidths() {
		if( m_name == null ) {
			return false;
		}
		else if( m_nameWidth == 0 ) {
			return true;
		}
		return false;
	}

	public final void setStringWidths( FontMetrics metrics) {
		// Measures the name with "()" appended, so the name "A" is measured as "A()".
		m_nameWidth =
			 ( (m_name == null) ? 0 : metrics.stringWidth(m_name + "()") );
		return;
	}

	public String toString() {
		String rv = getClass().getName() 
			+ "[" + m_order;

		rv += ",tip=" + m_isTip
		   + ",tipsabove=" + m_tipsAbove
		   + ",hidetree=" + m_isHideTree
		   + ",h=" + m_h
		   + ",v=" + m_v;

		rv += (m_name == null) ? "" : ",name=" + m_name;
		rv += (m_next == null) ? "" : ",next=" + m_next.getOrder();
		rv += (m_back == null) ? "" : ",back=" + m_back.getOrder();

		// Layout fields are added only when Utils.isMissing does not flag them, which keeps the
		// text short for nodes that have not been laid out.
		rv += (Utils.isMissing(m_x)              ) ? "" : ",x=" + m_x;
		rv += (Utils.isMissing(m_y)              ) ? "" : ",y=" + m_y;
		rv += (Utils.isMissing(m_userLength)     ) ? "" : ",userlen=" + m_userLength ;
		rv += (Utils.isMissing(m_width	 )       ) ? "" : ",width=" + m_width ;
		rv += (Utils.isMissing(m_depth	 )       ) ? "" : ",depth=" + m_depth ;
		rv += (Utils.isMissing(m_r		 )       ) ? "" : ",r=" + m_r ;
		rv += (Utils.isMissing(m_theta	 )       ) ? "" : ",theta=" + m_theta;

		rv += "]";

		return rv;
	}
	
	/**
	 * Checks a bootstrap value against the "no value" marker, for example a value read back from
	 * getBootstrapValue.
	 */
	public static boolean isNoValue(int bootstrapValue) {
		return bootstrapValue == NO_VALUE;
	}

}
