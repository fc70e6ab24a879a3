/*
 * Aggregate-mode renderer that computes the start row and the cluster column's vertical scroll bar
 * from the cluster table's view order list.
 */
package cgdp.recog.ppm;

import java.util.List;

/**
 * Aggregate Modeのレンダラクラス
 */
public class PPMAggregateRenderer extends AbstractPPMRenderer {

	/**
	 * コンストラクタ
	 * @param ppmContext PPMコンテキスト
	 */
	public PPMAggregateRenderer(PPMContext ppmContext) {
		super(ppmContext);
	}
	
	/**
	 * 開始行を更新する。
	 * @see cgdp.recog.ppm.PPMRenderer#updateStartRow()
	 */
	public void updateStartRow() {
		setStartRow(caclStartRow(getClusterTbl().getViewOrderList()));
	}
	
	/**
	 * Clusterカラムに縦スクロールバーを表示するかどうか
	 * @see cgdp.recog.ppm.PPMRenderer#isShowVirticalScrollBar()
	 */
	public boolean isShowVirticalScrollBar(){
		return isShowHorizontalScrollBar(getClusterTbl().getViewOrderList());
	}
	
	/**
	 * Clusterカラムの縦スクロールバーを更新
	 * @see cgdp.recog.ppm.PPMRenderer#updateVirticalScrollBar()
	 */
	public void updateVirticalScrollBar(){
		List orderClusterList = getClusterTbl().getViewOrderList();
		boolean existVScroll = isShowHorizontalScrollBar(orderClusterList);
		// The mediator receives the show flag, the current start row, getRows and the list size as
		// the total; for example, a view order list of 50 entries passes 50.
		getMediator().setClusterVScrollBar(existVScroll, getStartRow(), getRows(), orderClusterList.size());		
	}
}
