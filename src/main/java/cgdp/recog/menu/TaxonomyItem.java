/*
 * Check box menu item for the taxonomy tree pane whose execute asks the mediator to apply the
 * taxonomy view.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class TaxonomyItem extends JCheckBoxMenuItem implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public TaxonomyItem(ActionListener listener,MediatorImpl mediatorImpl){
		// The initial check state comes from the stored option values, so the item matches the
		// saved setting when first shown.
		super("Taxonomy Tree Pane", OptionTbl.getInstance().getOptionValues().isTaxonomyView());
		addActionListener(listener);

		m_mediatorImpl = mediatorImpl;
		// Registers itself so the mediator can reach this item.
		m_mediatorImpl.register(this);
	}

	public void execute(){
		m_mediatorImpl.taxonomyView();
	}
}
