package cgdp.recog.align;

import cgdp.recog.util.Range;

/**
 * A range of x positions that belongs to an alignment element: the area of a gene drawn in the
 * view, or an exon of it given as offsets from the start of the gene.
 */
class GlobalAlignRange extends Range {

    private GlobalAlignElement globalAlignElement;

    /**
     * Both ends are inclusive: contains is true at x1 and at x2.
     */
    GlobalAlignRange(int x1, int x2, GlobalAlignElement globalAlignElement) {
        super(x1, x2);
        this.globalAlignElement = globalAlignElement;
    }

    GlobalAlignElement getGlobalAlignElement() {
        return globalAlignElement;
    }

    boolean contains(int position) {
        return getX1() <= position && position <= getX2();
    }

    /**
     * @return true when the position lies before this range
     */
    boolean less(int position) {
        // Callers scanning ranges in ascending order of x1 stop at the first range for which this
        // is true.
        return position < getX1();
    }

    /**
     * The end the outline of the gene starts from: the left end for a gene drawn pointing right,
     * else the right end.
     */
    int getX1ByDirection(GlobalAlignViewModel model) {
        return model.isDirectionPosition(globalAlignElement) ? getX1() : getX2();
    }

    /**
     * The end the outline of the gene finishes at, the mirror of getX1ByDirection.
     */
    int getX2ByDirection(GlobalAlignViewModel model) {
        return model.isDirectionPosition(globalAlignElement) ? getX2() : getX1();
    }
}
