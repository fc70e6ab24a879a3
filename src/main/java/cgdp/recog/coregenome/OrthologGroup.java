package cgdp.recog.coregenome;

import cgdp.recog.ppm.PPMLabelType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One column of a core genome alignment: an ortholog group (a cluster, "12", or a sub-cluster,
 * "12.3", of the DomClust result) with the genes of each organism. Consecutive groups form blocks
 * (cluster numbers) of conserved gene order; a block read against the reference organism's order
 * has direction -1.
 */
public class OrthologGroup {

    private String orthologGroupId;

    private int clusterNo;

    private int clusterPosition;

    private int direction = 1;

    /**
     * Empty rather than null, so the gene-name label is never null.
     */
    private String displayGeneName = "";

    private String functionCategory = "";

    /** organism code -> OrthologSpNode */
    private Map spNodeMap = new LinkedHashMap();

    public OrthologGroup(String orthologGroupId, int clusterNo) {
        this.orthologGroupId = orthologGroupId;
        this.clusterNo = clusterNo;
    }

    public String getOrthologGroupId() {
        return orthologGroupId;
    }

    /**
     * @return the DomClust cluster id of the group (the part before ".")
     */
    public int getClusterId() {
        // "12.3" gives 12 and "12" gives 12. A part before the dot that is not a whole number
        // throws NumberFormatException, which the generator relies on to reject such ids.
        int dot = orthologGroupId.indexOf('.');
        return Integer.parseInt(dot == -1 ? orthologGroupId : orthologGroupId.substring(0, dot));
    }

    public int getClusterNo() {
        return clusterNo;
    }

    public int getClusterPosition() {
        return clusterPosition;
    }

    public void setClusterPosition(int clusterPosition) {
        this.clusterPosition = clusterPosition;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDisplayGeneName(String displayGeneName) {
        this.displayGeneName = displayGeneName == null ? "" : displayGeneName;
    }

    void setFunctionCategory(String functionCategory) {
        this.functionCategory = functionCategory;
    }

    /**
     * @param labelType a label type of the PPM (PPMLabelType)
     * @return the label of the group
     */
    public String getLabel(int labelType) {
        if (labelType == PPMLabelType.CLUSTER_ID) {
            return orthologGroupId;
        } else if (labelType == PPMLabelType.FUNCTION_CATEGORY) {
            return functionCategory;
        }
        // Any other label type falls back to the display gene name.
        return displayGeneName;
    }

    void addGeneInfo(CoreGenomeGeneInfo geneInfo) {
        // One node per organism, made on its first gene; the map keeps organisms in first-seen
        // order.
        OrthologSpNode node = getOrthologSpNode(geneInfo.getOrganismCode());
        if (node == null) {
            node = new OrthologSpNode(geneInfo.getOrganismCode());
            spNodeMap.put(geneInfo.getOrganismCode(), node);
        }
        node.addGeneInfo(geneInfo);
    }

    /**
     * @return the genes of the organism, or null when it has none in this group
     */
    public OrthologSpNode getOrthologSpNode(String organismCode) {
        return (OrthologSpNode) spNodeMap.get(organismCode);
    }

    public Collection getOrthologSpNodes() {
        // A live view of the map's values, in the order organisms were first added.
        return spNodeMap.values();
    }
}
