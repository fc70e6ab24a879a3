package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.ppm.PPMLabelCondition;

/**
 * Order of the clusters by a PPM label: the sub-cluster label (area 1), the cluster label
 * (area 2) or the homology cluster label (area 3).
 */
class LabelSortCondition extends BasicSortCondition {

    private PPMLabelCondition labelCondition;

    /**
     * 1 is the sub-cluster label, 2 the cluster label and 3 the homology label; LabelSortable
     * reads any other value as 1.
     */
    private int area;

    /**
     * SortOrder.ASC or SortOrder.DESC; any value other than DESC sorts ascending.
     */
    private int order;

    LabelSortCondition(PPMLabelCondition labelCondition, int area, int order, int inoutType, String sortName) {
        setSortType(SortType.LABEL);
        setInoutType(inoutType);
        setSortName(sortName);
        this.labelCondition = labelCondition;
        this.area = area;
        this.order = order;
    }

    PPMLabelCondition getLabelCondition() {
        return labelCondition;
    }

    int getArea() {
        return area;
    }

    int getOrder() {
        return order;
    }

    public boolean containsInfo(AbstractInfoTitle key) {
        // The homology label never counts as using the property; areas 1 and 2 count only for the
        // label's sub-cluster property.
        return area != 3 && key != null && key.equals(labelCondition.getSubClusterInfoTitle());
    }
}
