/*
 * Draws a scale bar as a shape. setShapeRect lays the bar out in tree coordinates from the tree's
 * minimum corner, scalebar() units along x, or along y for a vertical tree, and sizes the bounds
 * from its pixel length and the label font. drawShape maps both ends to the port and draws the
 * bar, ticks and label. recalcTree and rescaleTree resync the hidden flag and the size.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;
import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Scale bar drawn beside the tree. It is a line, scalebar() tree units long, with end
 * ticks and a numeric label. It is hidden while the tree does not use lengths.
 */
public class ScaleShape extends BaseShape implements NodeStyleImpl{

	protected Tree m_tree;
	protected Component m_comp;
	protected CalcTree m_calc;

	protected TextStyle m_ncStyle;
	protected Vector m_textStyles;
	protected NodeStyle m_ndStyle;
	protected Plotter m_plotter;

	protected int m_cWide;
	protected int m_cHigh;
	protected int m_cDescent;
	/**
	 * Half the label's pixel width, used to centre the label under a horizontal bar.
	 */
	protected int m_halfLbWidth;
	protected int m_shapeHeight;

	/**
	 * Set in init and cleared by relocate, so the shape moves to its fixed offset only on the
	 * first visible draw.
	 */
	protected boolean m_isNeedToLocate;
	/**
	 * Use-lengths value seen at the last setShapeRect, compared with the tree to detect a change.
	 */
	protected boolean m_isUseLengths;
	protected boolean m_isVertical;

	protected String m_label;

	protected Point m_pstart;
	protected Point m_pend;
	protected DPoint m_dstart;
	protected DPoint m_dend;

	public ScaleShape(Component cmp, Tree tree, CalcTree calc) {
	  super(cmp.getBounds());
	  m_comp = cmp;
	  m_calc = calc;
	  m_tree = tree;
	  init();
	}

	protected void init() {

	  // Component.getGraphics returns null while the component is not displayable; getTextSize
	  // then measures with an off-screen image.
	  m_g = m_comp.getGraphics();
	  m_dg = new dgGraphics(m_g);
	  m_plotter = new Plotter(m_g, m_dg);

	  m_ncStyle = new TextStyle();
	  m_textStyles = m_tree.getTextStyles();

	  m_label = new String("0.0");
	  m_ndStyle = new NodeStyle();
	  m_ndStyle.setDoOutline(true);
	  m_ndStyle.setHidden(!m_tree.isUseLengths());

	  m_pstart = new Point(0, 0);
	  m_pend = new Point(0, 0);
	  m_dstart = new DPoint();
	  m_dend = new DPoint();
	  m_isNeedToLocate = true;
	  setShapeRect();
	}

	public void setTextStyle(TextStyle ncStyle) {
		m_ncStyle = ncStyle;
	}

	public void setNodeStyle(NodeStyle ndStyle) {
		m_ndStyle = ndStyle;
	}

	public void setStartP(Point pstart){
		m_pstart = pstart;
	}

	public void setEndP(Point pend){
		m_pend = pend;
	}

	public void setStartDP(DPoint dstart){
		m_dstart = dstart;
	}

	public void setEndDP(DPoint dend){
		m_dend = dend;
	}

	public Object clone() {
		// The styles and the four end points get fresh copies, so the clone can be restyled or
		// moved without changing this shape.
		ScaleShape shapeClone = (ScaleShape) super.clone();
	
		shapeClone.setTextStyle((TextStyle)m_ncStyle.clone());

		shapeClone.setNodeStyle(new NodeStyle(m_ndStyle));
	
		shapeClone.setStartP(new Point(m_pstart.x, m_pstart.y));
		shapeClone.setEndP(new Point(m_pend.x, m_pend.y));
		shapeClone.setStartDP(new DPoint(m_dstart));
		shapeClone.setEndDP(new DPoint(m_dend));
	
		return shapeClone;
	}


	/**
	 * Without graphics, this uses the component font or a 10-point Dialog fallback, and fixes the
	 * character width at 16 px, so a label like "0.1" gets half-width 16 * 3 / 2 = 24.
	 */
	protected void getTextSize() {
	  if (m_g != null) {
		FontMetrics fm = m_g.getFontMetrics();
		m_cWide = fm.charWidth('G');
		m_cHigh = fm.getAscent();
		m_cDescent = fm.getDescent();
		m_halfLbWidth = fm.stringWidth(m_label) / 2;
		m_shapeHeight = fm.getHeight() + 5;
	  }
	  else {
		// no graphics yet: measure with an off-screen image
		Font f = m_comp.getFont();
		if (f == null && f == null ) {
		  f = new Font("Dialog", Font.PLAIN, 10);
		}
		BufferedImage bi = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bi.createGraphics();
		FontRenderContext frc = g2d.getFontRenderContext();
		LineMetrics lm = f.getLineMetrics("G", frc);

		m_cHigh = (int) lm.getAscent();
		m_cDescent = (int) lm.getDescent();
		m_shapeHeight = (int) lm.getHeight() + 5;
		m_cWide = 16;
		m_halfLbWidth = m_cWide * m_label.length() / 2;
	  }
	}

	public void recalcTree() {
	  // The hidden flag changes only when use-lengths has changed since the last setShapeRect, so
	  // a style passed to setNodeStyle otherwise keeps its hidden state.
	  if (m_isUseLengths != m_tree.isUseLengths()) {
		m_ndStyle.setHidden(!m_tree.isUseLengths());
	  }
	  setShapeRect();
	}

