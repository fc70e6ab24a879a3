package cgdp.recog.util;

/**
 * An item known by a name (see KeyNameComparator).
 */
public interface KeyName {

    /**
     * Returns the name by which the item is known and compared.
     */
    String getName();
}
