package cgdp.recog.project;

import java.util.List;

/**
 * A step run after server analyses were downloaded; it receives their list first.
 */
public interface ServerAnalysisRunnable extends Runnable {

	/**
	 * Set before run is called; the list holds the downloaded server analyses.
	 */
	void setServerAnalysisList(List serverAnalysisList);
}
