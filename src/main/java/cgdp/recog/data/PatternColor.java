package cgdp.recog.data;

import java.awt.Color;

/**
 * A foreground / background colour pair of the pattern colour table.
 */
public class PatternColor {

	/**
	 * Black on white until set.
	 */
	private Color foreground = Color.black;
	private Color background = Color.white;

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}
}
