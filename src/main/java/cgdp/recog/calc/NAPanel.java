/*
 * Lets the user choose how missing values are handled: ignore them, average them, or use a number
 * typed into a field that is enabled only while the specified-value button is selected.
 * updateValue loads a stored choice and number, and getNaType and getSpecValue read them back.
 * actionPerformed keeps the field's enabled state in step with the user's clicks.
 */
package cgdp.recog.calc;

import cgdp.recog.util.RestrictTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NAPanel
extends JPanel
implements ActionListener
{
	private JRadioButton ignoreButton;
	private JRadioButton aveButton;
	private JRadioButton specButton;
	private RestrictTextField specTextField;
	
	public NAPanel()
	{
		createComponents();
	}
	
	private void createComponents()
	{
		ignoreButton = new JRadioButton("Ignore");
		aveButton = new JRadioButton("Average");
		specButton = new JRadioButton("Specified value");
		
		ignoreButton.addActionListener(this);
		aveButton.addActionListener(this);
		specButton.addActionListener(this);
		
		ButtonGroup group = new ButtonGroup();
		group.add(ignoreButton);
		group.add(aveButton);
		group.add(specButton);
		// Ignore is the initial choice, so the call on the next lines leaves the field disabled at
		// start.
		ignoreButton.setSelected(true);
		
		specTextField = new RestrictTextField(5);
		specTextField.setDecimal(true);
		specTextField.setNegative(true);
		setEnabledSpecTextField();
		
		setLayout(new GridBagLayout());
		add(ignoreButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));
		add(aveButton, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		add(specButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		add(specTextField, new GridBagConstraints(3, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
	}
	
	public void updateValue(int naType, double specValue)
	{
		updateNaType(naType);
		// Selecting buttons from code fires no ActionEvent, so the field's enabled state has to be
		// refreshed here by hand.
		setEnabledSpecTextField();
		// The number is written even when the field stays disabled; a value of 2.0 shows as "2.0".
		specTextField.setText(String.valueOf(specValue));
	}
	
	private void updateNaType(int naType)
	{
		ignoreButton.setSelected(NAType.isIgnore(naType));
		aveButton.setSelected(NAType.isAverage(naType));
		specButton.setSelected(NAType.isSpec(naType));
	}
	
	private void setEnabledSpecTextField()
	{
		specTextField.setEnabled(specButton.isSelected());
	}
	
	/**
	 * Codes 1, 2 and 3 follow the button order ignore, average, specified. Specified is also the
	 * result when neither of the first two buttons is selected.
	 */
	public int getNaType()
	{
		if(ignoreButton.isSelected())
		{
			return 1;
		}
		else if(aveButton.isSelected())
		{
			return 2;
		}
		else
		{
			return 3;
		}
	}
	
	public boolean isInputSpecValue()
	{
		// Empty or non-numeric text such as "abc" makes parseDouble throw, which gives false.
		try
		{
			Double.parseDouble(specTextField.getText());
			
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}
	
	public double getSpecValue()
	{
		// Unparsable text yields 0 whichever button is selected, so a caller that must tell a
		// typed 0 from no input checks isInputSpecValue first.
		if(! isInputSpecValue())
		{
			return 0;
		}
		
		return Double.parseDouble(specTextField.getText());
	}

	public void actionPerformed(ActionEvent ev)
	{
		if(ev.getSource() == ignoreButton || ev.getSource() == aveButton ||
				ev.getSource() == specButton)
		{
			setEnabledSpecTextField();
		}
	}
}
