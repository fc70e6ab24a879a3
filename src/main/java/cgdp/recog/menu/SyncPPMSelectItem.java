package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item that toggles the synchronized PPM filter
 *
 */
public class SyncPPMSelectItem extends JCheckBoxMenuItem implements CommandImpl {

	private MediatorImpl m_mediatorImpl;
	private OptionTbl optionTbl = OptionTbl.getInstance();
	private FuncCatTable funcCatTable;
	
	/**
	 * Constructor
	 * @param listener action listener
	 * @param mediatorImpl MediatorImpl
	 * @param text menu text
	 * @param funcCatTable table whose filter is updated
	 */
	public SyncPPMSelectItem(ActionListener listener,MediatorImpl mediatorImpl,String text, FuncCatTable funcCatTable) {
	 	super(text);
	 	m_mediatorImpl = mediatorImpl;
	 	this.funcCatTable = funcCatTable;
		addActionListener(listener);
		// Initial check state mirrors the stored option, so the menu matches the filter setting at
		// startup.
		setSelected(optionTbl.getOptionValues().getSyncPPMFilter());
	}

	/** stores the selection state and updates the function category filter. */
	public void execute(){
		// The option must be stored before the table refreshes, since updateFuncCatFilter may read
		// the new value.
		optionTbl.getOptionValues().setSyncPPMFilter(isSelected());
		funcCatTable.updateFuncCatFilter();
	}
}
