package cgdp.recog.project;

/**
 * The types of the analyses of a project on the server ({@link ServerAnalysis#getAnalysisType()}).
 */
public class ProjectAnalysisType {

	public static final String DOMCLUST = "domclust";

	public static final String CORE = "core";

	private ProjectAnalysisType() {
	}

	/**
	 * Comparing from the constant side makes a null type give false instead of failing.
	 */
	public static boolean isDomClust(String type) {
		return DOMCLUST.equals(type);
	}

	public static boolean isCore(String type) {
		return CORE.equals(type);
	}
}
