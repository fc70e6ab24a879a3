/*
 * Menu item labelled "Gene order on" followed by the organism code. The listener given to the
 * constructor receives its clicks. execute builds a gene-position condition group for that
 * organism and hands it to the mediator's sortClusterList.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * クラスタリストウインドウでソート順を変更するためのメニュー項目
 */
public class ClusterSortItem  extends JMenuItem implements CommandImpl{
	
	private MediatorImpl mediator;
	private String organismCode;
	private int inoutType;

	/**
	 * コンストラクタ
	 * @param listener
	 * @param mediator
	 * @param inoutType
	 * @param organismCode
	 */
	public ClusterSortItem(ActionListener listener,MediatorImpl mediator,int inoutType,String organismCode) {
		super("Gene order on "+organismCode);
		this.mediator = mediator;
		this.organismCode = organismCode;
		this.inoutType = inoutType;
		this.addActionListener(listener);
	}

	/**
	 * このメニュー項目がクリックされたときに呼ばれる
	 */
	public void execute() {
		// The cluster mode is read from ClusterMode.getClusterMode() when the item runs, not taken
		// from this item's fields.
		GeneInfoSortConditionGroup sc = SortConditionFactory.createGenePositionConditionGroup(organismCode,ClusterMode.getClusterMode());
		mediator.sortClusterList(sc);
	}

}
