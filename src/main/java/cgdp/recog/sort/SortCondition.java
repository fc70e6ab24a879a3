package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;

/**
 * The order the PPM is sorted by.
 */
public interface SortCondition {

    /**
     * The text by which this order is shown.
     */
    String getLabel();

    /**
     * @return whether the order uses the values of the property
     */
    boolean containsInfo(AbstractInfoTitle key);
}
