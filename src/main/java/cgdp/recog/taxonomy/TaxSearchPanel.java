/*
 * Lets the user type a keyword and start a taxonomy search. The search is handed to the mediator,
 * which runs it and selects the taxa found.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.StringTool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Searches the taxonomy tree by a keyword and selects the taxa found.
 */
public class TaxSearchPanel extends JPanel implements ActionListener {

	private MediatorImpl mediator;
	private JTextField keywordField = new JTextField();

	public TaxSearchPanel(MediatorImpl mediator) {
		super(new BorderLayout(5, 0));
		this.mediator = mediator;
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		JButton searchButton = new JButton("Search");
		// The field listens as well as the button, so pressing Enter starts the same search as a
		// click.
		keywordField.addActionListener(this);
		searchButton.addActionListener(this);
		add(keywordField, BorderLayout.CENTER);
		add(searchButton, BorderLayout.EAST);
	}

	public void actionPerformed(ActionEvent e) {
		// A blank or all-space keyword starts no search. The untrimmed text is passed on because
		// the condition trims it itself.
		if (!StringTool.isNull(keywordField.getText().trim())) {
			mediator.searchTaxonomyTreePath(new TaxSearchCondition(keywordField.getText()));
		}
	}
}
