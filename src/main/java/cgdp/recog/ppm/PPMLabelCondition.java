/*
 * Turns a label kind into the text of each PPM label area for a cluster. The three fixed kinds
 * read the cluster directly. Every other kind goes to getInfoLabel, which computes the property
 * named by the title through ClusterInfoFacade once per cluster and caches the text. equals and
 * hashCode compare only the kind and the title, so conditions that differ only in name or outgroup
 * flag still match.
 */
package cgdp.recog.ppm;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the PPM label areas show: the left area the row's sub cluster, the right area (with an
 * outgroup) the run of the cluster, the homology area the homology cluster id. A condition of
 * kind CLUSTER_INFO or PATTERN_COEF shows the value of a cluster property.
 */
public class PPMLabelCondition {

    private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("0.###");

    private String name;
    /**
     * Holds one of the PPMLabelType constants; any value other than the three fixed kinds selects
     * the property label.
     */
    private int ppmLabelType;
    /**
     * Only the sub cluster labels pass this to the gene name and function category lookups; the
     * run label always passes false.
     */
    private boolean outgroup;
    private ClusterInfoTitle infoTitle;
    /** Property labels by cluster, read once per cluster. */
    private Map infoLabelMap = new HashMap();

    PPMLabelCondition(String name, int ppmLabelType, boolean outgroup, ClusterInfoTitle infoTitle) {
        this.name = name;
        this.ppmLabelType = ppmLabelType;
        this.outgroup = outgroup;
        this.infoTitle = infoTitle;
    }

    public String getName() {
        return name;
    }

    public int getPpmLabelType() {
        return ppmLabelType;
    }

    public String getSubClusterLabel(Cluster cluster, String domClustId) {
        switch (ppmLabelType) {
        case PPMLabelType.CLUSTER_ID:
            return cluster.getDisplayClusterId();
        case PPMLabelType.GENE_NAME:
            return ClusterUtil.getGeneName(cluster, outgroup);
        case PPMLabelType.FUNCTION_CATEGORY:
            return ClusterUtil.getFunctionCategoryNo(cluster, outgroup);
        // CLUSTER_INFO, PATTERN_COEF and any unknown kind fall through to the property label,
        // which is empty when there is no title.
        default:
            return getInfoLabel(cluster, domClustId);
        }
    }

    /**
     * @param cluster the run of rows with one cluster id (a SuperCluster)
     */
    public String getClusterLabel(Cluster cluster, String domClustId) {
        // The run label is read from the run's first sub cluster. A cluster that is not a
        // SuperCluster, or one with no sub clusters, is used as it is.
        Cluster first = getFirstCluster(cluster);
        switch (ppmLabelType) {
        case PPMLabelType.CLUSTER_ID:
            // Uses the raw numeric id here, unlike the display id used by the sub cluster label.
            return String.valueOf(first.getClusterId());
        case PPMLabelType.GENE_NAME:
            return ClusterUtil.getGeneName(first, false);
        case PPMLabelType.FUNCTION_CATEGORY:
            return ClusterUtil.getFunctionCategoryNo(first, false);
        default:
            return getInfoLabel(first, domClustId);
        }
    }

    public String getHomClusterLabel(Cluster cluster, String domClustId) {
        int homClusterId = cluster.getHomClusterId();
        // A no-value homology id gives an empty label instead of a number.
        return Cluster.isNoValue(homClusterId) ? "" : String.valueOf(homClusterId);
    }

    public AbstractInfoTitle getSubClusterInfoTitle() {
        return infoTitle;
    }

    public AbstractInfoTitle getClusterInfoTitle() {
        return infoTitle;
    }

    public AbstractInfoTitle getHomClusterInfoTitle() {
        return null;
    }

    private static Cluster getFirstCluster(Cluster cluster) {
        if (cluster instanceof SuperCluster) {
            List subClusterList = ((SuperCluster) cluster).getSubClusterList();
            if (!subClusterList.isEmpty()) {
                return (Cluster) subClusterList.get(0);
            }
        }
        return cluster;
    }

    private String getInfoLabel(Cluster cluster, String domClustId) {
        if (infoTitle == null) {
            return "";
        }
        // The cache is keyed by cluster alone and is never cleared, so once a cluster is cached a
        // different domClustId returns the same label.
        String label = (String) infoLabelMap.get(cluster);
        if (label == null) {
            ClusterInfoCalcCondition calcCondition = new ClusterInfoCalcCondition();
            calcCondition.setDomClustId(domClustId);
            Map infoMap = ClusterInfoFacade.createClusterInfoMap(
                    Collections.singletonList(cluster), infoTitle, calcCondition);
            ClusterInfo info = infoMap == null ? null : (ClusterInfo) infoMap.get(cluster);
            Object value = info == null ? null : info.getInfo(infoTitle);
            // A missing map, info or value gives an empty string, which is cached as well, so the
            // lookup is not retried.
            if (value == null) {
                label = "";
            } else if (value instanceof Float || value instanceof Double) {
                label = NUMBER_FORMAT.format(((Number) value).doubleValue());
            } else {
                label = value.toString();
            }
            infoLabelMap.put(cluster, label);
        }
        return label;
    }

    /**
     * Conditions of one kind (and one property) are equal, so registering again replaces.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PPMLabelCondition)) {
            return false;
        }
        PPMLabelCondition other = (PPMLabelCondition) obj;
        return ppmLabelType == other.ppmLabelType
            && (infoTitle == null ? other.infoTitle == null : infoTitle.equals(other.infoTitle));
    }

    public int hashCode() {
        // Uses the same fields as equals, so equal conditions hash alike.
        return ppmLabelType * 31 + (infoTitle == null ? 0 : infoTitle.hashCode());
    }
}
