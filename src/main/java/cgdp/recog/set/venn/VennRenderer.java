/*
 * Paints a VennModel with Graphics2D, using the shapes that VennContext laid out. setSize must run
 * before drawing, because only it rebuilds the shapes for the current size and set count. draw
 * paints in layers: area fills, then set outlines with a name legend, then each area's element
 * count on top. drawSelectedArea adds a translucent overlay. Areas are identified by bit patterns
 * (bit i for set i) and built by intersecting and subtracting the set shapes.
 */
package cgdp.recog.set.venn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import cgdp.recog.set.AbstractElementSet;

/**
 * Draws the Venn figure of a model: coloured areas, the set outlines with a legend of the set
 * names, the element count of each area and the selection.
 */
public class VennRenderer {

    /**
     * Alpha 60 of 255, so area colours stay visible under the selection.
     */
    private static final Color SELECTED_COLOR = new Color(0, 0, 0, 60);

    private VennModel vennModel;

    private int width;

    private int height;

    public VennRenderer(VennModel vennModel) {
        this.vennModel = vennModel;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // This is where shapes are rebuilt, so a change in the set count needs another setSize
        // before draw.
        vennModel.getVennContext().update(vennModel.getElementSetList().size(), width, height);
    }

    public void draw(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Shape[] shapes = vennModel.getVennContext().getShapes();
        // There is one area per non-zero pattern; pattern 0 lies outside every set. Three sets
        // give patterns 1 to 7.
        int areaCount = 1 << shapes.length;
        for (int bits = 1; bits < areaCount; bits++) {
            Color color = vennModel.getColor(bits);
            if (color != null) {
                g.setColor(color);
                // Each area is inside exactly its sets, so area fills never overlap.
                g.fill(createArea(shapes, bits));
            }
        }
        g.setStroke(new BasicStroke(2f));
        List setList = vennModel.getElementSetList();
        FontMetrics metrics = g.getFontMetrics();
        for (int i = 0; i < shapes.length; i++) {
            g.setColor(VennContext.SET_COLORS[i]);
            g.draw(shapes[i]);
            // Legend row i has its baseline at 5 + (i + 1) line heights. A 10-pixel swatch sits at
            // x = 5 and the name at x = 20.
            int y = 5 + (i + 1) * metrics.getHeight();
            g.fillRect(5, y - metrics.getAscent() + 2, 10, metrics.getAscent() - 2);
            g.setColor(Color.black);
            g.drawString(((AbstractElementSet) setList.get(i)).getName(), 20, y);
        }
        for (int bits = 1; bits < areaCount; bits++) {
            Point2D point = getLabelPoint(createArea(shapes, bits));
            // An area with no sampled point inside it gets no label.
            if (point == null) {
                continue;
            }
            String text = String.valueOf(vennModel.getElementCount(bits));
            // Subtracting half the text width and adding half the ascent to the baseline centres
            // the count on the point.
            g.drawString(text, (float) (point.getX() - metrics.stringWidth(text) / 2.0),
                    (float) (point.getY() + metrics.getAscent() / 2.0));
        }
    }

    public void drawSelectedArea(Graphics2D g) {
        Shape[] shapes = vennModel.getVennContext().getShapes();
        g.setStroke(new BasicStroke(3f));
        for (Iterator i = vennModel.getSelectedBitsSet().iterator(); i.hasNext();) {
            Area area = createArea(shapes, ((Integer) i.next()).intValue());
            g.setColor(SELECTED_COLOR);
            g.fill(area);
            g.setColor(Color.black);
            g.draw(area);
        }
    }

    public void drawNoDrawString(Graphics2D g) {
        String text = "A Venn diagram is drawn for 1 to " + VennContext.MAX_SET_COUNT + " sets.";
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(Color.black);
        // Uses the size from the last setSize.
        g.drawString(text, (width - metrics.stringWidth(text)) / 2, height / 2);
    }

    /**
     * @return the part of the plane inside the sets of the bits and outside the others
     */
    private static Area createArea(Shape[] shapes, int bits) {
        // Precondition: bits names at least one shape, which the callers' patterns from 1 upward
        // meet.
        Area area = null;
        for (int i = 0; i < shapes.length; i++) {
            if ((bits & (1 << i)) != 0) {
                if (area == null) {
                    area = new Area(shapes[i]);
                } else {
                    area.intersect(new Area(shapes[i]));
                }
            }
        }
        // With three sets, bits 0b011 gives shape 0 intersected with shape 1, minus shape 2.
        for (int i = 0; i < shapes.length; i++) {
            if ((bits & (1 << i)) == 0) {
                area.subtract(new Area(shapes[i]));
            }
        }
        return area;
    }

    /**
     * @return a point inside the area near its middle (sampled on a grid), or null for an empty
     *         area
     */
    private static Point2D getLabelPoint(Area area) {
        Rectangle2D bounds = area.getBounds2D();
        double sumX = 0;
        double sumY = 0;
        int count = 0;
        // The grid step is one twentieth of the smaller side of the bounds, but at least 1. A 100
        // by 60 bound gives a step of 3.
        double step = Math.max(1, Math.min(bounds.getWidth(), bounds.getHeight()) / 20);
        for (double x = bounds.getMinX(); x <= bounds.getMaxX(); x += step) {
            for (double y = bounds.getMinY(); y <= bounds.getMaxY(); y += step) {
                if (area.contains(x, y)) {
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        Point2D center = new Point2D.Double(sumX / count, sumY / count);
        // The mean of the inside samples can fall outside a crescent-shaped area. In that case the
        // closest inside sample is used instead.
        if (area.contains(center)) {
            return center;
        }
        Point2D nearest = null;
        for (double x = bounds.getMinX(); x <= bounds.getMaxX(); x += step) {
            for (double y = bounds.getMinY(); y <= bounds.getMaxY(); y += step) {
                if (area.contains(x, y) && (nearest == null
                        || center.distance(x, y) < center.distance(nearest))) {
                    nearest = new Point2D.Double(x, y);
                }
            }
        }
        return nearest;
    }
}
