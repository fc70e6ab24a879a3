package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetType;

/**
 * A set of genes; its elements are GeneInfo objects, told apart by organism code and locus tag.
 */
public class GeneSet extends AbstractElementSet {

    public GeneSet() {
        super(SetType.GENE_SET);
    }

    /**
     * A set that is not stored, e.g. the genes of a filter.
     */
    public GeneSet(String name, String location, int elementSize) {
        // Built from name, location and count only. No elements are given here.
        this();
        setName(name);
        setLocation(location);
        setElementSize(elementSize);
    }

    /**
     * This key decides which GeneInfo elements count as the same gene within the set.
     */
    public String getElementKey(Object element) {
        return ((GeneInfo) element).getKey();
    }

    protected AbstractElementSetFacade getFacade() {
        return GeneSetFacade.getInstance();
    }
}
