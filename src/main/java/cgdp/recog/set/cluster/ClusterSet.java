/*
 * Holds one named set of clusters tied to a single DomClust result, identified by its ID and file
 * name. The base class handles name, location, status and element list, and the key methods below
 * extend it with the DomClust ID and a per-cluster key. Storage work is handed to
 * ClusterSetFacade.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetType;

/**
 * A set of clusters of one DomClust result (its ID and file name); the elements are Cluster
 * objects, told apart by cluster ID and sub-cluster ID.
 */
public class ClusterSet extends AbstractElementSet {

    private String domClustId;

    private String domClustFilename;

    public ClusterSet() {
        super(SetType.CLUSTER_SET);
    }

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    /**
     * Gives false whenever this set has no DomClust ID yet, even if the argument is null too.
     */
    public boolean equalsDomClustId(String domClustId) {
        return this.domClustId != null && this.domClustId.equals(domClustId);
    }

    public String getDomClustFilename() {
        return domClustFilename;
    }

    public void setDomClustFilename(String domClustFilename) {
        this.domClustFilename = domClustFilename;
    }

    /**
     * Appends a tab and the DomClust ID to the base key, so two sets whose base keys match but
     * whose DomClust results differ get different keys.
     */
    public String getKey() {
        return super.getKey() + "\t" + domClustId;
    }

    public void copy(AbstractElementSet src) {
        super.copy(src);
        // A source that is not a ClusterSet fails here with ClassCastException, after the base
        // fields are already copied.
        ClusterSet set = (ClusterSet) src;
        domClustId = set.domClustId;
        domClustFilename = set.domClustFilename;
    }

    public String getElementKey(Object element) {
        return createClusterKey((Cluster) element);
    }

    /**
     * The key joins the IDs with an underscore, so cluster 12 with sub-cluster 3 gives "12_3".
     * ClusterSetFacade matches clusters by this key.
     */
    static String createClusterKey(Cluster cluster) {
        return cluster.getClusterId() + "_" + cluster.getSubClusterId();
    }

    protected AbstractElementSetFacade getFacade() {
        return ClusterSetFacade.getInstance();
    }
}
