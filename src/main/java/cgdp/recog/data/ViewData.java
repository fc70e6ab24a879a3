package cgdp.recog.data;

import java.awt.geom.Rectangle2D;

/**
 * An object drawn on a view together with the area it occupies (used for hit tests).
 */
public class ViewData {

	private Object object;
	/**
	 * Null until set.
	 */
	private Rectangle2D dataRect2D;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Rectangle2D getDataRect2D() {
		return dataRect2D;
	}

	public void setDataRect2D(Rectangle2D dataRect2D) {
		this.dataRect2D = dataRect2D;
	}
}
