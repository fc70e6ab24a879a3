/*
 * Carries one core genome alignment run from the execute dialog to the mediator and on to the
 * view: the DomClust identifiers, clustering parameters with their defaults, and view settings
 * such as the shown organisms, the reference organism and the name format. Organisms given by code
 * are resolved against organismList first, so that list should be set before
 * setReferenceOrganismCode or setViewOrganismCodeList. The view settings go to the genome
 * comparison view as a CoreCommonParamDTO and come back through updateByCoreCommonParamDTO, which
 * applies a given DTO at most once. copy gives a condition whose organism lists can change without
 * touching this one.
 */
package cgdp.recog.coregenome;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.ppm.PPMLabelType;
import cgdp.recog.spgroup.SpGroups;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Condition of a core genome alignment: the DomClust result and the parameters it is run with on
 * the server, and how the result is shown (organisms, reference organism, window of connected
 * genes, first ortholog group on the view, label and organism name types).
 */
public class CoreGenomeAlignmentCondition {

    private String domClustId;

    private String clusterViewId;

    private String domClustName;

    /**
     * The defaults from here to minClustSiz are what CoreGenomeExecuteDialog pre-fills. It checks
     * orthologRate, connectionRate, minSpCov, spCovRegCut and spCovSpRatio as ratios from 0 to 1,
     * and windowSize and minClustSiz as counts of at least 1.
     */
    private double orthologRate = 0.7;

    private double connectionRate = 0.5;

    private int windowSize = 20;

    private double minSpCov = 0.5;

    private double spCovRegCut = 0.5;

    private double spCovSpRatio = 0.5;

    private int minClustSiz = 2;

    private String otherOptions = "";

    private SpGroups spGroups;

    private boolean useSpGroup;

    private List organismList;

    private Organism referenceOrganism;

    private List viewOrganismList;

    private int viewOrthologGroupStartIndexOnMain;

    /**
     * The execute dialog both selects and stores this value as its combo box index, so it must
     * stay a valid index into that dialog's label type names.
     */
    private int orthologGroupLabelType = PPMLabelType.GENE_NAME;

    private boolean addStrainToName;

    private int organismNameType = OrganismViewModel.NAME_TYPE_NAME;

    /** Whether reading a core genome file takes its condition header into this condition. */
    private boolean updateParameterFlag = true;

    /**
     * @return a copy with its own organism lists
     */
    public CoreGenomeAlignmentCondition copy() {
        // Every field is carried over, including updateParameterFlag and the view start index.
        CoreGenomeAlignmentCondition c = new CoreGenomeAlignmentCondition();
        c.domClustId = domClustId;
        c.clusterViewId = clusterViewId;
        c.domClustName = domClustName;
        c.orthologRate = orthologRate;
        c.connectionRate = connectionRate;
        c.windowSize = windowSize;
        c.minSpCov = minSpCov;
        c.spCovRegCut = spCovRegCut;
        c.spCovSpRatio = spCovSpRatio;
        c.minClustSiz = minClustSiz;
        c.otherOptions = otherOptions;
        c.spGroups = spGroups;
        c.useSpGroup = useSpGroup;
        // The lists get new ArrayList copies, but the organisms in them, the reference organism
        // and spGroups are shared with the original.
        c.organismList = organismList == null ? null : new ArrayList(organismList);
        c.referenceOrganism = referenceOrganism;
        c.viewOrganismList = viewOrganismList == null ? null : new ArrayList(viewOrganismList);
        c.viewOrthologGroupStartIndexOnMain = viewOrthologGroupStartIndexOnMain;
        c.orthologGroupLabelType = orthologGroupLabelType;
        c.addStrainToName = addStrainToName;
        c.organismNameType = organismNameType;
        c.updateParameterFlag = updateParameterFlag;
        return c;
    }

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    public String getClusterViewId() {
        return clusterViewId;
    }

    public void setClusterViewId(String clusterViewId) {
        this.clusterViewId = clusterViewId;
    }

    public String getDomClustName() {
        return domClustName;
    }

    public void setDomClustName(String domClustName) {
        this.domClustName = domClustName;
    }

    public double getOrthologRate() {
        return orthologRate;
    }

    public void setOrthologRate(double orthologRate) {
        this.orthologRate = orthologRate;
    }

    public double getConnectionRate() {
        return connectionRate;
    }

