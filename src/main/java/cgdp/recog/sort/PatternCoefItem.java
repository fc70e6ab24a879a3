package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.data.Cluster;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * pattern coef clustering execute item
 */
class PatternCoefItem extends JMenuItem implements CommandImpl {
	/** mediator */
	private MediatorImpl mediator;
	private int inoutType;
	/** base cluster */
	private Cluster baseCluster;
	/** title label */
	private String label;
	/** distance type */
	private int distType = 2;
	
	/**
	 * constractor
	 * @param listener
	 * @param mediator
	 * @param inoutType
	 * @param baseCluster
	 * @param distType
	 * @param label
	 */
	PatternCoefItem(ActionListener listener, MediatorImpl mediator,
			int inoutType, Cluster baseCluster, int distType,
			String label) {
		// The label is both the menu text and the first argument of the coefficient condition.
		super(label);
		this.addActionListener(listener);
		this.mediator = mediator;
		this.inoutType = inoutType;
		this.baseCluster = baseCluster;
		this.label = label;
		this.distType = distType;
	}

	/**
	 * Apart from label and distType, the condition uses the same fixed arguments on every click.
	 */
	public void execute() {
		CoefCondition cond = CoefCondition.createCoefCondition(label, 1, null,
				distType, false, false, false);
		mediator.executePatternCoefClustering(inoutType, baseCluster, cond);
	}

}
