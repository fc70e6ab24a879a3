package cgdp.recog.util;

/**
 * A closed range of positions from x1 to x2.
 */
public class Range {

    private int x1;

    private int x2;

    /**
     * No order is enforced; x1 may be greater than x2.
     */
    public Range(int x1, int x2) {
        this.x1 = x1;
        this.x2 = x2;
    }

    public int getX1() {
        return x1;
    }

    public int getX2() {
        return x2;
    }
}
