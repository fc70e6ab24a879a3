/*
 * Menu item that releases split clusters: the two-argument constructor makes a release-all item,
 * and the three-argument constructor makes an item bound to a given collection.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

/**
 * 各PPMケースのクラスタ分割の解除メニュー
 *
 */
public class SplitClusterReleaseItem extends JMenuItem implements CommandImpl{

	/**メディエーター*/
	private MediatorImpl mediator;
	/**分割クラスタコレクション*/
	private Collection splitClusterC;
	
	/**
	 * コンストラクタ
	 * @param listener リスナ
	 * @param mediator メディエーター
	 */
	public SplitClusterReleaseItem(ActionListener listener, MediatorImpl mediator){
		super("Release all split clusters");

		this.mediator = mediator;
		
		addActionListener(listener);
	}
	
	/**
	 * コンストラクタ
	 * @param listener リスナ
	 * @param mediator メディエーター
	 * @param splitClusterC 分割クラスタコレクション
	 */
	public SplitClusterReleaseItem(ActionListener listener, MediatorImpl mediator, Collection splitClusterC){
		super("Release split cluster");
		
		this.mediator = mediator;
		this.splitClusterC = splitClusterC;
		
		addActionListener(listener);
	}

	/**
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// The two-argument constructor leaves splitClusterC null, and CollectionUtil.isNull
		// decides between releasing all split clusters and releasing only this collection.
		if (CollectionUtil.isNull(splitClusterC)) {
			//全ての分割の解除
			mediator.releaseAllSplitCluster();
		} else {
			//指定の分割の解除
			mediator.releaseSplitCluster(splitClusterC);
		}
	}
	
}
