package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the clusters of a server cluster set ("set_name=...&amp;tabid=DomClust ID"); the
 * server answers one "clusterId&lt;TAB&gt;subClusterId" line per cluster. The clusters are those of
 * the table where it has them.
 */
public class ClusterSetDownloader extends AbstractServerResourceAccesser {

    /** Lists the cluster sets of a DomClust result ("tabid=..."): "name(URL-encoded)&lt;TAB&gt;count". */
    static final String LIST_CONTEXT_PATH = "/htbin/RECOG/getClusterSetList";

    private static final String CONTEXT_PATH = "/htbin/RECOG/getClusterSet";

    private ClusterTbl clusterTbl;

    private List clusterList = new ArrayList();

    public ClusterSetDownloader(ClusterSet clusterSet, ClusterTbl clusterTbl, Project project)
            throws UnsupportedEncodingException {
        this.clusterTbl = clusterTbl;
        setProject(project);
        setContextPath(CONTEXT_PATH);
        // Only the set name goes through Codec.encode. The table's cluster ID is appended as it
        // is.
        setOptions("set_name=" + Codec.encode(clusterSet.getName()) + "&tabid="
                + clusterTbl.getClusterId());
    }

    protected void parseOutputStringData(int kind, String line) {
        // Lines with fewer than two tab-separated fields are dropped without trying to parse them.
        if (StringTool.splitString(line, "\t").size() < 2) {
            return;
        }
        try {
            clusterList.add(ClusterSetFacade.getInstance().parseElement(line));
        } catch (IOException e) {
            // a line that names no cluster is skipped
        }
    }

    protected void after() {
        super.after();
        // Swaps each parsed cluster for the table's cluster with the same key, keeping order and
        // length. Clusters the table lacks stay as bare ID-only clusters.
        clusterList = ClusterSetFacade.resolveClusterList(clusterList, clusterTbl);
    }

    public List getClusterList() {
        return clusterList;
    }
}
