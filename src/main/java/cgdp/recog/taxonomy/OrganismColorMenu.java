package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenu;

/**
 * Menu that sets or clears the color of the organisms.
 */
public class OrganismColorMenu extends JMenu {

	public OrganismColorMenu(ActionListener listener, MediatorImpl mediator, Set organismCodeSet) {
		super("Color");
		// Both items get the same listener and the same organism set.
		add(new OrganismColorItem(listener, mediator, organismCodeSet));
		add(new OrganismColorCancelItem(listener, mediator, organismCodeSet));
	}
}
