/*
 * Shows gene sets in a table and maps the inherited control buttons to add, edit, delete, download
 * and upload actions on the selected rows. updateValue fills the table from the facade's local
 * list and, for a server project, also the sets downloaded from the server. Add, edit and local
 * delete act on the table model's list, and updateParameters later hands that list to the facade
 * and refreshes the mediator's tree. Server deletions and downloads run through executers in a
 * ProgressDialog, and their after-run callbacks reload the table. Every selection change reruns
 * setEnabledButton, so the button states follow the current selection.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneDownloadDialog;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetDeleteAfterRunnable;
import cgdp.recog.set.SetDeleteRequestExecuter;
import cgdp.recog.set.SetTableCellRenderer;
import cgdp.recog.util.AbstractControlTabPanel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Gene set tab panel.
 *
 */
public class GeneSetTabPanel extends AbstractControlTabPanel {

    private static final ApplicationLogger logger
            = new ApplicationLogger(GeneSetTabPanel.class);
    
    /**
     * Mediator used to refresh the gene-set tree, to upload sets and to own the progress dialogs
     * started from this panel.
     */
    private MediatorImpl mediator;
    
    /** Gene set table. */
    private JTable geneSetTable;

    /**
     * Constructor.
     * 
     * @param parent parent
     * @param mediator mediator
     */
    public GeneSetTabPanel(Dialog parent, MediatorImpl mediator) {
        // The superclass keeps the dialog as parent, which later serves as owner for messages,
        // dialogs and executers; the delete and download paths cast it back to Dialog.
        super(parent);
        this.mediator = mediator;

        // Builds the table and the button panel; the table stays empty until updateValue is
        // called.
        createComponents();
    }

