/*
 * Builds a modal settings dialog whose contents depend on the type: 2 gives colour rows, and any
 * other type gives font size, node symbol and folder fields. Each addRow call appends one grid row
 * of label, control and optional extra component. The constructor registers the dialog with the
 * mediator and then shows it, so the call blocks until the dialog closes. writeOption reads the
 * fields back, passes the combo indices to the mediator and saves the option table.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.OptionTbl;
import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The settings dialog (modal). Type 0: font size, node symbol and the folders of tree files and
 * PDF files; type 2: the in-group and out-group colours and a colour per organism of the shown
 * tree. Colour buttons take effect at once; "Apply" takes the rest and writes the settings file.
 */
public class OptionDialog extends JDialog
{
	MediatorImpl m_mediator;
	int m_type;
	/**
	 * These four controls are built only when the type is not 2; for type 2 they stay null, which
	 * is why writeOption checks the type first.
	 */
	JComboBox m_fontSizeBox;
	JComboBox m_nodeSymbolBox;
	JTextField m_dndDirText;
	JTextField m_pdfDirText;
	/**
	 * The next free grid row; addRow uses it and then advances it, so rows appear in call order.
	 */
	int m_row;

	public OptionDialog(PtreeMainWindow mainWindow, TreeArea treeArea,
			final MediatorImpl mediator, int type, RecogQueryImpl queryImpl)
	{
		super(mainWindow, type == 2 ? "Color Settings" : "Option Settings", true);
		m_mediator = mediator;
		m_type = type;
		OptionValues ov = mediator.getOptionTbl().getOptionValues();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		Component center = panel;
		if (type == 2)
		{
			addRow(panel, "In-group color",
					new InGroupColorButton(mainWindow, mediator, ov.getInGroupColor()), null);
			addRow(panel, "Out-group color",
					new OutGroupColorButton(mainWindow, mediator, ov.getOutGroupColor()), null);
			// A TreeSet sorts the organism names and drops repeats, so tips "human:a" and
			// "human:b" give a single "human" row.
			Set species = new TreeSet();
			Tree tree = treeArea.getTree();
			// With no tree shown, only the two group colour rows appear.
			for (int i = 0; tree != null && i < tree.size(); i++)
				if (tree.nodeAt(i).isTip())
					species.add(TreeArea.getSpecies(tree.nodeAt(i).getName()));
			for (Iterator i = species.iterator(); i.hasNext();)
			{
				String sp = (String) i.next();
				addRow(panel, sp, new SpeciesColorButton(mainWindow, mediator,
						treeArea.getSpeciesColor(sp), sp), null);
			}
			JScrollPane scrollPane = new JScrollPane(panel);
			// The width is the panel's plus 30, and the height is capped at 400: a 500-pixel panel
			// gives min(510, 400) = 400, and the rest scrolls.
			scrollPane.setPreferredSize(new Dimension(
					panel.getPreferredSize().width + 30,
					Math.min(panel.getPreferredSize().height + 10, 400)));
			center = scrollPane;
		} else
		{
			m_fontSizeBox = new JComboBox();
			for (int i = 0; i < OptionTbl.FONT_SIZES.length; i++)
				m_fontSizeBox.addItem(String.valueOf(OptionTbl.FONT_SIZES[i]));
			// The stored font type is an index into OptionTbl.FONT_SIZES, in the same order the
			// items were added.
			m_fontSizeBox.setSelectedIndex(ov.getFontType());
			addRow(panel, "Font size", m_fontSizeBox, null);
			m_nodeSymbolBox = new JComboBox(new String[] { "None", "Circle", "Square" });
			// The index order None, Circle, Square matches the node symbol codes 0, 1 and 2 that
			// TreeShape draws.
			m_nodeSymbolBox.setSelectedIndex(ov.getNodeSymbol());
			addRow(panel, "Node symbol", m_nodeSymbolBox, null);
			m_dndDirText = new JTextField(ov.getDndOpenDir(), 25);
			addRow(panel, "Tree file folder", m_dndDirText,
					new DirectoryChooser(this, mainWindow, mediator, m_dndDirText));
			m_pdfDirText = new JTextField(ov.getPdfSaveDir(), 25);
			addRow(panel, "PDF folder", m_pdfDirText,
					new DirectoryChooser(this, mainWindow, mediator, m_pdfDirText));
		}
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mediator.closeOptionDialog();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(new OptionSaveButton(mainWindow, mediator));
		buttonPanel.add(cancelButton);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Registered before the modal dialog shows, so that Apply reaches this dialog.
		mediator.register(this);
		// Packs before placing, so the dialog is centred at its final size.
		pack();
		setLocationRelativeTo(mainWindow);
		setVisible(true);
	}

	private void addRow(JPanel panel, String title, Component comp, Component comp2)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = m_row++;
		panel.add(new JLabel(title), c);
		c.gridx = 1;
		panel.add(comp, c);
		if (comp2 != null)
		{
			c.gridx = 2;
			panel.add(comp2, c);
		}
	}

	/**
	 * Takes the settings of the dialog and writes the settings file.
	 */
	public void writeOption() throws IOException
	{
		if (m_type != 2)
		{
			OptionValues ov = m_mediator.getOptionTbl().getOptionValues();
			// Blank or whitespace-only folder text is stored as null, not as an empty path.
			ov.setDndOpenDir(Utils.isNull(m_dndDirText.getText()) ? null : m_dndDirText.getText());
			ov.setPdfSaveDir(Utils.isNull(m_pdfDirText.getText()) ? null : m_pdfDirText.getText());
			// Passes combo indices, not point sizes or symbol names.
			m_mediator.changeFontSize(m_fontSizeBox.getSelectedIndex());
			m_mediator.changeNodeSymbol(m_nodeSymbolBox.getSelectedIndex());
		}
		// For type 2 nothing is read from the dialog here, but every stored option is still
		// written.
		m_mediator.getOptionTbl().writeOption();
	}
}
