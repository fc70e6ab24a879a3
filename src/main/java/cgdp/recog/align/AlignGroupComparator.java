/*
 * Orders GlobalAlignGroup objects for sorting. Each group is reduced, per organism, to its
 * minimum-position element. Groups are compared first by the reference organism's element, then by
 * each other organism's element in organismCodeList order, until one differs. Elements are
 * compared by position, then start, end and locus tag. When a GlobalAlign is supplied, positions
 * in the second half of a circular chromosome are shifted below zero. A group lacking an element
 * for an organism sorts after one that has it.
 */
package cgdp.recog.align;

import cgdp.recog.data.Chromosome;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Global alignment order is instantiated.  
 */
public class AlignGroupComparator implements Comparator {
    private String referenceOrganismCode;
    private List organismCodeList;
    /**
     * Optional; when null (two-argument constructor) no chromosome lookup happens and raw
     * positions are compared.
     */
    private GlobalAlign globalAlign;
    
    /**
     * Instantiate order with the sort condition specified argument.  
     * @param referenceOrganismCode referenceOrganismCode the reference organism
     * @param organismCodeList   organism code list
     */
    public AlignGroupComparator(String referenceOrganismCode, List organismCodeList) {
        this.referenceOrganismCode = referenceOrganismCode;
        this.organismCodeList = organismCodeList;
    }
    
    public AlignGroupComparator(String referenceOrganismCode, List organismCodeList, GlobalAlign globalAlign) {
        this.referenceOrganismCode = referenceOrganismCode;
        this.organismCodeList = organismCodeList;
        this.globalAlign = globalAlign;
    }
    
    /** {@inheritDoc} */
    public int compare(Object o1, Object o2) {
        GlobalAlignGroup alignGroup1 = (GlobalAlignGroup)o1;
        GlobalAlignGroup alignGroup2 = (GlobalAlignGroup)o2;
        
        int rc = 0;
        rc = compareAlignElement(alignGroup1.getMinPositionAlignGroup(referenceOrganismCode), alignGroup2.getMinPositionAlignGroup(referenceOrganismCode));
        if (rc != 0) {
            return rc;
        }
        
        /** On a tie, compare by the other organisms in list order */
        Iterator organismCodeIterator = organismCodeList.iterator();
        // Each non-reference organism is tried in list order and the first nonzero result decides;
        // if all tie, or the list holds only the reference, 0 is returned.
        while (organismCodeIterator.hasNext()) {
            String organismCode = (String)organismCodeIterator.next();
            if (organismCode.equals(referenceOrganismCode)) {
                continue;
            }
            rc = compareAlignElement(alignGroup1.getMinPositionAlignGroup(organismCode), alignGroup2.getMinPositionAlignGroup(organismCode));
            if (rc != 0) {
                break;
            }            
        }
        
        return rc;
    }
    
    private int compareAlignElement(GlobalAlignElement element1, GlobalAlignElement element2) {
        if (element1 != null && element2 != null) {
            // On a circular chromosome a position past half its length is moved below zero, so
            // genes just before the origin sort ahead of those just after it: with length 1000,
            // position 900 becomes -100 and sorts before position 50.
            Chromosome chromosome1 = globalAlign != null ? globalAlign.getChromosome(element1.getOrganism().getOrganismCode(), element1.getChromID()) : null;
            double p1 = element1.getPosition();
            if (chromosome1 != null && chromosome1.isCircular() && element1.getPosition() > chromosome1.getLength() / 2.0D) {
                p1 = element1.getPosition() - chromosome1.getLength();
            }
            Chromosome chromosome2 = globalAlign != null ? globalAlign.getChromosome(element2.getOrganism().getOrganismCode(), element2.getChromID()) : null;
            double p2 = element2.getPosition();
            if (chromosome2 != null && chromosome2.isCircular() && element2.getPosition() > chromosome2.getLength() / 2.0D) {
                p2 = element2.getPosition() - chromosome2.getLength();
            }
            
            if (p1 != p2) {
                // Returns -1 or 1 instead of the double difference because the result must be an
                // int.
                return (p1 - p2) < 0 ? -1 : 1;
            }
            
            // Equal positions fall back to start, then end, then locus tag; only the sign of each
            // int difference matters.
            if (element1.getStart() != element2.getStart()) {
                return element1.getStart() - element2.getStart();
            }
            
            if (element1.getEnd() != element2.getEnd()) {
                return element1.getEnd() - element2.getEnd();
            }
            
            return element1.getLocusTag().compareTo(element2.getLocusTag());
        } else if (element1 != null && element2 == null) {
            return -1;
        } else if (element1 == null && element2 != null) {
            return 1;
        } else {
            return 0;
        }
    }
}
