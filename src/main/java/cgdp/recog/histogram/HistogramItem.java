package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * View menu item that opens the histogram dialog; enabled through the mediator.
 */
public class HistogramItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public HistogramItem(ActionListener listener, MediatorImpl mediator) {
		super("Histogram...");
		this.mediator = mediator;
		addActionListener(listener);
		// Starts disabled; the mediator it registers with is what changes that.
		setEnabled(false);
		mediator.register(this);
	}

	public void execute() {
		mediator.showHistgramDialog();
	}
}
