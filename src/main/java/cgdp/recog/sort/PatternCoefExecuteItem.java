package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * pattern coef clustering executer dialog display item
 */
class PatternCoefExecuteItem extends JMenuItem implements CommandImpl {
	/** mediator */
	private MediatorImpl mediator;
	/**
	 * Passed on to the dialog together with the base cluster.
	 */
	private int inoutType;
	/** base cluster */
	private Cluster baseCluster;
	
	/**
	 * constractor
	 * @param listener
	 * @param mediator
	 * @param inoutType
	 * @param baseCluster
	 */
	PatternCoefExecuteItem(ActionListener listener,
			MediatorImpl mediator, int inoutType, Cluster baseCluster) {
		super("Execute specifying the condition...");
		this.mediator = mediator;
		this.inoutType = inoutType;
		this.baseCluster = baseCluster;
		addActionListener(listener);
	}

	/**
	 * Opens the dialog where the user sets the condition, unlike PatternCoefItem, which runs at
	 * once with fixed settings.
	 */
	public void execute() {
		mediator.showPatternCoefDialog(inoutType, baseCluster);
	}

}
