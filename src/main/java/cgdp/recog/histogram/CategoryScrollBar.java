/*
 * A vertical scroll bar, hidden at first, that forwards user-driven value changes to
 * mediator.setCategoryRow. Its three-argument setValues updates the model with a minimum of 0 and
 * suppresses that forwarding while it runs.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class CategoryScrollBar extends JScrollBar implements AdjustmentListener {
	private MediatorImpl mediator;

	/**
	 * While false, adjustment events are ignored, so programmatic updates from the mediator are
	 * not echoed back to it.
	 */
	private boolean update = true;

	
	/*-------------*/
	/*コンストラクタ*/
	/*-------------*/
	public CategoryScrollBar(MediatorImpl mediator) {
		super(JScrollBar.VERTICAL);
		
		this.mediator = mediator;
		this.mediator.register(this);
		
		setVisible(false);
		
		addAdjustmentListener(this);
	}

	/**
	 * スクローバーの設定をし、リスナを起動しない
	 *
	 * @param value 値
	 * @param extent 区間範囲幅
	 * @param max 最大値
	 */
	public void setValues(int value, int extent, int max) {
		update = false;
		
		// Adjustment events fire during this call, which is why update is switched off around it.
		setValues(value, extent, 0, max);
		
		update = true;
	}

	
	/*-----------------------------------------------*/
	/*	AdjustmentListener インタフェースのメソッド	 */
	/*-----------------------------------------------*/
	/**
	 * adjustmentValueChanged
	 * 
	 * @param ae アジャストメントイベント
	 */
	public void adjustmentValueChanged(AdjustmentEvent ae) {
		if (update) {
			mediator.setCategoryRow(ae.getValue());
		}
	}
	
} /* end of CategoryScrollBar */
