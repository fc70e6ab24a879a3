/*
 * A popup menu item that asks the mediator to open the organism set dialog for the codes it was
 * built with. The given listener receives the click; OrganismSetTreeController.actionPerformed
 * answers by calling execute on the item.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * 新しいオーガニズムセットを作成するためのメニューアイテムです。
 * 
 * @see cgdp.recog.bean.MediatorImpl#showOrganismSetDialog(Set)
 */
class OrganismSetNewItem extends JMenuItem implements CommandImpl {

	/** メディエータ */
	private MediatorImpl mediator;

	/** オーガニズムコードのセット */
	private Set organismCodeSet = new HashSet();

	/**
	 * コンストラクタ
	 * 
	 * @param	listener		　アクションリスナ
	 * @param	mediator		　メディエータ
	 * @param	organismCodeSet		　オーガニズムコードのセット
	 */
	OrganismSetNewItem(final ActionListener listener,
			final MediatorImpl mediator, final Set organismCodeSet) {
		super("New organism set...");
		this.mediator = mediator;
		// Keeps the caller's set itself, replacing the empty default.
		this.organismCodeSet = organismCodeSet;
		this.addActionListener(listener);

	}

	/**
	 *  {@inheritDoc} 
	 */
	public void execute() {
		// The dialog gets the set held by this item, not a copy.
		mediator.showOrganismSetDialog(organismCodeSet);
	}
}
