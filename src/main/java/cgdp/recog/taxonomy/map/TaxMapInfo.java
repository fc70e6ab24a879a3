package cgdp.recog.taxonomy.map;

import cgdp.recog.util.StringTool;

/**
 * The taxonomic mapping of one gene (or domain): its cluster, and the lower and the upper taxon
 * it is mapped to, each with score and distance. A taxon that is not given leaves its name null
 * and its values {@link #NO_VALUE}.
 */
public class TaxMapInfo {

    /**
     * NaN never equals itself, so test for it with isNoValue, never with ==.
     */
    static final double NO_VALUE = Double.NaN;

    /**
     * With this sub-cluster id, the display key is the cluster id alone.
     */
    private static final int NO_SUB_CLUSTER = -1;

    private int clusterId;
    private int subClusterId = NO_SUB_CLUSTER;
    private String organismCode;
    private String locusTag;
    private String lowerName;
    private double lowerScore = NO_VALUE;
    private double lowerDist = NO_VALUE;
    private String upperName;
    private double upperScore = NO_VALUE;
    private double upperDist = NO_VALUE;

    public static boolean isNoValue(double value) {
        return Double.isNaN(value);
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public void setSubClusterId(int subClusterId) {
        this.subClusterId = subClusterId;
    }

    /** @return "12", or "12.3" for sub-cluster 3 of cluster 12 */
    public String getDisplayKey() {
        // Example: cluster 12 without a sub-cluster gives "12", and with sub-cluster 3 gives
        // "12.3".
        return subClusterId == NO_SUB_CLUSTER ? String.valueOf(clusterId) : clusterId + "."
                + subClusterId;
    }

    public String getOrganismCode() {
        return organismCode;
    }

    public void setOrganismCode(String organismCode) {
        this.organismCode = organismCode;
    }

    /** @return the locus tag, with the domain number of a domain */
    public String getLocusTag() {
        return locusTag;
    }

    public void setLocusTag(String locusTag) {
        this.locusTag = locusTag;
    }

    public String getLowerName() {
        return lowerName;
    }

    public void setLowerName(String lowerName) {
        this.lowerName = lowerName;
    }

    public double getLowerScore() {
        return lowerScore;
    }

    public void setLowerScore(double lowerScore) {
        this.lowerScore = lowerScore;
    }

    public double getLowerDist() {
        return lowerDist;
    }

    public void setLowerDist(double lowerDist) {
        this.lowerDist = lowerDist;
    }

    public String getUpperName() {
        return upperName;
    }

    public void setUpperName(String upperName) {
        this.upperName = upperName;
    }

    public double getUpperScore() {
        return upperScore;
    }

    public void setUpperScore(double upperScore) {
        this.upperScore = upperScore;
    }

    public double getUpperDist() {
        return upperDist;
    }

    public void setUpperDist(double upperDist) {
        this.upperDist = upperDist;
    }

    /**
     * @return the line of the tax map file ({@link TaxMapImporter}): cluster id, organism:locus
     *         tag, lower and upper taxon as "name(score,dist)" or empty
     */
    String toLine() {
        // The fields are tab-separated. An organism code or locus tag that is null is written as
        // "null".
        return getDisplayKey() + "\t" + organismCode + ":" + locusTag + "\t"
                + toField(lowerName, lowerScore, lowerDist) + "\t"
                + toField(upperName, upperScore, upperDist);
    }

    private static String toField(String name, double score, double dist) {
        // A taxon without a name gives an empty field, whatever its values. A named taxon whose
        // values are not set is written with "NaN", as in "name(NaN,NaN)".
        return StringTool.isNull(name) ? "" : name + "(" + score + "," + dist + ")";
    }
}
