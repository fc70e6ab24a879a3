package cgdp.recog.ptree.bean.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The item of edit filter condition name.
 * 
 */
public class FilterNameEditItem extends JMenuItem implements CommandImpl {

	/** MediatorImpl */
	private MediatorImpl mediatorImpl;

    /** TaxFilterCondition */
    private TaxFilterCondition filterCondition;

	/**
	 * コンストラクタ
	 * 
	 * @param al ActionListener
	 * @param mediatorImpl MediatorImpl
	 * @param filterCondition TaxFilterCondition
	 * @param text String
	 */
	public FilterNameEditItem(ActionListener al, MediatorImpl mediatorImpl, TaxFilterCondition filterCondition, String text) {
		// The menu label is the given text; the condition is kept so execute edits this exact
		// condition's name.
		super(text);
		// ActionListener を追加します。
		addActionListener(al);

		this.mediatorImpl = mediatorImpl;
        this.filterCondition = filterCondition;
	}

	/**
	 * 処理を実行します。
	 */
	public void execute() {
	    // Passes the stored condition, so each menu item edits only the condition it was built
	    // for.
	    mediatorImpl.showFilterConditionNameEditDialog(filterCondition);
	}
}
