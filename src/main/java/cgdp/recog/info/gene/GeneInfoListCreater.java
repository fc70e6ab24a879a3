/*
 * Builds the gene list for one organism in a background process and hands it to the mediator for
 * display. execute loads the organism's title list, builds gene records from the cluster list,
 * stamps each with the organism code, and sorts them. It then hides the progress and schedules
 * showGeneListFrame on the Swing event thread. done does nothing, so a failure is only logged and
 * no frame is shown.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class GeneInfoListCreater extends AbstractThreadProcess {

	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoListCreater.class);
	
	private MediatorImpl mediator;
	
	private String organismCode;
	
	private List clusterList;

	
	public GeneInfoListCreater(MediatorImpl mediator, String organismCode, List clusterList) {
	
		this.mediator = mediator;
		this.organismCode = organismCode;
		this.clusterList = clusterList;
		
	}
	
	
	/* non Javadoc
	 * @see cgdp.recog.process.ThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progress) {
		
		// The total of four matches the four increments, one per step.
		progress.setTotal(4);
		try {
			
			final List geneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList(organismCode);
			progress.increment();
			
			Map geneInfoMap = GeneInfoFacade.createGeneInfoMap(clusterList, organismCode, geneInfoTitleList);
			progress.increment();
			
			// The map values are copied into a new list so they can be sorted; the map keys are
			// not used further.
			final List geneInfoList = new ArrayList(geneInfoMap.values());
			// 生物コード
			for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
				GeneInfo geneInfo = (GeneInfo) it.next();
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
			}
			progress.increment();
			
			// The sort orders genes by organism code and then by locus tag, so the table opens in
			// that order.
			Collections.sort(geneInfoList, new GeneInfoNameComparator());
			progress.increment();
			
			progress.setVisible(false);
			// invokeLater queues the display on the Swing event thread; the lists are final so
			// that the anonymous Runnable can read them.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mediator.showGeneListFrame(organismCode, geneInfoTitleList, geneInfoList);
				}
			});
			
		} catch (Exception e) {
			logger.warn("Fail to load gene information.", e);
		}
		
	}

	/* non Javadoc
	 * @see cgdp.recog.process.ThreadProcess#done()
	 */
	public void done() {
		
	}

}
