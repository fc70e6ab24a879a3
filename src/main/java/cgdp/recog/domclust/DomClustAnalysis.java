/*
 * Describes one clustering result stored on the server and tied to a project, with its ID,
 * description, command and creation text. The display name lives inside an internal
 * DomClustCondition rather than in a field of its own. Two analyses count as the same when their
 * type is "domclust" and their names match.
 */
package cgdp.recog.domclust;

import cgdp.recog.project.AbstractServerAnalysis;
import cgdp.recog.project.Project;
import cgdp.recog.project.ServerAnalysis;

public class DomClustAnalysis extends AbstractServerAnalysis {
  
  private Project project;

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }
  
  /**
   * Delegates to the project, so setProject must be called before this or getProjectName.
   */
  public String getProjectId4Server() {
    return project.getProjectId4Server();
  }
  
  public String getProjectName() {
    return project.getProjectName();
  }

  private String domClustId;
  
  public String getDomClustId() {
    return domClustId;
  }

  public void setDomClustId(String domClustId) {
    this.domClustId = domClustId;
  }

  /**
   * Created with the object so that setName and getName work before any other setup.
   */
  private DomClustCondition condition = new DomClustCondition();
  
  public String getName() {
    return condition.getDomClustName();
  }

  public void setName(String name) {
    this.condition.setDomClustName(name);
  }

  private String description;
  
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  private String command;
  
  public String getCommand() {
    return command;
  }

  public void setCommand(String command) {
    this.command = command;
  }

  private String createOn;
  
  public String getCreateOn() {
    return createOn;
  }
  
  public void setCreateOn(String createOn) {
    this.createOn = createOn;
  }

  public String getAnalysisType() {
    return "domclust";
  }

  /**
   * Compares by name only; getName on this object must not return null, or the equals call throws.
   */
  public boolean equalsName(DomClustAnalysis domClustAnalysis) {
    if (domClustAnalysis == null) return false;
    if (getName().equals(domClustAnalysis.getName())) return true;    
    return false;
  }

  public boolean equalsAnalysis(ServerAnalysis analysis) {
    if (analysis == null) return false;
    if (analysis.getAnalysisType() != this.getAnalysisType()) return false;
    
    return equalsName((DomClustAnalysis)analysis);
  }
}
