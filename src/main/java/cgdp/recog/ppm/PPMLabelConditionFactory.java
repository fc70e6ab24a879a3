/*
 * Builds PPMLabelCondition objects. The fixed kinds get no property title, while the other methods
 * make conditions backed by a registered cluster property or by the pattern distance of the
 * current cluster mode.
 */
package cgdp.recog.ppm;

import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.option.ClusterMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes PPM label conditions.
 */
public class PPMLabelConditionFactory {

    private PPMLabelConditionFactory() {
    }

    /**
     * @param clusterList the table's clusters (the labels are read from each cluster)
     */
    public static PPMLabelCondition createPpmLabelCondition(int type, List clusterList, boolean outgroup) {
        // The name comes from PPMLabelType and is empty for a kind beyond the fixed three. No
        // title is set, so any non-fixed kind made here shows an empty property label.
        return new PPMLabelCondition(PPMLabelType.getName(type), type, outgroup, null);
    }

    /**
     * @return one condition per kind the PPM offers, Cluster ID first
     */
    public static List createDefaultPpmLabelConditionList(List clusterList, boolean outgroup) {
        List list = new ArrayList();
        // Counts up from CLUSTER_ID while the kind stays selectable, which yields Cluster ID, Gene
        // Name and Function Category in that order.
        for (int type = PPMLabelType.CLUSTER_ID; PPMLabelType.isSelectableClusterMap(type); type++) {
            list.add(createPpmLabelCondition(type, clusterList, outgroup));
        }
        return list;
    }

    public static PPMLabelCondition createRegClusterInfoLabelCondition(ClusterInfoTitle title, boolean outgroup) {
        return new PPMLabelCondition(title.getName(), PPMLabelType.CLUSTER_INFO, outgroup, title);
    }

    public static PPMLabelCondition createPatternCoefLabelCondition(boolean outgroup) {
        ClusterInfoTitle title = (ClusterInfoTitle) ClusterInfoUtil.getPatternCoefTitle(ClusterMode.getClusterMode());
        return new PPMLabelCondition(title.getName(), PPMLabelType.PATTERN_COEF, outgroup, title);
    }
}
