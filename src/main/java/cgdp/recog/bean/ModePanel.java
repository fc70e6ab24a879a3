/*
 * Holds three mutually exclusive radio buttons (Control, Sp Group, Set) and reports the chosen one
 * as an integer mode. The panel passes itself to the mediator's register method when constructed.
 * Each user click on a button calls back into the mediator to refresh the sub-tree view.
 */
package cgdp.recog.bean;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ModePanel extends JPanel implements ActionListener {
	private MediatorImpl mediator;
    private JRadioButton setButton;
    private JRadioButton controlButton;
    private JRadioButton spGroupButton;
	/**
	 * The mediator must be non-null, since it is dereferenced before any buttons exist.
	 */
	public ModePanel(MediatorImpl mediator) {
		this.mediator = mediator;
        this.mediator.register(this);
		init();
	}

	private void init() {
		this.setButton = new JRadioButton("Set");
		this.controlButton = new JRadioButton("Control");
		this.spGroupButton = new JRadioButton("Sp Group");
        this.setButton.addActionListener(this);
        this.controlButton.addActionListener(this);
        this.spGroupButton.addActionListener(this);

        ButtonGroup bg = new javax.swing.ButtonGroup();
        bg.add(setButton);
        bg.add(controlButton);
        bg.add(spGroupButton);

        // Control starts selected, so getMode returns 2 until the user or a setter picks another
        // button.
        this.controlButton.setSelected(true);

        this.setLayout(new GridBagLayout());
        // Buttons are placed left to right as Control (column 0), Sp Group (column 1), Set (column
        // 2), each with weight 1.0 so they share the width equally.
        this.add(this.controlButton,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
                this.add(this.spGroupButton,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(this.setButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * The mapping is Control to 2 and Sp Group to 3. Otherwise the result is 1, which the
	 * ButtonGroup makes the Set case.
	 */
	public int getMode() {
		if (this.controlButton.isSelected()){
			return 2;
		}else
		if (this.spGroupButton.isSelected()){
			return 3;
		}else{
			return 1;
		}
	}

	public void setSelectMode() {
		this.setButton.setSelected(true);
	}
	/**
	 * Selects the Control button, so getMode then returns 2.
	 */
	public void setFilterMode() {
		this.controlButton.setSelected(true);
	}
	public void setSpGroupMode() {
		this.spGroupButton.setSelected(true);
	}

	/**
	 * These setters use setSelected, which in Swing does not fire action events, so they do not
	 * trigger this callback; only user clicks do.
	 */
	public void actionPerformed(ActionEvent e) {
        this.mediator.setVisibleForSubTree();
	}
    public boolean isSelectedSelectPanel() {
        return this.setButton.isSelected();
    }

}
