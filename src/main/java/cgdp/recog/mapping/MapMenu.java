/*
 * A menu rebuilt each time it opens, and once when constructed, from the mappings that MapFacade
 * reads. It offers New, an edit item, and one radio item per mapping in a shared ButtonGroup, so
 * at most one is checked. When an organism is given, a "No mapping" item carries a MapConf with no
 * file and is checked when no listed mapping is applied. Each radio item is a CommandImpl whose
 * execute passes its MapConf to the mediator, and its action goes to the listener.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Contig mapping menu: a new mapping, editing one, and the choice of the mapping applied (of one
 * organism, or of every organism when none is given). The entries are made when the menu opens.
 */
public class MapMenu extends JMenu {

	private static final ApplicationLogger logger = new ApplicationLogger(MapMenu.class);

	private ActionListener listener;
	private MediatorImpl mediator;
	private String organismCode;

	public MapMenu(ActionListener listener, MediatorImpl mediator, String organismCode) {
		super("Contig mapping");
		this.listener = listener;
		this.mediator = mediator;
		this.organismCode = organismCode;
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				createItems();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		createItems();
	}

	private void createItems() {
		// Clears the previous entries so that repeated openings do not pile them up.
		removeAll();
		JMenuItem newItem = new JMenuItem("New...");
		newItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mediator.showMappingEditDialog(organismCode);
			}
		});
		add(newItem);
		MapEditItem editItem = new MapEditItem(listener, mediator, organismCode);
		add(editItem);
		List confList;
		try {
			confList = MapFacade.getMapConfList(organismCode);
		} catch (Exception e) {
			// no project selected yet, or an unreadable list: only New is offered
			logger.warn("Fail to read the mapping list.", e);
			editItem.setEnabled(false);
			return;
		}
		// Editing is offered only when at least one mapping exists.
		editItem.setEnabled(!confList.isEmpty());
		addSeparator();
		ButtonGroup group = new ButtonGroup();
		boolean selected = false;
		for (Iterator it = confList.iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			// Without an organism the menu lists every organism's mappings, so the label is
			// prefixed with the organism code.
			String label = organismCode == null ? conf.getOrganismCode() + ": " + conf.getName()
					: conf.getName();
			addSelectItem(group, label, conf);
			// Records whether any listed mapping is currently applied.
			selected |= conf.isSelected();
		}
		if (organismCode != null) {
			// A MapConf with a null file name makes MapFacade.selectMapping restore the reference
			// chromosomes.
			JMenuItem item = addSelectItem(group, "No mapping", new MapConf(organismCode,
					"No mapping", null));
			item.setSelected(!selected);
		}
	}

	private JMenuItem addSelectItem(ButtonGroup group, String label, MapConf conf) {
		JMenuItem item = new SelectItem(label, conf);
		// Each item takes its checked state from the map_conf record it was built from.
		item.setSelected(conf.isSelected());
		item.addActionListener(listener);
		group.add(item);
		add(item);
		return item;
	}

	/** Applies its mapping. */
	private class SelectItem extends JRadioButtonMenuItem implements CommandImpl {

		private MapConf mapConf;

		SelectItem(String label, MapConf mapConf) {
			super(label);
			this.mapConf = mapConf;
		}

		public void execute() {
			mediator.selectMaping(mapConf);
		}
	}
}
