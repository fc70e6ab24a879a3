/*
 * Saves the cell property titles edited in the tab by sorting them and exporting the whole list
 * through CellInfoFacade. execute does the work and records any IOException as an error flag and
 * message instead of throwing. done() reads that flag afterwards to show a dialog, so it must be
 * called after execute.
 */
package cgdp.recog.info.cell;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.List;

public class CellInfoEditExecuter extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(CellInfoEditExecuter.class);
	private Component parent;
	private MediatorImpl mediator;
	private List modifiedInfoTitleList;
	
	CellInfoEditExecuter(Component parent, MediatorImpl mediator, List modifiedInfoTitleList){
		this.parent						= parent;
		this.mediator					= mediator;
		this.modifiedInfoTitleList	= modifiedInfoTitleList;
	}

	public void execute(ProgressImpl progress) {
		try {
			// The list is sorted in place, so the caller's list object is reordered as well;
			// exportTitleList then receives the order that InfoTitleKeyComparator derives from the
			// system title key list.
			Collections.sort(modifiedInfoTitleList, new InfoTitleKeyComparator(CellInfoTitle.getSystemInfoTitleKeyList()));
			CellInfoFacade.exportTitleList(modifiedInfoTitleList);
		} catch (IOException e) {
			// A failed export is logged and reported to the user when done. The progress still
			// completes.
			logger.warn("Fail to save gene_info file.", e);
			setError(true);
			setErrorMessage("Fail to save cell_info file.");
		}

		// This runs whether or not the export failed: the count is set to 99 and one increment
		// follows.
		progress.setCount(99);
		progress.increment();		
	}

	public void done() {
		// Reports only the error state left by execute; after a successful export nothing is
		// shown.
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
		}
	}	
}
