/*
 * Modal dialog that lists a project's server-side analysis results by type and lets the user
 * delete one or pick one with the apply button, labeled Download. updateValue supplies the project
 * and the results, which are grouped into a map by analysis type. The combo box chooses which
 * group the table shows, through a second map from display label to type key. Deleting sends a
 * type-specific delete request and, through a callback, removes the row from both the table and
 * the map. Delete and Download are enabled only while a row is selected.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeDeleteRequestExecuter;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustDeleteRequestExecuter;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ServerAnalysisListDialog extends AbstractApplyDialog implements
		ItemListener {

	private static final String TITLE = "Analysis List";

	private static final Dimension TABLE_SIZE = new Dimension(500, 200);

	private MediatorImpl mediator;

	private Project project;

	private JComboBox typeComboBox;

	private JTable analysisTable;

	private JButton deleteButton;

	/**
	 * Analysis type key to the List of results of that type; replaced on each updateValue call.
	 */
	private Map typeServerAnalysisMap = new HashMap();

	/**
	 * Combo box label to the type key used in typeServerAnalysisMap, for example Core Genome
	 * Alignment to core.
	 */
	private Map typeNameMap = new HashMap();

	public ServerAnalysisListDialog(Dialog dialog, MediatorImpl mediator) {
		super(dialog);
		this.mediator = mediator;
		createComponents();
	}

	private void createComponents() {

		setTitle(TITLE);
		setModal(true);

		// analysis type
		typeComboBox = createTypeComboBox();

		// analysis table
		analysisTable = createAnalysisTable();
		JScrollPane scrollPane = new JScrollPane(analysisTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		analysisTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						// Waits until the selection settles so the buttons update once per change.
						if (evt.getValueIsAdjusting()) {
							return;
						}
						setEnableButton();
					}
				});
		scrollPane.getViewport().setPreferredSize(TABLE_SIZE);

		// buttons
		setApplyButtonName("Download");

		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		buttonPanel.add(deleteButton, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(getButtonPanel(), new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// dialog
		Container dialogPane = getContentPane();
		dialogPane.setLayout(new GridBagLayout());

		dialogPane.add(typeComboBox, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 5, 10), 0, 0));
		dialogPane.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 10), 0, 0));
		dialogPane.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));

		setEnableButton();
		pack();
		setLocationRelativeTo(getParent());
	}

	private JComboBox createTypeComboBox() {
		JComboBox comboBox = new JComboBox();
		// The listener is added before the items, so adding the first item fires an item event;
		// itemStateChanged ignores it because typeComboBox is not yet assigned and the table does
		// not exist yet.
		comboBox.addItemListener(this);
		comboBox.addItem("DomClust");
		comboBox.addItem("Core Genome Alignment");
		// Labels must match the added items exactly, since getAnalysisType looks them up by the
		// selected label.
		typeNameMap.put("DomClust", "domclust");
		typeNameMap.put("Core Genome Alignment", "core");
		return comboBox;
	}

	private JTable createAnalysisTable() {
		ServerAnalysisTableModel model = new ServerAnalysisTableModel();
		JTable table = new JTable(model);
		table.setRowHeight(20);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table;
	}

	private ServerAnalysisTableModel getServerAnalysisTableModel() {
		return (ServerAnalysisTableModel) analysisTable.getModel();
	}

	/**
	 * Must be called to fill the table; until then the map is empty and the table shows no rows.
	 */
	public void updateValue(Project project, List analysisList) {
		this.project = project;
		typeServerAnalysisMap = createTypeAnalysisListMap(analysisList);
		updateTable();
	}

	/**
	 * key : analysis type, value : List of ServerAnalysis
	 */
	private Map createTypeAnalysisListMap(List analysisList) {
		// Groups in list order, so each type's list keeps the order of analysisList, and a type
		// seen first creates its list; for example, types domclust, core, domclust give two lists
		// of 2 and 1.
		Map map = new HashMap();
		for (Iterator i = analysisList.iterator(); i.hasNext();) {
			ServerAnalysis serverAnalysis = (ServerAnalysis) i.next();
			String type = serverAnalysis.getAnalysisType();
			List list = (List) map.get(type);
			if (list == null) {
				list = new ArrayList();
				map.put(type, list);
			}
			list.add(serverAnalysis);
		}
		return map;
	}

	private void setEnableButton() {
		int row = analysisTable.getSelectedRow();
		deleteButton.setEnabled(row != -1);
		// applyButton comes from AbstractApplyDialog; both buttons need a selected row.
		applyButton.setEnabled(row != -1);
	}

	private void updateTable() {
		String type = getAnalysisType();
		List serverAnalysisList = (List) typeServerAnalysisMap.get(type);
		// A type with no results shows an empty table rather than failing.
		if (serverAnalysisList == null) {
			serverAnalysisList = new ArrayList();
		}
		// The model keeps this list itself, not a copy, so it is the same list held in the map.
		getServerAnalysisTableModel().setServerAnalysisList(serverAnalysisList);
	}

	private String getAnalysisType() {
		String item = (String) typeComboBox.getSelectedItem();
		return (String) typeNameMap.get(item);
	}

	public ServerAnalysis getSelectedServerAnalysis() {
		int row = analysisTable.getSelectedRow();
		if (row == -1) {
			return null;
		}
		return getServerAnalysisTableModel().getServerAnalysis(row);
	}

	private void removeServerAnalysis(ServerAnalysis serverAnalysis) {
		getServerAnalysisTableModel().remove(serverAnalysis);
		// The map's list for this type is updated too, so switching types and back does not bring
		// the deleted row back.
		List serverAnalysisList = (List) typeServerAnalysisMap
				.get(serverAnalysis.getAnalysisType());
		serverAnalysisList.remove(serverAnalysis);
	}

	private void delete() {
		final ServerAnalysis serverAnalysis = getSelectedServerAnalysis();
		if (serverAnalysis == null) {
			return;
		}

		String[] message = new String[] { "Delete analysis result?",
				serverAnalysis.getName() };
		if (!MessageManager.showConfirmMessage(this, message)) {
			return;
		}

		// The delete request class is chosen by type, and the result is cast to the matching
		// analysis class; a type matching neither check does nothing.
		if (ProjectAnalysisType.isDomClust(serverAnalysis.getAnalysisType())) {
			DomClustDeleteRequestExecuter executer = new DomClustDeleteRequestExecuter(
					this, (DomClustAnalysis) serverAnalysis);
			// The row is removed in the callback handed to the executer, not here, so the table
			// changes only when the executer runs it.
			executer.setAfterRunnable(new Runnable() {
				public void run() {
					removeServerAnalysis(serverAnalysis);
					setEnableButton();
				}
			});
			// execute is followed directly by done on this same thread.
			executer.execute(new DummyProgressComponent());
			executer.done();
		}
		else if (ProjectAnalysisType.isCore(serverAnalysis.getAnalysisType())) {
			CoreGenomeDeleteRequestExecuter executer = new CoreGenomeDeleteRequestExecuter(
					this, (CoreGenomeAnalysis) serverAnalysis);
			executer.setAfterRunnable(new Runnable() {
				public void run() {
					removeServerAnalysis(serverAnalysis);
					setEnableButton();
				}
			});
			executer.execute(new DummyProgressComponent());
			executer.done();
		}
	}

	/**
	 * Reports an error and returns false when no analysis row is selected.
	 */
	protected boolean check() {
		ServerAnalysis serverAnalysis = getSelectedServerAnalysis();
		if (serverAnalysis == null) {
			MessageManager.showErrorMessage(this, "Select analysis.");
			return false;
		} else {
			return true;
		}
	}

	protected boolean apply() {
		return true;
	}

	public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == typeComboBox) {
			updateTable();
		}
	}

	public void actionPerformed(ActionEvent evt) {
		super.actionPerformed(evt);

		if (evt.getSource() == deleteButton) {
			delete();
		}
	}

	/**
	 * Read-only table model over one type's results, showing name, description passed through
	 * StringTool.getOneLine, and creation time; setServerAnalysisList replaces its list wholesale.
	 */
	private class ServerAnalysisTableModel extends AbstractTableModel {

		private String[] COLUMN_NAMES = { "Name", "Description", "Created On" };

		private List serverAnalysisList = new ArrayList();

		public void setServerAnalysisList(List serverAnalysisList) {
			this.serverAnalysisList = serverAnalysisList;
			fireTableDataChanged();
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public int getRowCount() {
			return serverAnalysisList.size();
		}

		public Class getColumnClass(int column) {
			return String.class;
		}

		public Object getValueAt(int row, int column) {
			ServerAnalysis serverAnalysis = (ServerAnalysis) serverAnalysisList
					.get(row);
			if (column == 0) {
				return serverAnalysis.getName();
			} else if (column == 1) {
				return StringTool.getOneLine(serverAnalysis.getDescription());
			} else if (column == 2) {
				return serverAnalysis.getCreateOn();
			}
			return null;
		}

		public ServerAnalysis getServerAnalysis(int row) {
			return (ServerAnalysis) serverAnalysisList.get(row);
		}

		public void remove(ServerAnalysis serverAnalysis) {
			serverAnalysisList.remove(serverAnalysis);
			fireTableDataChanged();
		}
	}

}
