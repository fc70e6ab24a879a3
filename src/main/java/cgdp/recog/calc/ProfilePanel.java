/*
 * Lets the user pick the profile for a distance calculation and a distance type. The profile is
 * either the phylogenetic pattern or one property chosen from a title combo box. That combo box
 * and its option link are enabled only while the property button is selected. The distance combo
 * box is refilled from one of two CoefType arrays whenever the profile changes. updateValue fills
 * the title list from gene and cell information and can preselect a title and a distance;
 * getProfile, getInfoTitle and the two distance getters read the choices back.
 */
package cgdp.recog.calc;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoOptionLinkLabel;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ProfilePanel
extends JPanel
implements ActionListener
{
	/**
	 * Owner component, handed on to the option link label.
	 */
	private Component parent;
	private JRadioButton patternButton;
	private JRadioButton genePropButton;
	private InfoTitleComboBox infoTitleComboBox;
	private DistanceComboBox distanceComboBox;
	private JLabel infoOptionLinkLabel;
	
	public ProfilePanel(Component parent)
	{
		this.parent = parent;
		
		init();
	}
	
	private void init()
	{
		JLabel distanceLabel = new JLabel("Type of distance");
		distanceComboBox = new DistanceComboBox();
		
		setLayout(new GridBagLayout());
		add(createProfilePanel(), new GridBagConstraints(0, 0, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		add(distanceLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		add(distanceComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0), 0, 0));
	}
	
	private JPanel createProfilePanel()
	{
		JLabel profileLabel = new JLabel("Profile");
		patternButton = new JRadioButton("Phylogenetic pattern");
		patternButton.addActionListener(this);
		genePropButton = new JRadioButton("Property");
		genePropButton.addActionListener(this);
		
		ButtonGroup group = new ButtonGroup();
		group.add(patternButton);
		group.add(genePropButton);
		patternButton.setSelected(true);
		
		infoTitleComboBox = new InfoTitleComboBox();
		// The link label takes the combo box, so it is built after it. Both start disabled because
		// pattern is the initial selection.
		infoOptionLinkLabel = new InfoOptionLinkLabel("Option...", parent, infoTitleComboBox);
		setEnabledInfoTitleComboBox();
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(profileLabel, new GridBagConstraints(0, 0, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		panel.add(patternButton, new GridBagConstraints(0, 1, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		panel.add(genePropButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		panel.add(infoTitleComboBox, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		panel.add(infoOptionLinkLabel, new GridBagConstraints(2, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		
		return panel;
	}
	
	/**
	 * Refreshes only the title list and its enabled state; the distance selection is left as it
	 * is.
	 */
	public void updateValue(Set infoTitleList)
	{
		updateInfoTitleMap(infoTitleList);
		setEnabledInfoTitleComboBox();
	}
	
	public void updateValue(Set infoTitleList, AbstractInfoTitle initialInfoTitle, String initialDistanceType)
	{
		updateInfoTitleMap(infoTitleList);
		if(initialInfoTitle != null)
		{
			// The title is selected by its key, not by the title object itself.
			infoTitleComboBox.setSelectedItem(initialInfoTitle.getKey());
		}
		setEnabledInfoTitleComboBox();
		distanceComboBox.setSelectedItem(initialDistanceType);
		// set default distance
		if(distanceComboBox.getSelectedIndex() == -1)
		{
			// An index of -1 means nothing is selected after the attempt above, so the first
			// distance type becomes the default. JComboBox rejects index 0 on an empty list, so
			// the combo box must hold at least one item here.
			distanceComboBox.setSelectedIndex(0);
		}
	}
	
	private void updateInfoTitleMap(Set infoTitleList)
	{
		List geneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList(infoTitleList);
		// addAll changes the list returned by getGeneInfoTitleList, so that list must be mutable.
		// Cell titles are appended after the gene titles.
		geneInfoTitleList.addAll(CellInfoFacade.getInfoTitleListByAnalysisKey("UseAllAnalysis"));
		// Only titles of type 1 from the merged list reach the combo box, whose items are then
		// replaced.
		List numStrInfoTitleList = InfoUtil.filterByType(geneInfoTitleList, 1);
		
		infoTitleComboBox.updateInfoTitleItems(numStrInfoTitleList);
	}
	
	public void setSelectPattern(boolean isSelected)
	{
		patternButton.setSelected(isSelected);
		// Setting the button from code fires no ActionEvent, so the distance items are rebuilt
		// directly here.
		updateDistComboBox();
	}
	
	public void setEnabledGenePropButton(boolean b)
	{
		genePropButton.setEnabled(b);
	}
	
	public void setEnabledInfoTitleComboBox()
	{
		infoTitleComboBox.setEnabled(genePropButton.isSelected());
		infoOptionLinkLabel.setEnabled(genePropButton.isSelected());
	}
	
	private void updateDistComboBox()
	{
		if(CoefCondition.isPattern(getProfile()))
		{
			// Clearing before refilling drops the earlier selection, so a distance chosen under
			// one profile is not kept when switching to the other.
			distanceComboBox.removeAllItems();
			for(int i=0; i<CoefType.TYPE_DISTANCE_ITEMS.length; i++)
				distanceComboBox.addItem(CoefType.TYPE_DISTANCE_ITEMS[i]);
		}
		else
		{
			distanceComboBox.removeAllItems();
			for(int i=0; i<CoefType.TYPE_DISTANCE_ITEMS_FOR_PROPERTY.length; i++)
				distanceComboBox.addItem(CoefType.TYPE_DISTANCE_ITEMS_FOR_PROPERTY[i]);
		}
	}
	
	public int getProfile()
	{
		// 1 means pattern and 2 means property. Pattern is also returned when neither button is
		// selected.
		int profile = 1;
		if(genePropButton.isSelected())
		{
			profile = 2;
		}
		
		return profile;
	}
	
	public int getDistTypeForHClust()
	{
		// Both distance getters delegate to DistanceComboBox for its current selection.
		return distanceComboBox.getDistTypeForHClust();
	}
	
	public String getDistType()
	{
		return distanceComboBox.getDistType();
	}
	
	public AbstractInfoTitle getInfoTitle()
	{
		return infoTitleComboBox.getSelectedInfoTitle();
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		if(ev.getSource() == patternButton ||
				ev.getSource() == genePropButton)
		{
			setEnabledInfoTitleComboBox();
			updateDistComboBox();
		}
	}
}
