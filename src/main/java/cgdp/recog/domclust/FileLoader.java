/*
 * Each factory sets up a loader for one of three cases: a plain load of a DomClust file, an import
 * that first copies or converts a file to the project path, or a core genome file opened on its
 * DomClust table. execute imports if needed, builds a new cluster table unless an open one was
 * reused, and records any failure instead of throwing. It then posts showResult to the event
 * thread, which reports the error or updates the mediator and starts the core genome alignment. A
 * loader cancelled at creation does nothing at all.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeAlignment;
import cgdp.recog.coregenome.CoreGenomeAlignmentCondition;
import cgdp.recog.coregenome.CoreGenomeServerAccessHelper;
import cgdp.recog.coregenome.CoreGenomeUtil;
import cgdp.recog.coregenome.FileCoreGenomeAlignment;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Loads a DomClust file into a new cluster table and hands it to the view. An imported file
 * ("dclst" or "table", a DomClust tab file) is first stored as a DomClust file in the selected
 * project. A core genome file is opened on the table of its DomClust file. The view is updated
 * from execute(), on the event thread, since DomClust runs execute() alone.
 */
public class FileLoader extends AbstractThreadProcess {

    private static final ApplicationLogger logger = new ApplicationLogger(FileLoader.class);

    private static final String TYPE_TABLE = "table";

    private Component parent;

    private MediatorImpl mediator;

    private String filepath;

    private String importFilepath;

    private String fileType;

    private String coreGenomeFilepath;

    private List coreGenomeOrganismList;

    private ClusterTbl clusterTbl;

    /**
     * True only when load built a new table; a reused open table leaves it false, so the mediator
     * is not updated again.
     */
    private boolean loaded = false;

    private FileLoader(Component parent, MediatorImpl mediator, String filepath) {
        this.parent = parent;
        this.mediator = mediator;
        this.filepath = filepath;
    }

    public static FileLoader createDomClustLoader(Component parent, MediatorImpl mediator, String filepath) {
        return new FileLoader(parent, mediator, filepath);
    }

    public static FileLoader createDomClustLoader(Component parent, MediatorImpl mediator, File file) {
        return createDomClustLoader(parent, mediator, file.getAbsolutePath());
    }

    /**
     * @param fileType "dclst" or "table"
     */
    public static FileLoader createDomClustImporter(Component parent, MediatorImpl mediator,
            String path, String fileType) {
        // For example, "run1.table" gives "run1" plus the DomClust extension, stored in the
        // selected project.
        String name = FileUtil.removeExtension(new File(path).getName()) + DomClustFileUtil.EXTENSION;
        FileLoader loader = new FileLoader(parent, mediator,
                DomClustFileUtil.createDomClustFilepath(ProjectAccesser.getSelectedProject(), name));
        // When the source already is the target file there is nothing to import and no overwrite
        // prompt; the file is just loaded.
        if (!new File(loader.filepath).getAbsoluteFile().equals(new File(path).getAbsoluteFile())) {
            loader.importFilepath = path;
            loader.fileType = fileType;
            // Declining the overwrite cancels the loader, so execute returns at once without
            // showing any result.
            if (!FileUtil.validateOverwrite(parent, loader.filepath)) loader.setCancel(true);
        }
        return loader;
    }

    /**
     * @param clusterTbl the open table, used when the core genome file belongs to it
     * @return null when no DomClust file of the project belongs to the core genome file
     */
    public static FileLoader createCoreGenomeLoader(Component parent, MediatorImpl mediator,
            ClusterTbl clusterTbl, String path) throws IOException {
        CoreGenomeAlignmentCondition condition = CoreGenomeServerAccessHelper.createCondition(path);
        FileLoader loader;
        // The open table is reused when its id matches; with clusterTbl set, execute skips load.
        if (clusterTbl != null && condition.getDomClustId().equals(clusterTbl.getClusterId())) {
            loader = new FileLoader(parent, mediator, clusterTbl.getFilepath());
            loader.clusterTbl = clusterTbl;
        } else {
            File file = DomClustFileUtil.findDomClustFile(condition.getDomClustId(),
                    ProjectAccesser.getSelectedProject());
            if (file == null) return null;
            loader = new FileLoader(parent, mediator, file.getAbsolutePath());
        }
        loader.coreGenomeFilepath = path;
        loader.coreGenomeOrganismList = condition.getOrganismList();
        return loader;
    }

