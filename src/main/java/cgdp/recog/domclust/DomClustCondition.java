package cgdp.recog.domclust;

import java.util.HashSet;
import java.util.Set;

/**
 * The options of a DomClust run (see DomClustQuery): the organisms, the homology cutoffs and the
 * best-hit criterion, the organisms to map taxonomically and the base clustering; plus the name of
 * the result and, for the dialog's list of conditions, a condition name.
 */
public class DomClustCondition implements Cloneable {

    /** All homolog pairs above the cutoffs. */
    static final String BEST_HIT_ALL = "all";

    /** Best hit of each gene in each other genome. */
    static final String BEST_HIT_UNIDIRECTIONAL = "unidirectional";

    /** Reciprocal best hits. */
    static final String BEST_HIT_BIDIRECTIONAL = "bidirectional";

    /**
     * The order shown in the dialog's combo box. The first, bidirectional, is also the default
     * criterion.
     */
    static final String[] BEST_HIT_CRITERIA = {BEST_HIT_BIDIRECTIONAL, BEST_HIT_UNIDIRECTIONAL, BEST_HIT_ALL};

    /**
     * Defaults for a new condition and for the dialog's "Default" entry: score at least 60,
     * E-value at most 0.001.
     */
    static final int DEFAULT_CUTOFF = 60;

    static final double DEFAULT_EVALUE = 0.001;

    private String domClustName;

    private String conditionName;

    private boolean lastCondition = false;

    /**
     * True unless marked as the built-in "Default" condition.
     */
    private boolean mutable = true;

    private String domClustId;

    private String domClustViewId;

    private String baseDomClustId;

    private Set ingroupOrganismCodeSet = new HashSet();

    private Set outgroupOrganismCodeSet = new HashSet();

    private Set taxMapOrganismCodeSet = new HashSet();

    private int cutoff = DEFAULT_CUTOFF;

    private double evalue = DEFAULT_EVALUE;

    private String bestHitCriterion = BEST_HIT_BIDIRECTIONAL;

    public String getDomClustName() {
        return domClustName;
    }

    public void setDomClustName(String domClustName) {
        this.domClustName = domClustName;
    }

    public String getConditionName() {
        return conditionName;
    }

    void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    /**
     * @return true for the condition of the last run
     */
    public boolean isLastCondition() {
        return lastCondition;
    }

    void setLastCondition(boolean lastCondition) {
        this.lastCondition = lastCondition;
    }

    /**
     * @return false for a built-in condition
     */
    public boolean isMutable() {
        return mutable;
    }

    void setMutable(boolean mutable) {
        this.mutable = mutable;
    }

    /**
     * @return the id of an existing result (taxonomy mapping of a result)
     */
    String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    public String getDomClustViewId() {
        return domClustViewId;
    }

    public void setDomClustViewId(String domClustViewId) {
        this.domClustViewId = domClustViewId;
    }

    String getBaseDomClustId() {
        return baseDomClustId;
    }

    public void setBaseDomClustId(String baseDomClustId) {
        this.baseDomClustId = baseDomClustId;
    }

    public Set getIngroupOrganismCodeSet() {
        return ingroupOrganismCodeSet;
    }

    public void setIngroupOrganismCodeSet(Set ingroupOrganismCodeSet) {
        this.ingroupOrganismCodeSet = ingroupOrganismCodeSet;
    }

    public Set getOutgroupOrganismCodeSet() {
        return outgroupOrganismCodeSet;
    }

    public void setOutgroupOrganismCodeSet(Set outgroupOrganismCodeSet) {
        this.outgroupOrganismCodeSet = outgroupOrganismCodeSet;
    }

    /**
     * @return the ingroup and the outgroup organisms
     */
    public Set getOrganismCodeSet() {
        // A new set. A code in both groups appears once.
        Set set = new HashSet(ingroupOrganismCodeSet);
        set.addAll(outgroupOrganismCodeSet);
        return set;
    }

    public Set getTaxMapOrganismCodeSet() {
        return taxMapOrganismCodeSet;
    }

    public void setTaxMapOrganismCodeSet(Set taxMapOrganismCodeSet) {
        // Null is stored as an empty set, so isExistTaxMapOrganismCode never meets null.
        this.taxMapOrganismCodeSet = taxMapOrganismCodeSet == null ? new HashSet() : taxMapOrganismCodeSet;
    }

    /**
     * Decides whether DomClust downloads taxonomy maps after clustering.
     */
    public boolean isExistTaxMapOrganismCode() {
        return !taxMapOrganismCodeSet.isEmpty();
    }

    /**
     * @return the minimum homology score
     */
    int getCutoff() {
        return cutoff;
    }

    void setCutoff(int cutoff) {
        this.cutoff = cutoff;
    }

    /**
     * @return the maximum E-value of a homology
     */
    double getEvalue() {
        return evalue;
    }

    void setEvalue(double evalue) {
        this.evalue = evalue;
    }

    String getBestHitCriterion() {
        return bestHitCriterion;
    }

    void setBestHitCriterion(String bestHitCriterion) {
        this.bestHitCriterion = bestHitCriterion;
    }

    /**
     * @return a copy with the same options (the sets are shared)
     */
    DomClustCondition copy() {
        try {
            return (DomClustCondition) clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable.
            throw new IllegalStateException(e.toString());
        }
    }
}
