package cgdp.recog.info;

/**
 * Analyses a property may be used in, kept as keys on the title ("analysis" column of the title
 * conf): "UseSort" for the sort by properties, "UseAllAnalysis" for every analysis.
 */
public class AnalysisUseType {

  public static final String USE_ALL_ANALYSIS = "UseAllAnalysis";

  /**
   * Marks a user-defined title as usable in every analysis.
   */
  public static void setUserAnalysisFlag(AbstractInfoTitle infoTitle) {
    // Since isUse accepts this key for any analysis, the title passes every analysis key.
    infoTitle.addAnalysisKey(USE_ALL_ANALYSIS);
  }

  /**
   * @return true when the title may be used in the analysis of the key
   */
  public static boolean isUse(AbstractInfoTitle infoTitle, String analysisKey) {
    // For example, a title holding only "UseAllAnalysis" passes isUse(t, "UseSort").
    return infoTitle.containsAnalysisKey(analysisKey)
        || infoTitle.containsAnalysisKey(USE_ALL_ANALYSIS);
  }
}
