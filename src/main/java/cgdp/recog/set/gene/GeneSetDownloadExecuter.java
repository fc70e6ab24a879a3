/*
 * Background process that fetches the contents of each given gene set for a project and then
 * registers the sets that came back with data. execute runs the downloads and records sets with no
 * entries and any failure. done then reports to the user, optionally asks about overwriting,
 * registers the rest and runs the after-runnable. done reads the state execute leaves behind, so
 * it must run after execute.
 */
package cgdp.recog.set.gene;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GeneSetDownloadExecuter extends AbstractThreadProcess {

	/** logger */
    private static final ApplicationLogger logger
    	 = new ApplicationLogger(GeneSetDownloadExecuter.class);
    
	private Component parent;
	
	private Project project;
	
	private Collection setC;

	/**
	 * Sets whose downloaded list CollectionUtil.isNull rejects. They are left out of registration
	 * and named in the warning.
	 */
	private Set unableDeleteSetSet = new HashSet();
	
	/**
	 * When false, done shows no error or warning dialogs and goes on to register the remaining
	 * sets.
	 */
	private boolean errorHandling = true;
	
	/**
	 * When true, done asks validateSet before registering, and a negative answer registers
	 * nothing.
	 */
	private boolean overwriteCheck = false;

	public GeneSetDownloadExecuter(Component parent, Collection setC, Project project) {
		this.parent = parent;
		this.project = project;
		this.setC = setC;
	}
	
	public void setErrorHandling(boolean errorHandling) {
		this.errorHandling = errorHandling;
	}
	
	public void setOverwriteCheck(boolean overwriteCheck) {
		this.overwriteCheck = overwriteCheck;
	}
	
	public void execute(ProgressImpl progress) {
		
		// The total equals the number of sets, and each set takes one step before its download.
		progress.setTotal(setC.size());
		
		try {
			Iterator ite = setC.iterator();
			while (ite.hasNext()) {
				// Cancel is checked before each set. Sets downloaded so far keep their new element
				// lists, but done registers nothing.
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				progress.increment();
				
				AbstractElementSet set = (AbstractElementSet)ite.next();
				
				GeneSetDownloader downloader = new GeneSetDownloader((GeneSet)set, project);
				downloader.execute();
				List list = downloader.getGeneInfoList();
				if (CollectionUtil.isNull(list)) {
					unableDeleteSetSet.add(set);
				} else {
					// The downloaded list replaces the set's elements in place. done reads it back
					// through getElementList.
					set.setElementList(list);
				}
			}
		} catch (Exception e) {
			String message = "Fail to download gene set."; 
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}
	
	public Set getUnableDeleteSetSet() {
		return unableDeleteSetSet;
	}
	
	public void done() {
		
		// A cancelled run shows nothing, registers nothing and skips the after-runnable.
		if (this.isCancel()) {
			return;
		}
		
		// error check.
		if (errorHandling) {
			if (this.isError()) {
				MessageManager.showErrorMessage(parent, this.getErrorMessages());
				return;
			} 
			if (!CollectionUtil.isNull(unableDeleteSetSet)) {
				String sets = AbstractElementSetFacade.createElementSetNameString(unableDeleteSetSet);
				String[] message = new String[]{
					"The following set was not able to be downloaded.", sets};
				MessageManager.showWarningMessage(parent, message);
			}
		}
		
		// register the successfully downloaded sets.
        List list = new ArrayList(setC);
		list.removeAll(unableDeleteSetSet);
		if (!CollectionUtil.isNull(list)
				&& (!overwriteCheck || AbstractElementSetFacade.validateSet(parent, list))) {
		
			Iterator ite = list.iterator();
			while (ite.hasNext()) {
				// Each set is registered synchronously with a dummy progress component, on the
				// thread that calls done.
				GeneSet geneSet = (GeneSet)ite.next();
				List geneInfoList = geneSet.getElementList();
				
		        // Register set.
				new GeneSetRegister(parent, geneSet, geneInfoList)
					.execute(new DummyProgressComponent());
			}
		}
		
		// Reached whether or not anything was registered, but not after a cancel or after an error
		// shown with error handling on.
		Runnable afterRunnable = this.getAfterRunnable();
		if (afterRunnable != null) {
		    afterRunnable.run();
		}
	}
}
