package cgdp.recog.coregenome;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.OrganismViewModel;

import java.util.List;

/**
 * Settings shared by the core genome view and the genome comparison view (reference organism,
 * shown organisms and how their names are written), handed from one view to the other. Once
 * applied it is finished and changes nothing more.
 */
public class CoreCommonParamDTO {

    private Organism referenceOrganism;

    /**
     * Starts with an empty model so the delegating getters do not hit null before a model is set.
     */
    private OrganismViewModel organismViewModel = new OrganismViewModel();

    private boolean finish = false;

    public Organism getReferenceOrganism() {
        return referenceOrganism;
    }

    public void setReferenceOrganism(Organism referenceOrganism) {
        this.referenceOrganism = referenceOrganism;
    }

    public void setOrganismViewModel(OrganismViewModel organismViewModel) {
        this.organismViewModel = organismViewModel;
    }

    public List getViewOrganismList() {
        return organismViewModel.getViewOrganismList();
    }

    public boolean isAddStrainToName() {
        return organismViewModel.isAddStrainToName();
    }

    public int getOrganismNameType() {
        return organismViewModel.getOrganismNameType();
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * @return true when the settings are not applied yet and differ from the given ones
     */
    public boolean isUpdate(Organism referenceOrganism, List viewOrganismList,
            boolean addStrainToName, int organismNameType) {
        // Once applied, the settings never report an update again, so they are taken at most once.
        if (finish) {
            return false;
        }
        // A null reference matches only a null reference. Otherwise equalsOrganism decides.
        boolean sameReference = this.referenceOrganism == null ? referenceOrganism == null
                : this.referenceOrganism.equalsOrganism(referenceOrganism);
        // The shown organisms are compared through their organism codes, not by instance.
        return !sameReference
                || !OrganismUtil.getOrganismCodeList(getViewOrganismList()).equals(
                        OrganismUtil.getOrganismCodeList(viewOrganismList))
                || isAddStrainToName() != addStrainToName
                || getOrganismNameType() != organismNameType;
    }
}
