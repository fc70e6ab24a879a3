/*
 * Settings for one pattern-correlation or property-distance run. They cover the cluster table id,
 * project location, organisms, pattern, optional base cluster, and flags for outgroup, save, sort
 * and label display. createCoefCondition fills the calculation choices, and addInfo then fills the
 * table-dependent fields from the selected project and a ClusterTbl. CoefCalcExecuter reads all of
 * these to compute, store, label and sort results. createClusterInfoTitle derives the title the
 * results are stored under.
 */
package cgdp.recog.calc;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Pattern correlation calculate condition</p>
 *
 */
public class CoefCondition extends AbstractCalcCondition {
    private String locationName;
    private String domClustId;
    private List organismCodeList = new ArrayList();
    private Pattern pattern;
    private Cluster baseCluster;
	private String name;
    /**
     * Captured from ClusterMode when the condition is created, so a later mode change does not
     * affect an existing condition.
     */
    private int inoutType = ClusterMode.getClusterMode();
    private boolean outgroup = false;
	private boolean showPPMLabel = true;
    private boolean save;
    private boolean sort;

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClstId) {
        this.domClustId = domClstId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public List getOrganismCodeList() {
        return organismCodeList;
    }

    public void setOrganismCodeList(List organismCodeList) {
        this.organismCodeList = organismCodeList;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }
    public void setBaseCluster(Cluster baseCluster) {
        this.baseCluster = baseCluster;
    }
    public Cluster getBaseCluster() {
        return this.baseCluster;
    }
    /**
     * The base pattern is rebuilt from properties only for a gene-property profile with a base
     * cluster present.
     */
    public boolean isNeedCalcPatternForProperty() {
        return isGeneProperty() && getBaseCluster() != null;
    }
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public int getInoutType() {
        return this.inoutType;
    }

    public void setInoutType(int inoutType) {
        this.inoutType = inoutType;
    }

    public boolean isOutgroup() {
        return outgroup;
    }
    public void setOutgroup(boolean outgroup) {
        this.outgroup = outgroup;
    }

    public boolean isSave() {
        return this.save;
    }
    public void setSave(boolean save) {
        this.save = save;
    }
    public boolean isSort() {
        return sort;
    }
    public void setSort(boolean sort) {
        this.sort = sort;
    }
	public boolean isShowPPMLabel() {
		return showPPMLabel;
	}

	public void setShowPPMLabel(boolean showPPMLabel) {
		this.showPPMLabel = showPPMLabel;
	}

    /**
     * Yields 3 when ClusterMode treats the in/out type as base cluster and 4 otherwise. The
     * executer uses it for key conversion and saving.
     */
    int getClusterInfoType() {
        int infoType = 4;
        if (ClusterMode.isBaseCluster(getInoutType())) {
            infoType = 3;
        }
        return infoType;
    }
    /**
     * When saving, a user title is built from the name, the selected project's name (also stored
     * as locationName) and the info type, and the cluster table id is added; a project must
     * therefore be selected. Otherwise the pattern-correlation title for the in/out type is used.
     * Either way the category is set on that title object: 3 for a gene-property profile, 2
     * otherwise.
     */
    public ClusterInfoTitle createClusterInfoTitle() {
        ClusterInfoTitle infoTitle = null;
        if (isSave()) {
            // 相関度を保存する場合
            this.setLocationName(ProjectAccesser.getSelectedProject().getProjectName());
            infoTitle = ClusterInfoTitle.createUserInfoTitle(getName(), getName(), 1, getLocationName(), getClusterInfoType());
            infoTitle.addDomClustId(getDomClustId());
        }
        else {
            // パターン相関度の場合
            infoTitle = (ClusterInfoTitle)ClusterInfoUtil.getPatternCoefTitle(getInoutType());
        }

        int category = 2;
        if (isGeneProperty()) {
            category = 3;
        }
        infoTitle.setCategory(category);
        return infoTitle;
    }

    /** 
     * 算出方法を生成する
     */
    public static CoefCondition createCoefCondition(String groupName, int type, AbstractInfoTitle infoTitle, int calcType, boolean multi, boolean save, boolean sort) {
        CoefCondition coefCondition = new CoefCondition();
        coefCondition.setName(groupName);
        coefCondition.setProfile(type);
        if (coefCondition.isGeneProperty()) {
            coefCondition.setInfoTitle(infoTitle);
        }
        coefCondition.setDistType(calcType);
        if (infoTitle != null) {
            coefCondition.updateCalcOption(infoTitle);
        }
        coefCondition.setSave(save);
        coefCondition.setSort(sort);
        return coefCondition;
    }
    
    /**
     * Requires a selected project. The table's view organisms become the organism code list, which
     * also sizes the executer's progress total.
     */
    public void addInfo(ClusterTbl clusterTbl, Pattern pattern, Cluster baseCluster) {
        Project proj = ProjectAccesser.getSelectedProject();
        setDomClustId(clusterTbl.getClusterId());
        setLocationName(proj.getProjectName());
        setPattern(pattern);
        setBaseCluster(baseCluster);
        setOrganismCodeList(clusterTbl.getViewOrganismCodeList());
        setOutgroup(clusterTbl.isOutgroup());
    }

}
