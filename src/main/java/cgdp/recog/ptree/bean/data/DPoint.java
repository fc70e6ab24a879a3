/*
 * A mutable coordinate pair; the copy constructor and set() both go through set(x, y), and set()
 * resets to the origin.
 */
package cgdp.recog.ptree.bean.data;

/**
 * A point in tree units (double precision).
 */
public class DPoint
{
	public double x;
	public double y;

	public DPoint()
	{
	}

	public DPoint(double x, double y)
	{
		set(x, y);
	}

	public DPoint(DPoint p)
	{
		set(p.x, p.y);
	}

	public void set()
	{
		set(0.0, 0.0);
	}

	public void set(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
