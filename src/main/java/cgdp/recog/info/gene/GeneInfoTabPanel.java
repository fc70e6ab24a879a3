/*
 * A Swing tab that lists the gene property titles in a table and drives edit, delete, server view
 * and upload for them. Deletions are only marked in the inherited delete set and removed from the
 * table. The new, edit and delete sets are applied together in updateParameters by a
 * GeneInfoEditExecuter run on the calling thread. updateValue reloads the rows from
 * GeneInfoFacade, and setEnabledButton runs on each selection change to decide which buttons fit
 * the selection and the project.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTabPanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoEditDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.InfoTitleTableCellRenderer;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab listing the gene property titles. Deletions and edits are kept and written out in
 * updateParameters; the server's gene properties are shown through the mediator, and selected
 * user properties are uploaded.
 */
public class GeneInfoTabPanel extends AbstractInfoTabPanel {

  private MediatorImpl mediator;

  private JTable infoTable;

  public GeneInfoTabPanel(Dialog parent, MediatorImpl mediator) {
    super(parent);
    this.mediator = mediator;
    infoTable = new JTable(new GeneInfoTitleTableModel());
    infoTable.setDefaultRenderer(Object.class, new InfoTitleTableCellRenderer());
    infoTable.setDefaultRenderer(Boolean.class, new InfoTitleTableCellRenderer());
    // Column 2 is fixed at 50 pixels, so the model needs at least three columns.
    infoTable.getColumnModel().getColumn(2).setMaxWidth(50);
    infoTable.getColumnModel().getColumn(2).setMinWidth(50);
    infoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // getSelectedRow gives the first selected row, or -1 when nothing is selected, which
        // disables delete and upload.
        setEnabledButton(infoTable.getSelectedRow());
      }
    });
    infoTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double-click acts like pressing Edit on the first selected row.
        if (e.getClickCount() == 2) {
          editButton.doClick();
        }
      }
    });
    // Add stays hidden, and add below does nothing.
    setShowAddButton(false);
    setDownloadButtonLabel("Show property on server...");
    setLayout(new GridBagLayout());
    add(new JScrollPane(infoTable), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(getControlButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
  }

  public void updateValue(ClusterTbl clusterTbl) {
    // The ClusterTbl argument is not used. Unlike download, this reload does not skip titles
    // marked for deletion.
    getModel().setGeneInfoTitleList(GeneInfoFacade.getGeneInfoTitleList());
    setEnabledButton(infoTable.getSelectedRow());
  }

  private GeneInfoTitleTableModel getModel() {
    return (GeneInfoTitleTableModel) infoTable.getModel();
  }

  private List getSelectedInfoTitleList() {
    List list = new ArrayList();
    int[] rows = infoTable.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      list.add(getModel().getInfoTitle(rows[i]));
    }
    return list;
  }

  /**
   * Delete and upload need every selected title to be a user property; the server list needs a
   * server project.
   */
  protected void setEnabledButton(int row) {
    super.setEnabledButton(row);
    // All selected titles must be editable. For example, one editable and one system title
    // selected gives false. Upload also needs a server project, while the server list needs only
    // that.
    boolean user = row != -1;
    List selected = getSelectedInfoTitleList();
    for (int i = 0; i < selected.size(); i++) {
      user &= ((AbstractInfoTitle) selected.get(i)).isEditable();
    }
    boolean server = ProjectAccesser.getSelectedProject().isServer();
    deleteButton.setEnabled(user);
    uploadButton.setEnabled(user && server);
    downloadButton.setEnabled(server);
  }

  protected void add() {
  }

  protected void delete() {
    // The rows are read together with the selected titles, before the confirm dialog, so the
    // removal matches the list that was shown.
    int[] rows = infoTable.getSelectedRows();
    List selected = getSelectedInfoTitleList();
    if (CollectionUtil.isNull(selected) || !MessageManager.showConfirmMessage(this,
        new String[] {"Delete the following gene properties?",
            InfoUtil.createInfoTitleNameString(selected)})) {
      return;
    }
    for (int i = 0; i < selected.size(); i++) {
      // Titles are only marked here; nothing is written until updateParameters runs.
      addDeleteInfoTitle((AbstractInfoTitle) selected.get(i));
    }
    getModel().remove(rows);
  }

  protected void edit() {
    int row = infoTable.getSelectedRow();
    if (row == -1) {
      return;
    }
    InfoEditDialog dialog = InfoListDialog.getInfoEditDialog();
    // The shared dialog gets the whole title list and this panel. updateTable is the method here
    // that redraws a row by its title.
    dialog.updateValue(getModel().getInfoTitle(row), getModel().getGeneInfoTitleList(), this);
    dialog.setVisible(true);
  }

  /**
   * Shows the gene properties on the server; downloaded ones appear in the list afterwards.
   */
  protected void download() {
    mediator.showServerGeneInfoListDialog(parent);
    List list = getModel().getGeneInfoTitleList();
    // Titles registered in GeneInfoFacade but neither listed nor marked for deletion are appended,
    // so downloaded titles show up without undoing pending deletions.
    List registered = GeneInfoFacade.getGeneInfoTitleList();
    for (int i = 0; i < registered.size(); i++) {
      if (!list.contains(registered.get(i)) && !deleteInfoTitleSet.contains(registered.get(i))) {
        list.add(registered.get(i));
      }
    }
    getModel().setGeneInfoTitleList(list);
  }

  protected void upload() {
    List selected = getSelectedInfoTitleList();
    UploadDialog dialog = UploadDialog.createInstance(parent);
    dialog.updateValue("gene property", InfoUtil.getInfoTitleNameList(selected));
    dialog.setVisible(true);
    if (dialog.isCanceled()) {
      return;
    }
    // The upload of the selected titles runs in a ProgressDialog with a total of 1.
    new ProgressDialog(parent, mediator, 1, "Upload gene property...", false,
        new GeneInfoUploadExecuter(this, selected));
  }

  public boolean check() {
    return true;
  }

  protected void updateParameters() {
    // With no pending changes, nothing is written.
    if (CollectionUtil.isNull(newInfoTitleSet) && CollectionUtil.isNull(editInfoTitleSet)
        && CollectionUtil.isNull(deleteInfoTitleSet)) {
      return;
    }
    List list = InfoUtil.getLocalInfoTitleList(getModel().getGeneInfoTitleList());
    GeneInfoEditExecuter executer = new GeneInfoEditExecuter(this, mediator, list,
        newInfoTitleSet, editInfoTitleSet, deleteInfoTitleSet);
    // Runs directly instead of through a ProgressDialog, so done must be called by hand
    // afterwards.
    executer.execute(new DummyProgressComponent());
    executer.done();
  }

  public void updateTable(AbstractInfoTitle infoTitle) {
    int row = getModel().indexOf(infoTitle);
    // -1 means the title is no longer in the table, for example after a delete, and then nothing
    // is redrawn.
    if (row != -1) {
      getModel().fireTableRowsUpdated(row, row);
    }
  }
}
