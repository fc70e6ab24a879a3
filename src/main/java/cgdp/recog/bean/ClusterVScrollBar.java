package cgdp.recog.bean;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * クラスタ表示に使用される縦スクロールバーのクラスです。
 */
public class ClusterVScrollBar extends JScrollBar implements AdjustmentListener {

    // メディエータ実装クラス
    MediatorImpl m_mediatorImpl;
    // 更新フラグ
    boolean m_updateFlag;


    /**
     * 縦スクロールバーを作成します。
     *
     * @param mediatorImpl メディエータ
     */
    public ClusterVScrollBar(MediatorImpl mediatorImpl) {
    	
    	// The orientation is fixed here; the mediator treats this bar's value as a row index.
    	super(JScrollBar.VERTICAL);
    	
    	m_mediatorImpl = mediatorImpl;
    	m_mediatorImpl.register(this);

    	// 変数初期化
    	clear();

    	// デフォルトは非表示
    	setVisible(false);

    	// 変化を受け取る
    	addAdjustmentListener(this);
    	
    }


    /*
     * 初期化
     */
    private void clear() {
    	
    	// スクロールバーの値を変更したことにより再表示されることへの対処として設定
    	m_updateFlag = true;
    	
    }


    /**
     * スクロールバーの初期値を設定します。
     * 変化を通知しないようにします。
     *
     * @param position スクロールバーの位置を示す初期値
     * @param extent   extentのサイズ
     * @param max      最大値
     */
    public void setValues(int position, int extent, int max) {
    	
    	// 変化を通知しない
    	m_updateFlag = false;
    	// The minimum is always 0. The flag is cleared around this call, so a programmatic change
    	// does not echo back to the mediator.
    	setValues(position, extent, 0, max);
    	m_updateFlag = true;
    	
    }


    /**
     * スクロールバーの状態が変化したことを通知します。
     * 
     * @param evt 発生したイベント
     */
    public void adjustmentValueChanged(AdjustmentEvent evt) {
    	
    	// Only changes made while the flag is true are forwarded, which means user drags and not
    	// setValues calls.
    	if(m_updateFlag) {
    		// スクロールバーの変化を通知
			m_mediatorImpl.setClusterRow(evt.getValue());
    	}
    	
    }

}
