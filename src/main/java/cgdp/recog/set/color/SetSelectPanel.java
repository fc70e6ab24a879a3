/*
 * Panel wrapping a ListSelectPanel with a source and a target SetTableModel. When the panel is
 * built, the source is filled with the current project's cluster sets or gene sets, depending on
 * setType. Both models re-sort their data with ElementSetComparator in their removeAfter and
 * selectAfter hooks, using the backport Collections.sort.
 */
package cgdp.recog.set.color;

import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.ElementSetComparator;
import cgdp.recog.set.SetType;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.AbstractListSelectTableModel;
import cgdp.recog.util.ListSelectPanel;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetSelectPanel extends JPanel {
	private int setType;

	private SetTableModel sourceModel;
	private SetTableModel targetModel;

	private ListSelectPanel listSelectPanel;

	public SetSelectPanel(int setType) {
		this.setType = setType;

		createComponents();
	}

	private void createComponents() {
		JLabel label = new JLabel("Select gene set from targets");

		sourceModel = new SetTableModel();
		targetModel = new SetTableModel();
		// Candidates are fetched once at construction, so sets added to the project later do not
		// appear in this panel.
		sourceModel.setDataList(getCandidateElementSetList());

		listSelectPanel = new ListSelectPanel(sourceModel, targetModel);

		setLayout(new GridBagLayout());

		add(listSelectPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10,
				10, 10), 0, 0));
	}

	private List getCandidateElementSetList() {
		List candidates = new ArrayList();
		List sourceList;

		// Any setType that is not a cluster set falls through to the gene-set list.
		if (SetType.isClusterSet(setType)) {
			ClusterSetFacade facade = ClusterSetFacade.getInstance();
			sourceList = facade.getClusterSetListCurrentProject();
		} else {
			GeneSetFacade facade = GeneSetFacade.getInstance();
			sourceList = facade.getGeneSetListGlobalCurrectProject();
		}

		return sourceList;
	}

	private class SetTableModel extends AbstractListSelectTableModel {

		/**
		 * Every column shows the same value: the set's name.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((AbstractElementSet) getDataList().get(rowIndex))
					.getName();
		}

		/**
		 * Lookup uses equals on the set objects.
		 */
		public int indexOf(Object obj) {
			return getDataList().indexOf(obj);
		}

		/**
		 * Both hooks sort the data list in place with the same comparator, so either list stays in
		 * one order after entries move between source and target.
		 */
		protected void removeAfter() {
			Collections.sort(getDataList(), new ElementSetComparator());
		}

		protected void selectAfter() {
			Collections.sort(getDataList(), new ElementSetComparator());
		}
	}
}
