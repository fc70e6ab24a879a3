/*
 * Rectangle-backed drawable shape with a color, visibility, selection and lock flags, and an ID
 * taken from a static counter shared by every instance. Drawing uses an AWT Graphics supplied
 * through setGraphics before draw. An attached dgGraphics helper receives bound and magnification
 * changes. Containment, intersection and bounds queries of java.awt.Shape delegate to the
 * rectangle.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class BaseShape implements ShapeImpl, Cloneable, Serializable {
    protected transient Graphics m_g;
    protected transient dgGraphics m_dg;
    protected transient Rectangle m_oldRect;
    protected transient boolean m_isSelected;
    protected transient boolean m_isVisible;
    /**
     * The only instance field that is serialized; after deserialization m_isVisible is false and
     * m_color null, so draw does nothing until they are set again.
     */
    protected Rectangle m_rect;
    protected transient int m_id;
    protected transient boolean m_isLocked;
    protected transient Color m_color;

    protected transient boolean m_isMagnify;
    protected transient double m_magX;
    protected transient double m_magY;

    /**
     * Incremented before each use, so the first shape gets ID 1; clone also takes a fresh value
     * from it.
     */
    protected static int stLastID = 0;

    public BaseShape() {
        init(new Rectangle());
    }

    public BaseShape(Rectangle rc) {
        init(new Rectangle(rc));
    }

    public BaseShape(int x, int y, int width, int height) {
        init(new Rectangle(x, y, width, height));
    }

    protected void init(Rectangle rc) {
        m_id = ++stLastID;
        m_isLocked = false;
        m_rect = rc;
        m_isVisible = true;
        m_color = Color.black;
        // getBounds returns a copy, so m_oldRect does not alias m_rect; this must run after m_rect
        // is assigned.
        m_oldRect = getBounds();

        m_isMagnify = false;
        m_magX = 1.0;
        m_magY = 1.0;
    }

    public Color getColor() {
        return m_color;
    }

    public void setColor(Color color) {
        m_color = color;
    }

    public boolean isVisible() {
        return m_isVisible;
    }

    public void setVisible(boolean b) {
        m_isVisible = b;
    }

    public boolean isSelected() {
        return m_isSelected;
    }

    public void setSelected(boolean b) {
        if (m_isSelected == b) {
            return;
        }
        m_isSelected = b;
    }

    /**
     * Needs a non-null dg, which is handed whatever Graphics is already held; that is null until
     * another setGraphics overload has run.
     */
    public void setGraphics(dgGraphics dg) {
        m_dg = dg;
        m_dg.setGraphics(m_g);
    }

    public void setGraphics(Graphics g, dgGraphics dg) {
        m_g = g;
        m_dg = dg;
        m_dg.setGraphics(m_g);
    }

    public void setID(int id) {
        m_id = id;
    }

    /**
     * Stores the caller's rectangle itself, so later setBounds calls mutate that same object.
     */
    public void setBound(Rectangle rc) {
        m_rect = rc;
    }

    public void setGraphics(Graphics g) {
        m_g = g;
        if (m_dg == null) {
            m_dg = new dgGraphics(m_g);
        } else {
            m_dg.setGraphics(m_g);
        }
    }

    /**
     * m_g must be set first. A null color draws an outline in the Graphics' current color,
     * otherwise a filled rectangle; either way the pen ends up black.
     */
    public void draw() {
        if (!m_isVisible) {
            return;
        }
        setPen();
        if (m_color == null) {
            drawOutline();
        } else {
            drawShape();
        }
        unsetPen();
    }   

    public void drawShape() {
        m_g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
    }

    private void unsetPen() {
        m_g.setColor(Color.black);
    }

    public void drawOutline() {
        m_g.drawRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
    }

    public void setPen() {
        if (m_color != null) {
            m_g.setColor(m_color);
        }
    }

    /**
     * Returns at once when dx equals dy or dy is zero or negative, e.g. (3, 3) or (5, 0);
     * otherwise it outlines the shape only if it is selected.
     */
    public void highlight(int dx, int dy) {
        if ((dx == dy) || (0 >= dy)) {
            return;
        }

        if (m_isSelected) {
            drawOutline();
        }
    }

    /**
     * Paints in XOR against white, so drawing the same rectangle a second time erases it; rc is
     * shifted by m_dg's offsets, which requires m_dg to be set.
     */
    protected void highlightOnOff(Rectangle rc, boolean bOn, boolean bRough) {
        m_g.setXORMode(Color.white);

        m_g.fillRect(rc.x + m_dg.offsetX(), rc.y + m_dg.offsetY(), rc.width,
                     rc.height);
        m_g.setPaintMode();
    }

    public void setMagnify(boolean bMagnify, double magX, double magY) {
        m_isMagnify = false;
        
        m_magX = magX;
        m_magY = magY;
        
        if (m_dg != null) {
            m_dg.setMagnified(bMagnify, magX, magY);
        }
    }


    public int ID() {
        return m_id;
    }

    public int getX() {
        return m_rect.x;
    }

    public int getY() {
        return m_rect.y;
    }

    public boolean contains(int x, int y) {
    	return m_rect.contains(x, y);
    }

    /**
     * Sets the top-left corner to (dx, dy) rather than offsetting it, keeping width and height;
     * translate is the relative move.
     */
    public void move(int dx, int dy) {
        setBounds(dx, dy, m_rect.width, m_rect.height);
    }
    
    /**
     * Grows by dx on each side horizontally and dy vertically: (10, 10, 20, 20) with grow(2, 3)
     * becomes (8, 7, 24, 26); negative values shrink.
     */
    public void grow(int dx, int dy) {
    	setBounds(m_rect.x-dx, m_rect.y-dy,
    			m_rect.width+2*dx, m_rect.height+2*dy);
    }

    public void translate(int dx, int dy) {
        setBounds(m_rect.x + dx, m_rect.y + dy, m_rect.width, m_rect.height);
    }

    /**
     * Saves a copy of the old bounds before m_rect is changed in place, then pushes the new bounds
     * to m_dg.
     */
    public void setBounds(int x, int y, int w, int h) {
        m_oldRect = getBounds();
        m_rect.setBounds(x, y, w, h);
        updateBounds();
    }

    public void updateBounds() {
        if (m_dg != null) {
            m_dg.setBounds(m_rect);
        }
    }

    public boolean isLocked() {
        return m_isLocked;
    }

    public void setLocked(boolean b) {
        m_isLocked = b;
    }

    /**
     * The shallow clone would share m_rect with this shape; setBounds mutates it in place, so the
     * clone is given its own copy of the rectangle first.
     */
    public Object clone() {
        try {
            BaseShape ball = (BaseShape)super.clone();

            Rectangle rc;
            rc = getBounds();
            ball.setBound(rc);
            // This also resets the clone's m_oldRect and, since the shallow copy shares m_dg with
            // the original, pushes the bounds to that shared helper.
            ball.setBounds(rc.x, rc.y, rc.width, rc.height);
            // set unique ID
            ball.setID(++stLastID);

            return ball;
        } catch (CloneNotSupportedException e) {
            // これは起こりえない
            throw new InternalError(e.toString());
        }
    }
    
    // implement Shape
    
	public boolean contains(double x, double y) {
    	return m_rect.contains(x, y);
	}

	public boolean contains(double x, double y, double w, double h) {
    	return m_rect.contains(x, y, w, h);
	}

	/**
	 * Coordinates are truncated toward zero, so (2.9, 3.9) is tested as (2, 3).
	 */
	public boolean contains(Point2D p) {
    	return contains((int)p.getX(), (int)p.getY());
	}

	public boolean contains(Rectangle2D r) {
    	return m_rect.contains(r);
	}

	public Rectangle getBounds() {
    	return new Rectangle(m_rect);
	}

	public Rectangle2D getBounds2D() {
    	return new Rectangle(m_rect);
	}
	
	public PathIterator getPathIterator(AffineTransform at) {
		return null;
	}
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return null;
	}
	   
	public boolean intersects(double x, double y, double w, double h) {
    	return m_rect.intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r) {
    	return m_rect.intersects(r);
	}
	
    public String toString() {
        String str = getClass().getName();

        str += "[rect=" + m_rect.toString();
        str += ",isLocked=" + m_isLocked;
        str += ",color=" + ((m_color == null) ? "null" : m_color.toString());
        str += "]";
        
        return str;
    }   
}
