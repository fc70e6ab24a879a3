package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;

import java.awt.Color;
import java.util.Iterator;

/**
 * A condition on cluster sets; as a colour it colours a cluster by the first colour-active group
 * that holds it.
 */
public class ClusterSetCondition extends SetCondition {

    public ClusterSetCondition() {
        setSetType(SetType.CLUSTER_SET);
    }

    /**
     * @return the colour of the cluster, or null when no colour-active group holds it
     */
    public Color getColor(Cluster cluster, String organismCode) {
        for (Iterator i = getElementSetGroupList().iterator(); i.hasNext();) {
            ElementSetGroup group = (ElementSetGroup) i.next();
            if (group.isColorActive() && group.isMatch(cluster, organismCode)) {
                return group.getColor();
            }
        }
        return null;
    }
}
