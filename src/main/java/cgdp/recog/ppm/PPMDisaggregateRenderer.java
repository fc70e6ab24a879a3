/*
 * Disaggregate-mode renderer that takes the same steps as the aggregate renderer, but works from
 * the view cluster list instead of the view order list.
 */
package cgdp.recog.ppm;

import java.util.List;

/**
 * Disaggregate Modeのレンダラクラス
 */
public class PPMDisaggregateRenderer extends AbstractPPMRenderer {

	/**
	 * コンストラクタ
	 * @param ppmContext PPMコンテキスト
	 */
	public PPMDisaggregateRenderer(PPMContext ppmContext) {
		super(ppmContext);
	}

	/**
	 * 開始行を更新する。
	 * @see cgdp.recog.ppm.PPMRenderer#updateStartRow()
	 */
	public void updateStartRow() {
		setStartRow(caclStartRow(getClusterTbl().getViewClusterList()));
	}

	/**
	 * Clusterカラムに縦スクロールバーを表示するかどうか
	 * @see cgdp.recog.ppm.PPMRenderer#isShowVirticalScrollBar()
	 */
	public boolean isShowVirticalScrollBar(){
		return isShowHorizontalScrollBar(getClusterTbl().getViewClusterList());
	}
	
	/**
	 * Clusterカラムの縦スクロールバーを更新
	 * @see cgdp.recog.ppm.PPMRenderer#updateVirticalScrollBar()
	 */
	public void updateVirticalScrollBar(){
		List viewClusterList = getClusterTbl().getViewClusterList();
		boolean existVScroll = isShowHorizontalScrollBar(viewClusterList);
		// The list is read once, so the show decision and the total passed to the mediator both
		// come from the same list.
		getMediator().setClusterVScrollBar(existVScroll, getStartRow(), getRows(), viewClusterList.size());
	}
}
