/*
 * Modal dialog that shows the gene URL list in a table and lets the user add, edit or delete
 * entries and pick one default. The list given to updateValue is held by the table model itself,
 * so every add, edit, delete and default change alters that same list, which getGeneUrlList hands
 * back. Add and Edit open the shared GeneUrlEditDialog, created with this dialog as owner, and
 * read its result once it closes. Table selection decides whether Edit and Delete are enabled.
 */
package cgdp.recog.url;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RadioButtonCellEditor;
import cgdp.recog.util.RadioButtonCellRenderer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * A URL list window.
 */
public class  GeneUrlListDialog 
								extends AbstractApplyDialog {

	/**
	 * Single shared instance; stays null until createInstance runs, so getInstance returns null
	 * before then.
	 */
	private static GeneUrlListDialog GENE_URL_LIST_DIALOG;
	
	private static final String TITLE = "URL";
	private static final int COLUMN_WIDTH_DEFAULT = 50;
	private static final int DIALOG_HEIGHT = 200;
	
	private JTable geneUrlTable;
	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;
	
	/**
	 * Create a new gene URL list dialog.
	 */
	private GeneUrlListDialog(Frame owner) {
		super(owner);
		createComponents();
		// Given this dialog as owner, so it must follow super(owner); add and edit later fetch it
		// through getInstance.
		GeneUrlEditDialog.createInstance(this);
	}
	
	public static void createInstance(Frame owner) {
		// Later calls are ignored, owner argument included; the first owner stays.
		if (GENE_URL_LIST_DIALOG != null)
			return;
		GENE_URL_LIST_DIALOG = new GeneUrlListDialog(owner);
	}
	
	public static GeneUrlListDialog getInstance() {
		return GENE_URL_LIST_DIALOG;
	}
	
	/**
	 * Initialize the components.
	 */
	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		
		// Table.	
		geneUrlTable = new JTable(new GeneUrlTableModel());
		geneUrlTable.setRowHeight(20);
		geneUrlTable.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		// Every selection change re-runs updateButtonState, so Edit and Delete follow whether a
		// row is selected.
		geneUrlTable
			.getSelectionModel()
			.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateButtonState();
				}});
		JScrollPane scrollPane = 
			new JScrollPane(
				geneUrlTable, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				
		// "Default" cell Editor.
		TableColumn col = 
			geneUrlTable.getColumnModel().getColumn(3);
		
        // Column 3 is the Default flag; the radio-button editor commits through
        // GeneUrlTableModel.setValueAt, which clears every row's flag before setting the chosen
        // one, so picking a row unsets the others.
        col.setCellRenderer(new RadioButtonCellRenderer());
        col.setCellEditor(new RadioButtonCellEditor());
        col.setMinWidth(COLUMN_WIDTH_DEFAULT);
        col.setMaxWidth(COLUMN_WIDTH_DEFAULT);
			
		// Create "add" button.
		addButton = new JButton("Add...");
		addButton.addActionListener(this);
		
		// Create "edit" button.
		editButton = new JButton("Edit...");
		editButton.addActionListener(this);
		
		// Create "delete" button.
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		
		// Create a button panel.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(
			addButton, 
			new GridBagConstraints(
				0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, 
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 
				0, 0));
		buttonPanel.add(
			editButton, 
			new GridBagConstraints(
				1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, 
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 
				0, 0));
		buttonPanel.add(
			deleteButton, 
			new GridBagConstraints(
				2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, 
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 
				0, 0));
		buttonPanel.add(
			getButtonPanel(), 
			new GridBagConstraints(
				3, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, 
				GridBagConstraints.NONE,
				new Insets(0,0,0,0), 
				0, 0));

		// Add components to the dialog content pane.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(scrollPane, 
			new GridBagConstraints(		
			0, 0, 1, 1, 1.0, 1.0, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.BOTH, 
			new Insets(0,0,0,0), 
			0, 0));
		getContentPane().add(buttonPanel, 
			new GridBagConstraints(		
				0, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER, 
				GridBagConstraints.NONE, 
				new Insets(5,5,5,5), 
				0, 0));

		// Run once here because no row is selected yet, so Edit and Delete start disabled.
		updateButtonState();
		pack();
		// Keeps the packed width but fixes the height at DIALOG_HEIGHT (200).
		setSize(new Dimension(getSize().width, DIALOG_HEIGHT));
		setLocationRelativeTo(getParent());
	}
			
    /**
	 * Set the gene URL list to display.
	 */
	public void updateValue(List geneUrlList) {
		// The model keeps this list object, not a copy, so later edits change the caller's list.
		getGeneUrlTableModel().setGeneUrlList(geneUrlList);
	}
	
	/**
	 * Update edit and delete button states.
	 */
	private void updateButtonState() {
		if (geneUrlTable.getSelectedRowCount() > 0) {
			deleteButton.setEnabled(true);
			editButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);
		}
	}
	
	public List getGeneUrlList() {
		return getGeneUrlTableModel().getGeneUrlList();
	}
	
	/**
	 * Returns true with no checks; changes reach the list as each add, edit or delete happens, not
	 * here.
	 */
	protected boolean apply() {
		return true;
	}
	
	private GeneUrlTableModel getGeneUrlTableModel() {
		return (GeneUrlTableModel)geneUrlTable.getModel();
	}
	
	private GeneUrl getSelectedGeneUrl() {
		int row = geneUrlTable.getSelectedRow();
		// No selection gives -1, and callers then get null.
		if (row == -1)
			return null;
		return getGeneUrlTableModel().getGeneUrl(row);
	}
	
	/**
	 * Add a new URL through the edit dialog.
	 */
	private void add() {
		GeneUrlTableModel tableModel = getGeneUrlTableModel();
		GeneUrlEditDialog geneUrlEditDialog = 
			GeneUrlEditDialog.getInstance();
		// Passes null where edit passes the selected entry, together with the current list.
		geneUrlEditDialog.updateValue(
			null,
			tableModel.getGeneUrlList());
		geneUrlEditDialog.setVisible(true);
		// Reading isCanceled right after setVisible depends on setVisible returning only once the
		// edit dialog has closed.
		if (geneUrlEditDialog.isCanceled())
			return;
		// addGeneUrl re-sorts the list with GeneUrlComparator, so the new row may not land at the
		// end.
		tableModel.addGeneUrl(geneUrlEditDialog.getGeneUrl());
	}  
	
	/**
	 * Edit the selected URL through the edit dialog.
	 */
	private void edit() {
		GeneUrlTableModel tableModel = getGeneUrlTableModel();
		GeneUrl selectedGeneUrl = getSelectedGeneUrl();
		GeneUrlEditDialog geneUrlEditDialog = 
			GeneUrlEditDialog.getInstance();
		geneUrlEditDialog.updateValue(
			selectedGeneUrl, 
			tableModel.getGeneUrlList());
		geneUrlEditDialog.setVisible(true);
		if (geneUrlEditDialog.isCanceled())
			return;
		// Copies the edited values into the existing object so it keeps its place in the list;
		// only that row is then repainted.
		selectedGeneUrl.copy(geneUrlEditDialog.getGeneUrl());
		int selectedRow = geneUrlTable.getSelectedRow();
		tableModel.fireTableRowsUpdated(
			selectedRow, selectedRow);
	}  
	
	/**
	 * Delete the selected URL after confirmation.
	 */
	private void delete() {
		// Null when no row is selected, the case in which Delete is disabled.
		GeneUrl geneUrl = getSelectedGeneUrl();
		if (geneUrl == null)
			return;
		if (!MessageManager.showConfirmMessage(
			this, 
			"Delete URL. [" + geneUrl.getName() + "]"))
			return;
		// deleteGeneUrl removes the first entry that equalsGeneUrl matches.
		getGeneUrlTableModel().deleteGeneUrl(geneUrl);
	} 
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// super.actionPerformed runs for every event; only the three list buttons are routed
		// below.
		super.actionPerformed(e);
		if (e.getSource() == addButton)
			add();
		else if (e.getSource() == editButton)
			edit();
		else if (e.getSource() == deleteButton)
			delete();
	}
}
