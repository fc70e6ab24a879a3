/*
 * A panel that paints a Venn diagram from VennModel through VennRenderer and handles mouse input
 * on it. A single click selects areas, a double click opens the info list for the clicked area,
 * and the platform's popup trigger opens a menu. Menu items that implement CommandImpl send their
 * action back here, and actionPerformed runs their execute. The Save Image and Print items are
 * plain items told apart by their action command. updateValue sets the ClusterTbl that element
 * lookups and commands use. While the model reports that the diagram cannot be shown, all mouse
 * handling is skipped.
 */
package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.OS;
import cgdp.recog.util.AbstractPrintExecuter;
import cgdp.recog.util.ImageUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class VennFigurePanel extends JPanel implements MouseListener,
		ActionListener {

	private static final String SAVE_COMMAND = "SAVE";

	private static final String PRINT_COMMAND = "PRINT";

	private Component parent;

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	private VennModel vennModel;

	private VennRenderer vennRenderer;

	VennFigurePanel(Component parent, MediatorImpl mediator,
			VennModel vennModel) {
		this.parent = parent;
		this.mediator = mediator;
		this.vennModel = vennModel;
		this.vennRenderer = new VennRenderer(this.vennModel);
		addMouseListener(this);
		setPreferredSize(new Dimension(400, 300));
	}

	public void updateValue(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		repaint();
	}

	public void paintComponent(final Graphics g) {
		// clear
		g.setColor(VennContext.BACKGROUND_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		// draw
		vennRenderer.setSize(getWidth(), getHeight());
		if (vennModel.isEnableShow()) {
			vennRenderer.draw((Graphics2D) g);
			vennRenderer.drawSelectedArea((Graphics2D) g);
		} else {
			vennRenderer.drawNoDrawString((Graphics2D) g);
		}
	}

	/**
	 * The menu is rebuilt on every call, so its items capture the current selection and cluster
	 * table.
	 */
	private void showPopup(Point p) {
		// create popup
		JPopupMenu popup = new JPopupMenu();
		// create items
		Set elementSetSetSet = vennModel.getSelectedElementSetSetSet();
		// color
		popup.add(new VennColorItem(this, parent, elementSetSetSet,
				vennModel));
		// cancel
		popup.add(new VennCancelItem(this, parent, elementSetSetSet,
				vennModel));
		// This item uses the constructor without a selection, so it clears the colours of all
		// areas.
		popup.add(new VennCancelItem(this, parent, vennModel));
		popup.addSeparator();
		// info
		popup.add(new VennInfoListItem(this, mediator, clusterTbl, parent,
				elementSetSetSet, vennModel));
		popup.add(new VennExportItem(this, mediator, clusterTbl, parent,
				elementSetSetSet, vennModel));
		// save
		JMenuItem item = new JMenuItem("Save Image...");
		item.setActionCommand(SAVE_COMMAND);
		item.addActionListener(this);
		popup.add(item);
		// print
		item = new JMenuItem("Print...");
		item.setActionCommand(PRINT_COMMAND);
		item.addActionListener(this);
		popup.add(item);
		// show popup
		popup.show(this, p.x, p.y);
	}

	/**
	 * A click outside the current selection without the multi-select modifier clears the old
	 * selection first. A click inside the selection, or with the modifier, keeps it. For example,
	 * with area A selected, a plain click on B leaves only B selected, while a modified click
	 * leaves A and B selected.
	 */
	private void setSelectedArea(MouseEvent e) {
		if (!vennModel.containsSelectedArea(e.getPoint())) {
			if (!KeyBindUtil.isClickForMutliSelect(e)) {
				vennModel.clearSelectedArea();
			}
		}
		vennModel.addSelectedArea(e.getPoint());
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
		if (!vennModel.isEnableShow()) {
			return;
		}
		// The first press of a double click has already passed through the single-click selection,
		// so the area is selected before its info list opens.
		if (e.getClickCount() == 2) {
			Set elementSetSet = vennModel.getElementSetSet(e.getPoint());
			List elementList = vennModel.getElementList(elementSetSet,
					clusterTbl);
			VennFacade.showInfoListDialog(parent, mediator, clusterTbl,
					vennModel, elementList);
		}
	}

	public void mousePressed(MouseEvent e) {
		if (!vennModel.isEnableShow()) {
			return;
		}
		// Outside Windows the popup trigger is reported on press, so both popup and selection are
		// handled here. The menu is built before this click's area is added to the selection.
		if (!OS.isWindows()) {
			// popup
			if (e.isPopupTrigger()) {
				showPopup(e.getPoint());
			}
			// select
			if (e.getClickCount() == 1) {
				setSelectedArea(e);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (!vennModel.isEnableShow()) {
			return;
		}
		// On Windows the popup trigger is reported on release, so the same handling happens here
		// rather than in mousePressed.
		if (OS.isWindows()) {
			// popup
			if (e.isPopupTrigger()) {
				showPopup(e.getPoint());
			}
			// select
			if (e.getClickCount() == 1) {
				setSelectedArea(e);
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		// Command items are recognised by their type before any action command is compared. Only
		// the Save Image and Print items set the SAVE and PRINT commands.
		if (e.getSource() instanceof CommandImpl) {
			((CommandImpl) e.getSource()).execute();
		} else if (e.getActionCommand().equals(SAVE_COMMAND)) {
			ImageUtil.doSaveAsPNG(vennRenderer, getWidth(), getHeight(),
					parent);
		} else if (e.getActionCommand().equals(PRINT_COMMAND)) {
			// Printing uses the panel's current size but leaves out the selection highlight that
			// paintComponent draws.
			new AbstractPrintExecuter(parent, getWidth(), getHeight()) {
				protected void draw(Graphics2D g2d, int width,
						int height) {
					g2d.setColor(VennContext.BACKGROUND_COLOR);
					g2d.fillRect(0, 0, width, height);
					vennRenderer.setSize(width, height);
					if (vennModel.isEnableShow()) {
						vennRenderer.draw(g2d);
					} else {
						vennRenderer.drawNoDrawString(g2d);
					}
				}
			}.execute();
		}
	}
}
