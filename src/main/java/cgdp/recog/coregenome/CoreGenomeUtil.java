package cgdp.recog.coregenome;

import cgdp.recog.organism.Organism;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers of the core genome alignment.
 */
public class CoreGenomeUtil {

    private CoreGenomeUtil() {
    }

    /**
     * Marks each organism as ingroup or outgroup by the organism code lists of the DomClust result.
     */
    public static void setInOutgroupForOrganims(List organismList, List ingroupCodeList, List outgroupCodeList) {
        for (Iterator it = organismList.iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();
            // An organism in neither list keeps its current type. One in both becomes ingroup,
            // because that list is tested first.
            if (ingroupCodeList.contains(organism.getOrganismCode())) {
                organism.setType(Organism.INGROUP);
            } else if (outgroupCodeList.contains(organism.getOrganismCode())) {
                organism.setType(Organism.OUTGROUP);
            }
        }
    }
}
