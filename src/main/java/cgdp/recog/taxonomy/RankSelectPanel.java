package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.RankDif;
import cgdp.recog.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses the rank by which the automatic grouping picks one representative organism per taxon.
 * The ranks offered are those of the taxonomy data.
 */
public class RankSelectPanel extends JPanel {

	/**
	 * Chooses the rank by which the automatic grouping picks one representative organism per
	 * taxon.
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(RankSelectPanel.class);

	private static final String DEFAULT_RANK = "genus";

	private JComboBox rankComboBox = new JComboBox();

	public RankSelectPanel(MediatorImpl mediator) {
		super(new BorderLayout(5, 0));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		add(new JLabel("Auto group rank:"), BorderLayout.WEST);
		add(rankComboBox, BorderLayout.CENTER);
		updateRankItem();
		mediator.register(this);
	}

	public String getSelectedRank() {
		return (String) rankComboBox.getSelectedItem();
	}

	/**
	 * Offers the main ranks found in the taxonomy data, keeping the chosen one when it is still
	 * there.
	 */
	public void updateRankItem() {
		// A failed read leaves this set empty, so the box ends up with no items and
		// getSelectedRank returns null.
		Set rankSet = new HashSet();
		try {
			for (Iterator it = TaxFacade.getTaxonomyTreeNodeList().iterator(); it.hasNext();) {
				rankSet.add(((TaxonomyTreeNode) it.next()).getRank());
			}
		} catch (IOException e) {
			logger.warn("Fail to read the taxonomy data.", e);
		}
		// The choice is taken before removeAllItems, which drops the selection.
		Object selected = rankComboBox.getSelectedItem();
		rankComboBox.removeAllItems();
		// Items follow the order of RankDif.RANKS, not the hash order of the set.
		for (int i = 0; i < RankDif.RANKS.length; i++) {
			if (!RankDif.isNoRank(RankDif.RANKS[i]) && rankSet.contains(RankDif.RANKS[i])) {
				rankComboBox.addItem(RankDif.RANKS[i]);
			}
		}
		// The first call falls back to "genus". A rank no longer offered cannot be selected, so
		// the box keeps the first item added.
		rankComboBox.setSelectedItem(selected != null ? selected : DEFAULT_RANK);
	}
}