    private void createComponents() {
        // A. COMPONENTS
        // (1) Gene set table
        geneSetTable = new JTable(new GeneSetTableModel());
        TableColumnModel geneSetColumnModel = geneSetTable.getColumnModel();
        // Every column gets its own SetTableCellRenderer instance, so the column classes reported
        // by GeneSetTableModel do not choose the renderer.
        for (int i = 0; i < geneSetTable.getColumnCount(); i++) {
            TableColumn column = geneSetColumnModel.getColumn(i);
            column.setCellRenderer(new SetTableCellRenderer());
        }
        // Any selection change, including clearing it, recomputes the button states.
        geneSetTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        setEnabledButton();
                    }
                });
        JScrollPane scrollPane = new JScrollPane(
                geneSetTable,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // B. LAYOUT
        setLayout(new GridBagLayout());
        // The table sits in row 0 with both weights 1.0, so it takes all spare space when the
        // dialog is resized.
        add(scrollPane,
                new GridBagConstraints(
                        0, 0,
                        1, 1,
                        1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0),
                        0, 0));
        // The button panel sits in row 1 with vertical weight 0 and fill NONE, so it keeps its
        // preferred size and stays centered under the table.
        add(getControlButtonPanel(),
                new GridBagConstraints(
                        0, 1,
                        1, 1,
                        1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5),
                        0, 0));
        // Runs once at build time while no row is selected, which disables download, delete, edit
        // and upload.
        setEnabledButton();
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#updateValue()
     */
    public void updateValue() {
        // Hands the freshly built list to the model; the delete and download callbacks call this
        // to reload the table after their executers finish.
        List geneSetList = getGeneSetList();
        getGeneSetTableModel().setElementSetList(geneSetList);
    }

    /**
     * Starts from the facade's local gene-set list and, for a server project, appends the sets
     * downloaded for that project.
     */
    private List getGeneSetList() {
        List geneSetList = GeneSetFacade.getInstance().getElementSetList();
        Project project = ProjectAccesser.getSelectedProject();

        if (project.isServer()) {
            // Download from server.
            try {
                List sgl = GeneSetFacade.downloadGeneSetList(project);
                geneSetList.addAll(sgl);
            } catch (Exception e) {
                // A server failure is logged and shown, but the local sets are still returned, so
                // the table shows them alone.
                String message = "Fail to load gene set from server.";
                logger.warn(message, e);
                MessageManager.showErrorMessage(parent, message);
            }
        }

        return geneSetList;
    }

    /**
     * Set enabled button.
     */
    private void setEnabledButton() {
        // JTable returns the first selected index here, or -1 when nothing is selected; the branch
        // below is chosen by that row, while the size checks use the whole selection.
        int selectedRow = geneSetTable.getSelectedRow();
        // The superclass sets its own button states first, and the lines below then override the
        // four set-specific buttons.
        super.setEnabledButton(selectedRow);

        if (selectedRow == -1) {
            downloadButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            uploadButton.setEnabled(false);
        } else {
            // Delete follows enableDelete, which rejects a mix of server and local sets.
            deleteButton.setEnabled(enableDelete());

            GeneSetTableModel geneSetTableModel = getGeneSetTableModel();
            AbstractElementSet elementSet = geneSetTableModel.getElementSet(selectedRow);

            List geneSetList = getSelectedGeneSetList();
            // Download is allowed only when the first selected row is a server set and every
            // selected set is a server set. For example, selecting two server rows and one local
            // row, with a server row first, leaves download disabled because 2 != 3.
            if (LocationType.isNameServer(elementSet.getLocation())) {
                List serverSetList = AbstractElementSetFacade.getServerSetList(geneSetList);
                downloadButton.setEnabled(serverSetList.size() == geneSetList.size());
                // Edit stays enabled in both branches because edit works on the first selected row
                // only.
                editButton.setEnabled(true);
                uploadButton.setEnabled(false);
            } else {
                List localSetList = AbstractElementSetFacade.getLocalSetList(geneSetList);
                downloadButton.setEnabled(false);
                editButton.setEnabled(true);
                // Upload mirrors download: the first selected row is not a server location and
                // every selected set is local.
                uploadButton.setEnabled(localSetList.size() == geneSetList.size());
            }
        }
    }

    /**
     * Enable delete.
     * 
     * @return true if delete function can be used.
     */
    private boolean enableDelete() {
        // A. UNSELECT
        List geneSetList = getSelectedGeneSetList();
        // Rejects the selection when CollectionUtil.isNull holds for it; with no row selected the
        // list is empty.
        if (CollectionUtil.isNull(geneSetList)) {
            return false;
        }

        // B. SERVER AND LOCAL SETS MIXED
        List serverSetList 
                = AbstractElementSetFacade.getServerSetList(geneSetList);
        // A selection that holds some server sets but not all of them is rejected; for example, 2
        // server sets out of 3 selected gives 2 != 3 and returns false.
        if (!CollectionUtil.isNull(serverSetList)
                && (serverSetList.size() != geneSetList.size())) {
            return false;
        }

        return true;
    }

    /**
     * Get selected gene set list.
     *
     * @return selected gene set list
     */
    private List getSelectedGeneSetList() {
        // Each selected row index is used directly as the model index, in the order
        // getSelectedRows reports.
        List geneSetList = new ArrayList();

        int[] rows = geneSetTable.getSelectedRows();
        if (rows == null || rows.length == 0) {
            return geneSetList;
        }

        GeneSetTableModel geneSetTableModel = getGeneSetTableModel();
        for (int i = 0; i < rows.length; i++) {
            geneSetList.add(geneSetTableModel.getGeneSet(rows[i]));
        }

        return geneSetList;
    }

    /**
     * @return the geneSetTableModel
     */
    private GeneSetTableModel getGeneSetTableModel() {
        // The cast holds because createComponents installs a GeneSetTableModel and nothing here
        // replaces it.
        return (GeneSetTableModel) geneSetTable.getModel();
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#add()
     */
    protected void add() {
        try {
            Project project = ProjectAccesser.getSelectedProject();
            GeneSetImportDialog dialog
                    = GeneSetImportDialog.getInstanse(parent);
            dialog.updateValue(project.getProjectName(), true);
            dialog.setVisible(true);

            // isCanceled is read right after setVisible returns, so this relies on the dialog
            // blocking until it is closed.
            if (dialog.isCanceled()) {
                return;
            }

            // The dialog's set is marked new and its elements are read from the user file at the
            // dialog's path; it enters only the table model here and reaches the facade when
            // updateParameters registers the model's list.
            GeneSet geneSet = dialog.createGeneSet();
            geneSet.setNew();
            List geneInfoList = GeneSetFacade.getGeneInfoListFromUserFile(
                    dialog.getFilepath());

            geneSet.setElementList(geneInfoList);
            getGeneSetTableModel().add(geneSet);

        } catch (GeneSetIOException e) {
            // GeneSetIOException messages are shown to the user as they are, while any other
            // IOException gets the generic message below.
            logger.warn(e.getMessage(), e);
            MessageManager.showErrorMessage(parent, e.getMessage());
        } catch (IOException e) {
            String message = "Fail to register gene set.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#edit()
     */
    protected void edit() {
        // Only the first selected row is edited, even when several rows are selected.
        int selectedRow = geneSetTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }

        GeneSetTableModel geneSetTableModel = getGeneSetTableModel();
        GeneSet geneSet = geneSetTableModel.getGeneSet(selectedRow);
        // Elements are loaded on demand, so a set listed without its elements gets them before the
        // edit dialog reads it.
        if (!geneSet.isExistElement()) {
            List geneList = GeneSetFacade.getInstance().importElementList(geneSet);
            geneSet.setElementList(geneList);
        }

        GeneSetEditDialog dialog = GeneSetEditDialog.getInstance();
        dialog.updateValue(geneSet);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        
        GeneSet editedGeneSet = dialog.createGeneSet();
        // The edited values are copied into the existing GeneSet so the table row keeps the same
        // object, and the status is applied explicitly as well; the model is then told to refresh
        // its rows.
        geneSet.copy(editedGeneSet);
        geneSet.setStatus(editedGeneSet.getStatus());

        // Update table model.
        geneSetTableModel.updateElementSetList();
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#delete()
     */
    protected void delete() {
        // Check delete.
        if (!enableDelete()) {
            // Re-checks the rule that enabled the button, so a mixed or empty selection does
            // nothing.
            return;
        }

        List geneSetList = getSelectedGeneSetList();
        List serverGeneSetList 
                = AbstractElementSetFacade.getServerSetList(geneSetList);
        List localGeneSetList 
                = AbstractElementSetFacade.getLocalSetList(geneSetList);

        // All-server selections go through a server delete request; all-local selections are only
        // removed from the table model.
        if (geneSetList.size() == serverGeneSetList.size()) {
            // Server
            if (!MessageManager.showConfirmMessage(this,
                    new String[]{"Delete the following sets?",
                                 AbstractElementSetFacade.getElementSetNameString(
                                         serverGeneSetList)})) {
                return;
            }
            // The executer handles the server sets, and its after-run callback reloads the table,
            // including the server list.
            SetDeleteRequestExecuter executer 
                    = new SetDeleteRequestExecuter(parent, serverGeneSetList);
            executer.setAfterRunnable(new SetDeleteAfterRunnable() {
                public void run() {
                    updateValue();
                }
            });
            new ProgressDialog((Dialog) parent, mediator, 1,
                    "Delete gene set...", false, executer);
            
        } else if (geneSetList.size() == localGeneSetList.size()) {
            // Local
            // Check selected rows.
            int[] rows = geneSetTable.getSelectedRows();
            if (rows == null || rows.length == 0) {
                return;
            }

            // Check confirm.
            GeneSetTableModel geneSetTableModel = getGeneSetTableModel();
            // The names in the confirmation come from the model's list at the selected row
            // indices, the same indices later passed to remove.
            List deleteGeneSetList = new ArrayList();
            List currentGeneSetList = geneSetTableModel.getElementSetList();
            for (int i = 0; i < rows.length; i++) {
                deleteGeneSetList.add(currentGeneSetList.get(rows[i]));
            }

            if (!MessageManager.showConfirmMessage(this,
                    new String[]{"Delete the following gene sets?",
                                 GeneSetFacade.getElementSetNameString(
                                         deleteGeneSetList)})) {
                return;
            }

            // Delete
            geneSetTableModel.remove(rows);
        }
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#download()
     */
    protected void download() {
        // Download acts only on the server sets in the selection; any local sets selected with
        // them are ignored.
        List geneSetList = getSelectedGeneSetList();
        List serverSetList 
                = AbstractElementSetFacade.getServerSetList(geneSetList);

        GeneDownloadDialog dialog = new GeneDownloadDialog((Dialog) parent);
        Project project = ProjectAccesser.getSelectedProject();
        List elementNameList = AbstractElementSetFacade.getElementSetNameList(
                serverSetList);
        dialog.updateValue(project.getProjectName(), elementNameList);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        
        // Server sets are turned into local sets at the location chosen in the dialog and
        // validated first; a failed validation returns before any executer starts.
        List targetGeneSetList = GeneSetFacade.convertServerToLocalSet(
                serverSetList, dialog.getLocationString());
        if (!AbstractElementSetFacade.validateSet(this, targetGeneSetList)) {
            return;
        }

        // Execute process.
        GeneSetDownloadExecuter executer = new GeneSetDownloadExecuter(this, 
                targetGeneSetList, project);
        // After the download, both the table and the mediator's gene-set tree are refreshed, since
        // the new local sets appear in both.
        executer.setAfterRunnable(new Runnable() {
            public void run() {
                updateValue();
                mediator.updateGeneSetTree();
            }
        });
        new ProgressDialog((Dialog) parent, mediator, 1,
                "Download gene set...", false, executer);
    }    

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#upload()
     */
    protected void upload() {
        // The whole selection goes to the mediator's uploadGeneSet along with a callback that
        // reloads the table.
        List localGeneSetList = getSelectedGeneSetList();
        Runnable registerAfterRunnable = new Runnable() {
            public void run() {
                updateValue();
            }
        }; 
        mediator.uploadGeneSet(parent, 
                localGeneSetList, registerAfterRunnable);
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#changeDefault()
     */
    protected void changeDefault() {
        // Do nothing.
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#check()
     */
    public boolean check() {
        // No validation is done, so this panel never blocks the caller of check.
        return true;
    }

    /**
     * @see cgdp.recog.util.AbstractControlTabPanel#updateParameters()
     */
    protected void updateParameters() {
        // The model's current list, including additions, edits and local removals, is passed to
        // the facade in one call, and the tree is refreshed only when that call succeeds.
        try {
            GeneSetTableModel geneSetTableModel = getGeneSetTableModel();
            List geneSetList = geneSetTableModel.getElementSetList();
            GeneSetFacade.getInstance().registerElementSetList(geneSetList);
            mediator.updateGeneSetTree();

        } catch (Exception e) {
            String message = "Fail to register gene sets.";
            logger.warn("Fail to register gene sets.", e);
            MessageManager.showErrorMessage(this, message);
        }
    }

}
