package cgdp.recog.ptree.startup;

/**
 * Debug flag that TimerListener flips on each tick (reverse colour status).
 */
public class Test {
	/**
	 * Starts false, so a new instance begins in the normal colour status.
	 */
	private boolean m_isReverse;

	public boolean isReverse() {
		return m_isReverse;
	}

	public void setReverse(boolean isReverse) {
		m_isReverse = isReverse;
	}
}
