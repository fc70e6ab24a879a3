package cgdp.recog.align;

import cgdp.recog.data.Gene;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One gene of an alignment group in one organism: where it lies on its chromosome and where the
 * position manager last placed it in the view.
 */
class GlobalAlignElement {

    /**
     * Each "from..to" pair of digits anywhere in the location string becomes one range.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile("(\\d+)\\.\\.(\\d+)");

    private GlobalAlignGroup globalAlignGroup;
    private Organism organism;
    /** Locus tag as the cluster holds it, with a domain suffix for a domain. */
    private String locusTag;
    private Gene gene;
    private double viewPosition;

    GlobalAlignElement(GlobalAlignGroup globalAlignGroup, Organism organism, String locusTag, Gene gene) {
        this.globalAlignGroup = globalAlignGroup;
        this.organism = organism;
        this.locusTag = locusTag;
        this.gene = gene;
    }

    GlobalAlignGroup getGlobalAlignGroup() {
        return globalAlignGroup;
    }

    Organism getOrganism() {
        return organism;
    }

    String getOrganismCode() {
        return organism.getOrganismCode();
    }

    String getLocusTag() {
        return locusTag;
    }

    String getLocusTagWithoutDomain() {
        return GeneUtil.removeDomainNo(locusTag);
    }

    int getChromID() {
        return gene.getChromId();
    }

    int getStart() {
        return gene.getStart();
    }

    int getEnd() {
        return gene.getEnd();
    }

    /**
     * Length in bases; negative for a gene that runs across the origin of a circular chromosome.
     */
    int getLength() {
        // Both ends count. For example, 100..250 gives 151.
        return gene.getEnd() - gene.getStart() + 1;
    }

    /** Centre of the gene on its chromosome. */
    double getPosition() {
        // For example, 100..250 gives 175.0. Dividing by 2.0 keeps the half.
        return (gene.getStart() + gene.getEnd()) / 2.0;
    }

    boolean isPositive() {
        return gene.isPositive();
    }

    double getViewPosition() {
        return viewPosition;
    }

    void setViewPosition(double viewPosition) {
        this.viewPosition = viewPosition;
    }

    /** RNA genes are drawn as boxes, protein genes as arrows. */
    boolean isShowArrow() {
        return !globalAlignGroup.isRna();
    }

    /** Whether the gene is made of several exons. */
    boolean isExon() {
        // A location with no ranges, or with none at all, counts as a single piece.
        return getLocationRangeList().size() > 1;
    }

    /**
     * The exons as offsets from the left end of the gene as it is drawn, that is from its end when
     * the chromosome is shown reversed; ordered from left to right.
     */
    List getAdjustReverseLocationList(GlobalAlignViewModel model) {
        boolean reverse = model.isReverseGenome(getChromID());
        List list = new ArrayList();
        List ranges = getLocationRangeList();
        for (int i = 0; i < ranges.size(); i++) {
            int[] r = (int[]) ranges.get(i);
            if (reverse) {
                // Offsets are measured from the gene's end. For a gene 100..250 with an exon
                // 100..150, this gives 100..150; unreversed it would give 0..50.
                list.add(new GlobalAlignRange(getEnd() - r[1], getEnd() - r[0], this));
            } else {
                list.add(new GlobalAlignRange(r[0] - getStart(), r[1] - getStart(), this));
            }
        }
        if (reverse) {
            // Mirroring turns ascending ranges into descending offsets, so the list is reversed to
            // run left to right again.
            Collections.reverse(list);
        }
        return list;
    }

    /** The "from..to" ranges of the gene's location, in the order written. */
    private List getLocationRangeList() {
        List list = new ArrayList();
        if (gene.getLocation() != null) {
            Matcher m = RANGE_PATTERN.matcher(gene.getLocation());
            while (m.find()) {
                // parseInt throws NumberFormatException for a number beyond the int range.
                int from = Integer.parseInt(m.group(1));
                int to = Integer.parseInt(m.group(2));
                // Ranges written high-to-low, such as 250..100, are stored with from no greater
                // than to.
                list.add(new int[] {Math.min(from, to), Math.max(from, to)});
            }
        }
        return list;
    }
}
