/*
 * Menu item that toggles the homology cluster label on the mediator, with its text chosen from the
 * label state at the time it is built.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * PPMラベルの表示・非表示メニュー
 *
 */
public class PPMLabelDisplayItem extends JMenuItem implements CommandImpl{

	/** メディエーター*/
	private MediatorImpl mediator;
	
	/**
	 * コンストラクタ
	 * @param listener リスナ
	 * @param mediator メディエーター
	 */
	public PPMLabelDisplayItem(ActionListener listener, MediatorImpl mediator){
		this.mediator = mediator;

		addActionListener(listener);
		
		this.setText(getLabelText());
	}
	
	/**
	 * ラベルの表示文字列を取得します。
	 * @return ラベルの表示文字列
	 */
	private String getLabelText() {
		if (mediator.isShowHomClustLabel()) {
			return "Hide homology cluster label";
		} else {
			return "Show homology cluster label";
		}
	}
	
	/**
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute(){
		// The state is read again when the item runs, not taken from construction time, so the
		// toggle is correct even if the state changed after the item was built.
		mediator.setShowHomClustLabel(!mediator.isShowHomClustLabel());		
	}
}
