package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;
import cgdp.recog.project.Project;

import java.util.Collection;

/**
 * ClusterInfoConvertCondition class.
 */
public class ClusterInfoConvertCondition extends AbstractMultiValueCondition {
	private Project project;
	private String domClustId;
	private String name;
	/**
	 * Defaults to 0 here, while the dialog starts with -1 until updateValue is called.
	 */
	private int clusterInfoType;
	private AbstractInfoTitle infoTitle;
	private Collection organismCodeC;
	private int calcType;

	public ClusterInfoConvertCondition() {}

	/**
	 * @return project
	 */
	public Project getProject() {
		return project;
	}
	/**
	 * @param project セットする project
	 */
	public void setProject(Project project) {
		this.project = project;
	}
	/**
	 * @return domClustId
	 */
	public String getDomClustId() {
		return domClustId;
	}
	/**
	 * @param domClustId セットする domClustId
	 */
	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}
	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name セットする name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the clusterInfoType
	 */
	public int getClusterInfoType() {
		return clusterInfoType;
	}
	/**
	 * @param clusterInfoType the clusterInfoType to set
	 */
	public void setClusterInfoType(int clusterInfoType) {
		this.clusterInfoType = clusterInfoType;
	}
	/**
	 * The project must be set, or getProjectName fails. The name is passed as both of the first
	 * two arguments, and the cluster ID is attached afterwards.
	 */
	public ClusterInfoTitle createClusterInfoTitle(){
		ClusterInfoTitle clusterInfoTitle = ClusterInfoTitle.createUserInfoTitle(getName(), getName(), 
		1, getProject().getProjectName(), getClusterInfoType());
		clusterInfoTitle.addDomClustId(getDomClustId());
		return clusterInfoTitle;
	}
	
	/**
	 * @return the infoTitle
	 */
	public AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}
	/**
	 * @param infoTitle the infoTitle to set
	 */
	public void setInfoTitle(AbstractInfoTitle infoTitle) {
		this.infoTitle = infoTitle;
	}
	/**
	 * @return the organismCodeC
	 */
	public Collection getOrganismCodeC() {
		return organismCodeC;
	}
	/**
	 * @param organismCodeC the organismCodeC to set
	 */
	public void setOrganismCodeC(Collection organismCodeC) {
		this.organismCodeC = organismCodeC;
	}
	/**
	 * @return the calcType
	 */
	public int getCalcType() {
		return calcType;
	}
	/**
	 * @param calcType the calcType to set
	 */
	public void setCalcType(int calcType) {
		this.calcType = calcType;
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isGene() {
		// isGene, isCell and indexOfElement all delegate to infoTitle, so it must be set before
		// they are called.
		return this.infoTitle.isGene();
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isCell() {
		return this.infoTitle.isCell();
	}
	/**
	 * {@inheritDoc}
	 */
	public int indexOfElement(Object element) {
		return getInfoTitle().indexOfElement(element);
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isAsc() {
		// Always ascending, whatever calcType was chosen.
		return true;
	}
}
