/*
 * Finds, in a given collection, the first analysis that equalsAnalysis matches against this one,
 * and returns null when none matches or the collection is empty.
 */
package cgdp.recog.project;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractServerAnalysis implements ServerAnalysis{

	public ServerAnalysis getSameServerAnalysis(Collection serverAnalysisList) {
		ServerAnalysis sameAnalysis = null;
		for (Iterator it = serverAnalysisList.iterator(); it.hasNext();) {
			ServerAnalysis analysis = (ServerAnalysis) it.next();
			// Each candidate's own equalsAnalysis is called with this as the argument, not the
			// reverse.
			if(analysis.equalsAnalysis(this)){
				sameAnalysis = analysis;
				break;
			}
		}
		return sameAnalysis;
	}
	
}
