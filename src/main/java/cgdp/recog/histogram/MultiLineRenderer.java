package cgdp.recog.histogram;

import java.awt.Graphics2D;

/**
 * Several organisms: a line through the values of the clusters for each, a colour per organism.
 */
public class MultiLineRenderer extends AbstractValueRenderer {

	protected void drawValues(Graphics2D g) {
		// Same drawing as ValueLineRenderer; only the number of series differs.
		drawLines(g);
	}
}