    public void setConnectionRate(double connectionRate) {
        this.connectionRate = connectionRate;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public double getMinSpCov() {
        return minSpCov;
    }

    public void setMinSpCov(double minSpCov) {
        this.minSpCov = minSpCov;
    }

    public double getSpCovRegCut() {
        return spCovRegCut;
    }

    public void setSpCovRegCut(double spCovRegCut) {
        this.spCovRegCut = spCovRegCut;
    }

    public double getSpCovSpRatio() {
        return spCovSpRatio;
    }

    public void setSpCovSpRatio(double spCovSpRatio) {
        this.spCovSpRatio = spCovSpRatio;
    }

    public int getMinClustSiz() {
        return minClustSiz;
    }

    public void setMinClustSiz(int minClustSiz) {
        this.minClustSiz = minClustSiz;
    }

    public String getOtherOptions() {
        return otherOptions;
    }

    public void setOtherOptions(String otherOptions) {
        this.otherOptions = otherOptions;
    }

    public SpGroups getSpGroups() {
        return spGroups;
    }

    public void setSpGroups(SpGroups spGroups) {
        this.spGroups = spGroups;
    }

    /**
     * False both when no species groups are set and when the set holds none.
     */
    public boolean isExistSpGroup() {
        return spGroups != null && spGroups.getSpGroupSize() > 0;
    }

    public boolean isUseSpGroup() {
        return useSpGroup;
    }

    public void setUseSpGroup(boolean useSpGroup) {
        this.useSpGroup = useSpGroup;
    }

    public List getOrganismList() {
        return organismList;
    }

    public void setOrganismList(List organismList) {
        this.organismList = organismList;
    }

    public Organism getReferenceOrganism() {
        return referenceOrganism;
    }

    public void setReferenceOrganism(Organism referenceOrganism) {
        this.referenceOrganism = referenceOrganism;
    }

    /**
     * Resolved through findOrganism, so a code present in organismList yields that list's own
     * instance.
     */
    public void setReferenceOrganismCode(String organismCode) {
        this.referenceOrganism = findOrganism(organismCode);
    }

    public List getViewOrganismList() {
        return viewOrganismList;
    }

    public void setViewOrganismList(List viewOrganismList) {
        this.viewOrganismList = viewOrganismList;
    }

    /**
     * Each code is resolved in turn, so the view list keeps the order of the codes; a null code
     * list throws NullPointerException at the iterator call.
     */
    public void setViewOrganismCodeList(List organismCodeList) {
        List list = new ArrayList();
        for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
            list.add(findOrganism((String) it.next()));
        }
        this.viewOrganismList = list;
    }

    /**
     * @return the organism of the code in the organism list, else that of the genome data
     */
    private Organism findOrganism(String organismCode) {
        // With a null organismList every lookup goes straight to OrganismUtil.getOrganism;
        // otherwise the first organism with an equal code wins.
        if (organismList != null) {
            for (Iterator it = organismList.iterator(); it.hasNext();) {
                Organism organism = (Organism) it.next();
                if (organism.getOrganismCode().equals(organismCode)) {
                    return organism;
                }
            }
        }
        return OrganismUtil.getOrganism(organismCode);
    }

    public int getViewOrthologGroupStartIndexOnMain() {
        return viewOrthologGroupStartIndexOnMain;
    }

    public void setViewOrthologGroupStartIndexOnMain(int index) {
        this.viewOrthologGroupStartIndexOnMain = index;
    }

    public int getOrthologGroupLabelType() {
        return orthologGroupLabelType;
    }

    public void setOrthologGroupLabelType(int orthologGroupLabelType) {
        this.orthologGroupLabelType = orthologGroupLabelType;
    }

    public boolean isAddStrainToName() {
        return addStrainToName;
    }

    public void setAddStrainToName(boolean addStrainToName) {
        this.addStrainToName = addStrainToName;
    }

    public int getOrganismNameType() {
        return organismNameType;
    }

    public void setOrganismNameType(int organismNameType) {
        this.organismNameType = organismNameType;
    }

    public boolean isUpdateParameterFlag() {
        return updateParameterFlag;
    }

    public void setUpdateParameterFlag(boolean updateParameterFlag) {
        this.updateParameterFlag = updateParameterFlag;
    }

    /**
     * @return the shown organisms and how their names are written
     */
    public OrganismViewModel createOrganismViewModel() {
        // viewOrganismList must not be null here, since new ArrayList(null) throws
        // NullPointerException; the copy keeps later changes to the model's list out of this
        // condition.
        OrganismViewModel viewModel = new OrganismViewModel();
        viewModel.setAddStrainToName(addStrainToName);
        viewModel.setOrganismNameType(organismNameType);
        viewModel.setViewOrganismList(new ArrayList(viewOrganismList));
        return viewModel;
    }

    /**
     * A DTO made here from an unchanged condition compares equal in isUpdate, so handing it
     * straight back to updateByCoreCommonParamDTO returns false and leaves the DTO unfinished.
     */
    public CoreCommonParamDTO createCoreCommonParamDTO() {
        CoreCommonParamDTO dto = new CoreCommonParamDTO();
        dto.setReferenceOrganism(referenceOrganism);
        dto.setOrganismViewModel(createOrganismViewModel());
        return dto;
    }

    /**
     * Takes the settings of the genome comparison view when they differ from these.
     *
     * @return true when this condition changed
     */
    public boolean updateByCoreCommonParamDTO(CoreCommonParamDTO dto) {
        // isUpdate answers false once the DTO is finished, or when the reference (by
        // equalsOrganism), the organism code order of the view list, the strain flag and the name
        // type all match.
        if (dto == null || !dto.isUpdate(referenceOrganism, viewOrganismList, addStrainToName, organismNameType)) {
            return false;
        }
        // Marked finished before the copy so that the same DTO cannot be applied twice; a second
        // call returns false even if this condition has changed in the meantime.
        dto.setFinish(true);
        referenceOrganism = dto.getReferenceOrganism();
        // Copied so that later edits through the DTO's view model leave this condition's list
        // alone.
        viewOrganismList = new ArrayList(dto.getViewOrganismList());
        addStrainToName = dto.isAddStrainToName();
        organismNameType = dto.getOrganismNameType();
        return true;
    }
}