	public void rescaleTree() {
	  if (m_isUseLengths != m_tree.isUseLengths()) {
		m_ndStyle.setHidden(!m_tree.isUseLengths());
	  }
	  setShapeRect();
	}

	public final NodeStyle getNodeStyle() {return m_ndStyle;}

	/**
	 * Maps a tree-coordinate point to port pixels, then moves or draws to it, and hands ipnt to
	 * getPen; the ticks drawn afterwards start from m_pstart and m_pend.
	 */
	protected void plot(boolean do_line, DPoint dpnt, Point ipnt) {
	  Point map = m_dg.map2port(dpnt.x, dpnt.y);
	  if (do_line) m_dg.lineto(map);
	  else m_dg.moveto(map);
	  m_dg.getPen(ipnt);
	}

	public void drawShape() {
	  if (!m_ndStyle.isHidden()) {
		if (m_isNeedToLocate) relocate();

		m_g.setFont(m_ncStyle.getFont());
		getTextSize();
		if (!m_color.equals(m_ncStyle.getColor())) {
		  m_g.setColor(m_ncStyle.getColor());
		}

		plot(false, m_dstart, m_pstart);
		plot(true, m_dend, m_pend);

		if (m_ndStyle.isDoOutline()) {
		  m_dg.moveto(m_pstart);
		  // Draws a 5-pixel tick at each end, across the bar: along x for a vertical bar and along y
		  // otherwise.
		  if (m_isVertical) m_dg.line(5, 0);
		  else m_dg.line(0, 5);
		  m_dg.moveto(m_pend);
		  if (m_isVertical) m_dg.line(5, 0);
		  else m_dg.line(0, 5);
		  if (m_ndStyle.isDoBox()) {
		  drawOutline();
		  }
		  if (!m_ndStyle.isNoLabel()) {
		  // Starts at the bar's midpoint. A vertical bar puts the label one character width to the
		  // right, a horizontal bar shifts it left by half its width to centre it, and both lower
		  // it by the ascent.
		  m_dg.moveto((m_pstart.x + m_pend.x) / 2, (m_pstart.y + m_pend.y) / 2);
		  if (m_isVertical) m_dg.move(m_cWide, m_cHigh);
		  else m_dg.move(-m_halfLbWidth, m_cHigh);
		  m_dg.drawString(m_label);
		  }
		}

		// Restores the shape's own colour only when it was changed above.
		if (!m_color.equals(m_ncStyle.getColor())) {
		  m_g.setColor(m_color);
		}
	  }
	}

	private void relocate() {
	  m_tree.getBounds();
	  int x, y;
	  if (m_isVertical) {
		x = 40;
		y = 40;
	  }
	  else {
		x = 10;
		y = 40;
	  }
	  move(x, y);
	  m_isNeedToLocate = false;
	}

	protected void setShapeRect() {
	  getTextSize();
	  m_isVertical = m_tree.isVertical();
	  m_isUseLengths = m_tree.isUseLengths();

	  // Example for a horizontal tree with scalebar 0.1: the bar is 0.1 units, the length its label
	  // reads. At a draw scale of 400 px/unit that is 40 px, and the width becomes 40 + m_cWide.
	  double wide = m_tree.getTmax().x - m_tree.getTmin().x;
	  double high = m_tree.getTmax().y - m_tree.getTmin().y;
	  double a = m_calc.scalebar();
	  m_label = Double.toString(a);
	  if (m_isVertical) {
		m_dstart = new DPoint(m_tree.getTmin().x,
							  m_tree.getTmin().y);
		m_dend = new DPoint(m_dstart);
		m_dend.y += a;
	  }
	  else {
		m_dstart = new DPoint(m_tree.getTmin().x,
							   m_tree.getTmin().y);
		m_dend = new DPoint(m_dstart);
		m_dend.x += a;
	  }
	  // Anchors the mapping at dstart.x and dend.y before the tree's scale is applied.
	  m_dg.setGrXmin(m_dstart.x);
	  m_dg.setGrYmax(m_dend.y);
	  m_dg.setDrawScale(m_tree.getScale());

	  wide = m_dend.x - m_dstart.x;
	  high = m_dend.y - m_dstart.y;
	  DPoint drwscl = m_dg.getDrawScale();
	  // Each side is at least the text size. A bar shorter than its label widens to the label
	  // width, and the height never drops below one text line plus 5 px.
	  wide = Math.max(m_halfLbWidth * 2, Math.round(wide * drwscl.x));
	  high = Math.max(m_shapeHeight, Math.round(high * drwscl.y));

	  int width;
	  // For a vertical tree with scalebar 0.1 at 400 px/unit, high = max(m_shapeHeight, 40) +
	  // m_cHigh. The width is the label width + 2 * m_cWide, because the bar has no x extent.
	  if (m_isVertical) {
		width = (int)wide + m_cWide * 2;
		high += m_cHigh;
	  }
	  else {
		width = (int)wide + m_cWide;
	  }

	  setBounds(m_rect.x, m_rect.y, width, (int)high);
	}

	public String toString() {
	  String result = getClass().getName() + "[" +
			 m_tree.toString() + "]";
	  return result;
	}
    
}
