package cgdp.recog.set.venn;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;

/**
 * Layout of a Venn figure: one shape per set for 1 to 4 sets (circles up to 3, ellipses for 4),
 * placed in the figure's size.
 */
public class VennContext {

    public static final Color BACKGROUND_COLOR = Color.white;

    public static final int MAX_SET_COUNT = 4;

    /** Outline colours of the sets. */
    static final Color[] SET_COLORS = {new Color(0xd00000), new Color(0x0040d0),
            new Color(0x008000), new Color(0xc08000)};

    /** Per set count, per set: centre x, centre y, width, height, angle (degrees), in a unit box. */
    private static final double[][][] LAYOUTS = {
        {{0.5, 0.5, 0.6, 0.6, 0}},
        {{0.38, 0.5, 0.5, 0.5, 0}, {0.62, 0.5, 0.5, 0.5, 0}},
        {{0.38, 0.40, 0.46, 0.46, 0}, {0.62, 0.40, 0.46, 0.46, 0},
            {0.5, 0.61, 0.46, 0.46, 0}},
        {{0.350, 0.600, 0.72, 0.45, -140}, {0.450, 0.500, 0.72, 0.45, -140},
            {0.544, 0.500, 0.72, 0.45, -40}, {0.644, 0.600, 0.72, 0.45, -40}}
    };

    private Shape[] shapes = new Shape[0];

    /**
     * Lays out count shapes in the width and height.
     */
    void update(int count, int width, int height) {
        // Outside 1 to 4 there are no shapes, so getBits is always 0 and nothing is drawn.
        if (count < 1 || count > MAX_SET_COUNT) {
            shapes = new Shape[0];
            return;
        }
        // The unit box is 90% of the shorter side, centred. For 400 x 300: scale 270, left 65, top
        // 15, so the one-set centre (0.5, 0.5) lands at (200, 150).
        double scale = Math.min(width, height) * 0.9;
        double left = (width - scale) / 2;
        double top = (height - scale) / 2;
        shapes = new Shape[count];
        for (int i = 0; i < count; i++) {
            double[] l = LAYOUTS[count - 1][i];
            double cx = left + l[0] * scale;
            double cy = top + l[1] * scale;
            Shape ellipse = new Ellipse2D.Double(cx - l[2] * scale / 2, cy - l[3] * scale / 2,
                    l[2] * scale, l[3] * scale);
            // Rotating about the shape's own centre keeps that centre in place. Only the four-set
            // ellipses have nonzero angles (-140 and -40).
            shapes[i] = AffineTransform.getRotateInstance(Math.toRadians(l[4]), cx, cy)
                    .createTransformedShape(ellipse);
        }
    }

    Shape[] getShapes() {
        return shapes;
    }

    /**
     * @return the bit pattern of the shapes holding the point (bit i for set i), 0 outside
     */
    int getBits(double x, double y) {
        int bits = 0;
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i].contains(x, y)) {
                // Bit i stands for shape i, so with at most 4 shapes the result is 0 to 15.
                bits |= 1 << i;
            }
        }
        return bits;
    }
}
