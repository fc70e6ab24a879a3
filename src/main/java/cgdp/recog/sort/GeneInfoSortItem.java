/*
 * Menu entry that remembers an organism code and an inout type, and opens the gene sort dialog for
 * them through the mediator when run as a command.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneInfoSortItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private String organismCode;
	private int inoutType;

	public GeneInfoSortItem(ActionListener listener,
			MediatorImpl mediator, int inoutType, String organismCode,
			String title) {
		super(title);

		this.mediator = mediator;
		this.organismCode = organismCode;
		this.inoutType = inoutType;

		addActionListener(listener);
	}

	public void execute() {
		// Hands the stored values to the mediator, which opens the dialog.
		mediator.showGeneInfoSortDialog(organismCode, inoutType);
	}

}
