/*
 * A modal dialog for adding, editing and deleting server URLs and for marking one server as
 * selected. It works on a copy of the caller's list, shown through a ServerTableModel built on
 * that same list object. Edit and Delete act on the selected row and are enabled only while a row
 * is selected. After the dialog closes, callers read getServerList and getTargetServer. Edits
 * change the Server objects themselves, which the caller's list still refers to. A deleted server
 * may not be used by any project, and an edited URL that a project still uses is kept in the list
 * as an extra entry.
 */
package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectUtil;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RadioButtonCellEditor;
import cgdp.recog.util.RadioButtonCellRenderer;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class ServerListDialog extends AbstractApplyDialog {
    
	private static final String TITLE = "Server List";
	private static final int COLUMN_WIDTH_SELECT = 50;
	private static final int DIALOG_HEIGHT = 200;
	    
	private MediatorImpl mediator;
	    
	private List serverList;
	    
	private JTable serverTable;
	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;
	
	public ServerListDialog(Dialog owner, MediatorImpl mediator_, List serverList_) {
		super(owner);
		this.mediator		= mediator_;
		// The list is copied, but the copy holds the same Server objects, so URL and selection
		// changes made here are visible through the caller's references.
		this.serverList		= new ArrayList(serverList_);
	
		createComponents();
	}
	
	public ServerListDialog(Frame owner, MediatorImpl mediator_, List serverList_) {
		super(owner);
		this.mediator		= mediator_;
		this.serverList		= new ArrayList(serverList_);
	
		createComponents();  
	}
	    
	/**
	 * The buttons must exist before updateButtonState runs near the end, since it enables and
	 * disables them.
	 */
	private void createComponents() {
		this.setTitle(TITLE);
		setModal(true);
		setResizable(false);

		serverTable = new JTable(new ServerTableModel(mediator, serverList));
		serverTable.setRowHeight(20);
		serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		serverTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				// Rechecks the Edit and Delete buttons whenever the row selection changes.
				public void valueChanged(ListSelectionEvent e) {
					updateButtonState();
				}
			}
		);
		JScrollPane scrollPane = new JScrollPane(
			serverTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
		);
		
		// Selection column shown as radio buttons
		TableColumn columnSelect = serverTable.getColumnModel().getColumn(1);
		columnSelect.setCellRenderer(new RadioButtonCellRenderer());
		columnSelect.setCellEditor(new RadioButtonCellEditor());
		columnSelect.setMinWidth(COLUMN_WIDTH_SELECT);
		columnSelect.setMaxWidth(COLUMN_WIDTH_SELECT);

		addButton  = new JButton("Add...");
		addButton.addActionListener(this);
		editButton  = new JButton("Edit...");
		editButton.addActionListener(this);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
	
		JPanel partsPanel = new JPanel();
		partsPanel.setLayout(new GridBagLayout());
		partsPanel.add(addButton, 
			new GridBagConstraints(0,0,1,1, 1.0d,0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
		partsPanel.add(editButton, 
			new GridBagConstraints(1,0,1,1, 1.0d,0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
		partsPanel.add(deleteButton, 
			new GridBagConstraints(2,0,1,1, 1.0d,0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
		partsPanel.add(this.getButtonPanel(), 
			new GridBagConstraints(3,0,1,1, 1.0d,0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(scrollPane, 
			new GridBagConstraints(0,0,1,1, 1.0d,1.0d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		getContentPane().add(partsPanel, 
			new GridBagConstraints(0,1,1,1, 1.0d,0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		
		updateButtonState();
		
		this.pack();
		// Keeps the width chosen by pack but fixes the height at 200 pixels.
		this.setSize(new Dimension(this.getSize().width, DIALOG_HEIGHT));
		this.setLocationRelativeTo(this.getParent());
	}
    
    
	protected boolean apply() {
		// Always accepts: the changes are already in the list and its Server objects, so there is
		// nothing left to check or copy on OK.
		return true;
	}

	private ServerTableModel getServerTableModel() {
		return (ServerTableModel)serverTable.getModel();
	}
	    
	/**
	 * Enables the edit and delete buttons only while a row is selected.
	 */
	private void updateButtonState() {
		if (serverTable.getSelectedRowCount() > 0){
			deleteButton.setEnabled(true);
			editButton.setEnabled(true);
		}else {
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);
		}
	}

	/**
	 * Returns the server marked as selected, or null if there is none.
	 */
	public Server getTargetServer() {
		// Returns the first server whose select flag is set, or null when none is set, for example
		// after the list is emptied.
		Iterator iter = serverList.iterator();
	
		Server targetServer = null;
		while (iter.hasNext()) {
			Server next = (Server)iter.next();
		
			if (next.isSelect()) {
				targetServer = next;
				break;
			}
		}
		return targetServer;
	}

	public List getServerList() {
		return serverList;
	}
	
	// ----- Dialog
	
	private void add() {
		// The new server gets its URL only if the edit dialog is not cancelled; a cancelled server
		// is never added.
		Server server = new Server();
		ServerEditDialog dialog = new ServerEditDialog(this, server, true);
		dialog.setVisible(true);
		
		if (!dialog.isCanceled()) {
			server.setUrl( dialog.getUrlPort() );
			getServerTableModel().addServer(server);

			updateButtonState();
		}
		
		dialog.dispose();
	}
	    
	private void edit() {
		// Relies on a row being selected, which the enabled state of the Edit button ensures.
		Server server = getSelectedServer();
		ServerEditDialog dialog = new ServerEditDialog(this, server, false);
		dialog.setVisible(true);

		if (!dialog.isCanceled()) {
			String oldUrl = server.getUrl();
			server.setUrl( dialog.getUrlPort() );

			// Keep the old URL in the list while a project still uses it
			if (ProjectAccesser.containsServer(oldUrl)) {
				Server newServer = new Server();
				newServer.setUrl(oldUrl);
				
				getServerTableModel().addServer(newServer);
			}
		
			updateButtonState();
		}
		dialog.dispose();
	}
	    
	private void delete() {
		Server server = getSelectedServer();
		// A server used by any project can't be deleted
		List  projectUseList = ProjectAccesser.getProjectListUsedServer(server);

		if (!CollectionUtil.isNull(projectUseList)) {
			MessageManager.showMessage(this,
				new String[] {
					"Can't delete the server URL because it is used by the following projects:",
					" " + ProjectUtil.getProjectNameString(projectUseList)
				}
			);
			return;
		}
		
		if (!MessageManager.showConfirmMessage(this, "Delete server [" + server.getUrl() + "]?")) {
			return;
		}

		// The server is removed through the table model so the table updates. Its select flag is
		// read only after that.
		getServerTableModel().removeServer(server);
		
		// Move the selection to the first server when the selected one was deleted
		if (server.isSelect() && !serverList.isEmpty()) {
			Server firstServer = (Server)serverList.get(0);
			firstServer.setSelect(true);
		}
		
		
		updateButtonState();
	}
	 
	Server getSelectedServer() {
		// Gets the selected row index, which is mapped to a server by the table model.
		int row = serverTable.getSelectedRow();
		return getServerTableModel().getServer(row);
	}
	   
	// ----- action listener
	 
	public void actionPerformed(ActionEvent ae) {
		// The base dialog handles its own buttons first; the three list buttons are then told
		// apart by comparing the event source.
		super.actionPerformed(ae);

		if (ae.getSource() == addButton) {
			add();
		} else if (ae.getSource() == editButton) {
			edit();
		} else if (ae.getSource() == deleteButton) {
			delete();
		}
	}
}
