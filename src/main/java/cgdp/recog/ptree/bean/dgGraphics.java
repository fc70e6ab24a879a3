/*
 * Wraps an AWT Graphics with a pen position and a conversion from tree coordinates to pixels.
 * map2port uses the offsets, grXmin, grYmax and draw scale set beforehand, so those setters must
 * run before its points mean anything. The other drawing calls work in pixels: moveto places the
 * pen, lineto and line draw from the pen and leave it at the end point, and drawString writes at
 * the pen. setGraphics swaps the target without touching the pen or the mapping.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Graphics with a pen and a mapping from tree units to pixels: x grows from grXmin to the right,
 * y from grYmax downwards, both times the draw scale (and the magnification), offset by the
 * shape's bounds.
 */
public class dgGraphics
{
	private Graphics m_g;
	private int m_offsetX;
	private int m_offsetY;
	private double m_grXmin;
	private double m_grYmax;
	private DPoint m_drawScale = new DPoint(1.0, 1.0);
	private boolean m_isMagnified;
	private double m_magX = 1.0;
	private double m_magY = 1.0;
	private Point m_pen = new Point();

	public dgGraphics(Graphics g)
	{
		m_g = g;
	}

	public void setGraphics(Graphics g)
	{
		m_g = g;
	}

	public int offsetX()
	{
		return m_offsetX;
	}

	public int offsetY()
	{
		return m_offsetY;
	}

	public void setMagnified(boolean isMagnified, double magX, double magY)
	{
		m_isMagnified = isMagnified;
		m_magX = magX;
		m_magY = magY;
	}

	public void setBounds(Rectangle rect)
	{
		m_offsetX = rect.x;
		m_offsetY = rect.y;
	}

	public void setGrXmin(double grXmin)
	{
		m_grXmin = grXmin;
	}

	public void setGrYmax(double grYmax)
	{
		m_grYmax = grYmax;
	}

	public void setDrawScale(DPoint drawScale)
	{
		m_drawScale = drawScale;
	}

	public DPoint getDrawScale()
	{
		return m_drawScale;
	}

	public Point map2port(double x, double y)
	{
		// The magnification multiplies the draw scale only while it is enabled; turning it off
		// keeps the stored factors.
		double sx = m_drawScale.x * (m_isMagnified ? m_magX : 1.0);
		double sy = m_drawScale.y * (m_isMagnified ? m_magY : 1.0);
		// With grXmin 0, grYmax 10, scale 20 and offset (5, 5), the point (2, 3) maps to x = 5 +
		// 2·20 = 45 and y = 5 + (10 − 3)·20 = 145, so a larger y lands higher on screen.
		return new Point(m_offsetX + (int) Math.round((x - m_grXmin) * sx),
				m_offsetY + (int) Math.round((m_grYmax - y) * sy));
	}

	public void getPen(Point p)
	{
		p.setLocation(m_pen);
	}

	public void moveto(Point p)
	{
		moveto(p.x, p.y);
	}

	public void moveto(int x, int y)
	{
		m_pen.setLocation(x, y);
	}

	public void move(int dx, int dy)
	{
		m_pen.translate(dx, dy);
	}

	public void lineto(Point p)
	{
		m_g.drawLine(m_pen.x, m_pen.y, p.x, p.y);
		moveto(p);
	}

	public void line(int dx, int dy)
	{
		lineto(new Point(m_pen.x + dx, m_pen.y + dy));
	}

	public void drawString(String str)
	{
		m_g.drawString(str, m_pen.x, m_pen.y);
	}
}
