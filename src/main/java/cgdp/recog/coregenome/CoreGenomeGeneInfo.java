package cgdp.recog.coregenome;

import cgdp.recog.util.GeneUtil;

/**
 * A gene of an ortholog group in a core genome alignment: its organism, locus tag, domain number,
 * gene name, position (the gene's order on its genome) and direction (1 or -1).
 */
public class CoreGenomeGeneInfo {

    private String organismCode;

    private String locusTag;

    private int domainNo;

    private String geneName;

    private double position;

    /**
     * This is multiplied with the group's direction to tell which way the arrow points.
     */
    private int direction;

    public CoreGenomeGeneInfo(String organismCode, String locusTag, int domainNo,
            String geneName, double position, int direction) {
        this.organismCode = organismCode;
        this.locusTag = locusTag;
        this.domainNo = domainNo;
        this.geneName = geneName;
        this.position = position;
        this.direction = direction;
    }

    public String getOrganismCode() {
        return organismCode;
    }

    public String getLocusTag() {
        return locusTag;
    }

    /**
     * @return the locus tag as the cluster table holds it (with the domain suffix of a domain)
     */
    public String getLocusTagWithDomainNo() {
        // The cluster table keys genes this way, so PPM selection must use this form rather than
        // the plain locus tag.
        return GeneUtil.addDomainNo(locusTag, domainNo);
    }

    public int getDomainNo() {
        return domainNo;
    }

    public String getGeneName() {
        return geneName;
    }

    public double getPosition() {
        return position;
    }

    public int getDirection() {
        return direction;
    }
}
