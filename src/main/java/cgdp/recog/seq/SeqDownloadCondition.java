package cgdp.recog.seq;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What to download: the sequences of clusters or of genes, amino acid ("aa") or nucleotide ("nt",
 * with bases upstream and downstream), with a delimiter between clusters, into a file.
 */
public class SeqDownloadCondition {

    /**
     * The sequence type values. The amino acid type is the default.
     */
    static final String SEQ_TYPE_AA = "aa";

    static final String SEQ_TYPE_NT = "nt";

    private String seqType = SEQ_TYPE_AA;

    /**
     * The upstream and downstream base counts apply only to nucleotide sequences. Both start at 0.
     */
    private int upstream;

    private int downstream;

    private boolean eachGene;

    private boolean targetPPM;

    private boolean specDel;

    private String delStr;

    private String domClustId;

    private String outputFilepath;

    private Collection clusterC = new ArrayList();

    /**
     * There is no getter for this collection. In this class it is read only by
     * getOrganismLocusTagString.
     */
    private Collection geneInfoC = new ArrayList();

    public String getSeqType() {
        return seqType;
    }

    /**
     * Package-private like the other option setters, so only the seq package sets them. The id,
     * file path and collections are public.
     */
    void setSeqType(String seqType) {
        this.seqType = seqType;
    }

    public int getUpstream() {
        return upstream;
    }

    void setUpstream(int upstream) {
        this.upstream = upstream;
    }

    public int getDownstream() {
        return downstream;
    }

    void setDownstream(int downstream) {
        this.downstream = downstream;
    }

    /**
     * @return true for the sequences of the genes, false for those of the clusters
     */
    public boolean isEachGene() {
        return eachGene;
    }

    void setEachGene(boolean eachGene) {
        this.eachGene = eachGene;
    }

    /**
     * @return true for all clusters shown on the PPM
     */
    public boolean isTargetPPM() {
        return targetPPM;
    }

    void setTargetPPM(boolean targetPPM) {
        this.targetPPM = targetPPM;
    }

    /**
     * @return true when a delimiter is put between the clusters
     */
    public boolean isSpecDel() {
        return specDel;
    }

    void setSpecDel(boolean specDel) {
        this.specDel = specDel;
    }

    public String getDelStr() {
        return delStr;
    }

    void setDelStr(String delStr) {
        this.delStr = delStr;
    }

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    public String getOutputFilepath() {
        return outputFilepath;
    }

    public void setOutputFilepath(String outputFilepath) {
        this.outputFilepath = outputFilepath;
    }

    public Collection getClusterC() {
        return clusterC;
    }

    public void setClusterC(Collection clusterC) {
        // A null collection becomes an empty one, so the id string is then empty rather than
        // failing.
        this.clusterC = clusterC == null ? new ArrayList() : clusterC;
    }

    public void setGeneInfoC(Collection geneInfoC) {
        this.geneInfoC = geneInfoC == null ? new ArrayList() : geneInfoC;
    }

    /**
     * @return the cluster ids ("12", or "12.3" for a sub-cluster) joined by ","
     */
    public String getClusterIdString() {
        // Repeated ids are dropped and the first order is kept. For example clusters 12, 12.3, 12
        // give "12,12.3".
        Set ids = new LinkedHashSet();
        for (Iterator it = clusterC.iterator(); it.hasNext();) {
            ids.add(((Cluster) it.next()).getDisplayClusterId());
        }
        return StringTool.conbineStrList(ids, ",");
    }

    /**
     * @return the genes as "organism:locus tag" (the server's locus tag) joined by ","
     */
    public String getOrganismLocusTagString() {
        // Unlike the cluster ids, duplicate genes are kept. The server locus tag is used, not the
        // shown one.
        List keys = new ArrayList();
        for (Iterator it = geneInfoC.iterator(); it.hasNext();) {
            GeneInfo info = (GeneInfo) it.next();
            keys.add(GeneUtil.createOrganismLocusTagKey((String) info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
                    (String) info.getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER)));
        }
        return StringTool.conbineStrList(keys, ",");
    }
}
