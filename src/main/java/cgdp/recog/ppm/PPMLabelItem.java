/*
 * Radio menu item for one PPM label condition, titled with the condition's name; choosing it asks
 * the mediator to apply that condition.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * PPMラベルメニュー
 *
 */
class PPMLabelItem extends JRadioButtonMenuItem implements CommandImpl{
	
	/** メディエーター*/
	private MediatorImpl mediator;
	/** PPMラベル条件*/
	private PPMLabelCondition ppmLabelCondition;

	/**
	 * コンストラクタ
	 * @param listener リスナ
	 * @param mediator メディエーター
	 * @param ppmLabelCondition PPMラベル条件
	 */
	PPMLabelItem(ActionListener listener, MediatorImpl mediator, PPMLabelCondition ppmLabelCondition){
		super(ppmLabelCondition.getName());
		
		this.mediator = mediator;
		this.ppmLabelCondition = ppmLabelCondition;
		
		addActionListener(listener);
	}

	/**
	 * PPMラベル条件を取得します。
	 * @return PPMラベル条件
	 */
	public PPMLabelCondition getPpmLabelCondition() {
		// PPMLabelMenu reads the condition back through this getter to decide which radio item to
		// mark as selected.
		return ppmLabelCondition;
	}

	/**
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		mediator.updatePPMLabel(ppmLabelCondition, true);
	}
	
}