    public void execute(ProgressImpl progress) {
        // Checked before invokeLater, so a cancelled loader never reaches showResult.
        if (isCancel()) return;
        try {
            if (importFilepath != null) importFile();
            if (clusterTbl == null) load(progress);
        } catch (Exception e) {
            String message = "Fail to read the cluster file. " + filepath;
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
        // Posted even after a failure, so the error dialog is shown from the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showResult();
            }
        });
    }

    /**
     * Stores the imported file as a DomClust file of the selected project.
     */
    private void importFile() throws IOException {
        // A tab file is parsed and rewritten as a DomClust file; any other type is copied as is.
        if (TYPE_TABLE.equals(fileType)) {
            AbstractDomClustImporter importer = new DomClustTabImporter(importFilepath);
            importer.execute();
            importer.writeDomClustFile(filepath);
        } else {
            FileUtil.copy(importFilepath, filepath, true);
        }
    }

    private void load(ProgressImpl progress) throws IOException {
        AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(filepath);
        importer.execute();
        // A file without a DomClust id fails here and is reported as a read failure.
        if (importer.getDomClustId() == null) throw new IOException("No domclust id in " + filepath);
        // serverUrl stays null when the file names no execution server.
        String serverUrl = importer.getExecServer() == null ? null
                : ServerUtil.combineUrlPort(importer.getExecServer(), importer.getExecPort());
        ClusterTblCreater creater = new ClusterTblCreater(filepath, importer.getDomClustId(),
                importer.getClusterViewId(), importer.getIngroupOrganismCodeList(),
                importer.getOutgroupOrganismCodeList(), importer.getClusterList(), serverUrl,
                importer.isExistHomCluster(), importer.getQuery(), ApplicationPropertyFacade.getConf(
                        ProjectAccesser.getSelectedProject(), FileUtil.removeExtension(new File(filepath).getName())));
        creater.execute(progress);
        // The creator's messages become this process's errors; loaded stays false and showResult
        // shows them.
        if (creater.isError()) {
            setError(true);
            setErrorMessages(creater.getErrorMessages());
            return;
        }
        clusterTbl = creater.getClusterTbl();
        loaded = true;
    }

    /**
     * Runs on the event thread: shows the error, or opens the table (and the core genome file).
     */
    private void showResult() {
        if (isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        if (loaded) {
            mediator.updateForLoadDomClust(clusterTbl);
            // A failure while updating gene data is only logged; the table stays open.
            try {
                mediator.updateDataForDomClustOpen(new HashSet(clusterTbl.getOrganismCodeList()));
            } catch (Exception e) {
                logger.warn("Fail to update the gene data.", e);
            }
        }
        if (coreGenomeFilepath == null) return;
        // The alignment's organisms are marked as ingroup or outgroup from the table before the
        // alignment is created.
        CoreGenomeUtil.setInOutgroupForOrganims(coreGenomeOrganismList, clusterTbl.getIngroupSpList(),
                clusterTbl.getOutgroupSpList());
        FileCoreGenomeAlignment alignment = CoreGenomeAlignment.createFileCoreGenomeAlignment(mediator,
                parent, clusterTbl, coreGenomeFilepath, coreGenomeOrganismList);
        ProgressDialog.executeProgress(parent, mediator, 100, alignment.getProgressMessages(), true, alignment);
    }

    /**
     * The result is handed on from execute().
     */
    public void done() {
    }
}
