package cgdp.recog.align;

import java.awt.Color;

/**
 * Hands out the colours of a gradient from red to blue, one per call, so that the core groups
 * drawn in order along the reference genome change colour evenly.
 */
class GradientColor {

    /** Hue of the last colour; red is 0. */
    private static final float MAX_HUE = 0.7f;

    private int count;

    private int index;

    /**
     * Starts a gradient of the given number of colours.
     */
    void initColor(int count) {
        this.count = count;
        this.index = 0;
    }

    Color getGradientColor() {
        // Hue runs evenly from 0 to 0.7. Count 5 gives 0, 0.175, 0.35, 0.525 and 0.7, further
        // calls stay at 0.7, and count 0 or 1 gives red.
        float hue = count <= 1 ? 0f : MAX_HUE * Math.min(index, count - 1) / (count - 1);
        index++;
        return Color.getHSBColor(hue, 0.9f, 0.9f);
    }
}
