package cgdp.recog.util;

/**
 * An item with a comparable value (see LabelValueComparator).
 */
public interface LabelValue {

    /**
     * Returns the value by which items are compared.
     */
    Comparable getValue();
}
