package cgdp.recog.coregenome;

import cgdp.recog.project.AbstractServerAnalysis;
import cgdp.recog.project.Project;
import cgdp.recog.project.ServerAnalysis;
import cgdp.recog.util.StringTool;

/**
 * Server-side core genome analysis record. Analyses of this type are compared by name.
 */
public class CoreGenomeAnalysis extends AbstractServerAnalysis {

    private Project project;

    private String domClustId;

    private String coreGenomeId;

    private String name;

    private String description;

    private String command;

    private String createOn;

    /**
     * @return Returns the project.
     */
    public Project getProject() {
        return project;
    }

    /**
     * @param project
     *            The project to set.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Delegates to the project, so setProject must have been called first.
     */
    public String getProjectId4Server() {
        return getProject().getProjectId4Server();
    }

    public String getProjectName() {
        return getProject().getProjectName();
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the domClustId.
     */
    public String getDomClustId() {
        return domClustId;
    }

    /**
     * @param domClustId
     *            The domClustId to set.
     */
    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    /**
     * @return Returns the coreGenomeId.
     */
    public String getCoreGenomeId() {
        return coreGenomeId;
    }

    /**
     * @param coreGenomeId
     *            The coreGenomeId to set.
     */
    public void setCoreGenomeId(String coreGenomeId) {
        this.coreGenomeId = coreGenomeId;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getCommand() {
        return command;
    }

    /**
     * @param command
     *            The command to set.
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * @return Returns the createOn.
     */
    public String getCreateOn() {
        return createOn;
    }

    /**
     * @param createOn The createOn to set.
     */
    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public String getAnalysisType() {
        // Type key checked in equalsAnalysis before the name comparison.
        return "core";
    }

    public boolean equalsName(CoreGenomeAnalysis analysis) {
        if (analysis == null) {
            return false;
        }

        return equalsName(analysis.getName());
    }

    public boolean equalsName(String string) {
        // A string that StringTool.isNull reports as null never matches, even when this name is
        // the same.
        if (StringTool.isNull(string)) {
            return false;
        }

        return getName().equals(string);
    }

    public boolean equalsAnalysis(ServerAnalysis analysis) {
        if (analysis == null) {
            return false;
        }

        // Only analyses of the same type reach the name check. The cast below depends on this.
        if (analysis.getAnalysisType() != getAnalysisType()) {
            return false;
        }

        return equalsName((CoreGenomeAnalysis) analysis);
    }

}
