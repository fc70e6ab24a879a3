package cgdp.recog.project;

/**
 * An analysis stored on the server (a DomClust or core genome result of a project).
 */
public interface ServerAnalysis {

	/**
	 * The ProjectAnalysisType strings are the only ones the list dialog shows and deletes.
	 */
	String getAnalysisType();

	String getName();

	String getDescription();

	String getCreateOn();

	String getDomClustId();

	Project getProject();

	String getProjectName();

	boolean equalsAnalysis(ServerAnalysis analysis);
}
