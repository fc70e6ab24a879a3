/*
 * A background process that first runs a coefficient calculation over the cluster list and then
 * sorts the clusters with the given condition, sharing one progress object. done() shows error
 * messages from the calculation unless the run was cancelled.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCalcExecuter;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.List;

/**
 * group pattern coef clustering executer
 */
public class PatternCoefClusteringExecuter extends AbstractThreadProcess {
	/** parent Component */
	private Component parent;
	/** mediator */
	private MediatorImpl mediator;
	/** coef condition */
	private CoefCondition coefCondition;
	/** sort condition */
	private BasicSortCondition sortCondition;
	/** current cluster list */
	private List clusterList;
	
	/**
	 * constractor
	 * @param parent
	 * @param mediator
	 * @param coefCondition
	 * @param sortCondition
	 * @param clusterList
	 */
	public PatternCoefClusteringExecuter(Component parent,
			MediatorImpl mediator, CoefCondition coefCondition,
			BasicSortCondition sortCondition, List clusterList) {
		this.parent = parent;
		this.mediator = mediator;
		this.coefCondition = coefCondition;
		this.sortCondition = sortCondition;
		this.clusterList = clusterList;
	}

	public void execute(ProgressImpl progress) {
		CoefCalcExecuter executer = 
			new CoefCalcExecuter(parent, mediator, clusterList, coefCondition);
		executer.execute(progress);

		// A cancelled calculation skips the sort and raises no error.
		if (executer.isCancel()) {
			return;
		}

		// A calculation error is copied onto this process so that done() can report it; the sort
		// is skipped.
		if (executer.isError()) {
			setError(true);
			setErrorMessages(executer.getErrorMessages());
			return;
		}

		// Moves the shared progress to its next phase and resets its count before the mediator
		// sorts with that same progress.
		progress.nextProc();
		progress.setCount(-1);
		progress.increment();
		mediator.sortClusterList2(sortCondition, progress);
	}

	/**
	 * Nothing is shown on success; only error messages are displayed here.
	 */
	public void done() {
		if (isCancel()) {
			return;
		}

		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
	}

}
