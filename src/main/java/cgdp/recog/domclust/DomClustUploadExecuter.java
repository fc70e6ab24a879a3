/*
 * Runs as a background process: execute builds the upload query, sends it with the inner Uploader
 * and records any error, and done shows the outcome on completion. When parameters are included,
 * the current conditions are saved and the gene_info title file is written before the settings
 * directory is read, so the uploaded settings contain them. The gene properties, cluster
 * properties and sets are sent only after the main upload succeeds, by their own upload executers
 * run directly on this thread. Items those executers cannot upload are gathered into
 * unableUploadSet, which done reports as a warning.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUploadExecuter;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoUploadExecuter;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.SetUploadExecuter;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.system.Codec;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registers the open DomClust result in its server project ({@value #CONTEXT_PATH}:
 * "project_id=id&amp;tabid=domclust id&amp;name=&amp;description=&amp;command=&amp;mode=(empty|replace)
 * [&amp;property=settings]", values URL-encoded; an existing name is answered with
 * "#STATUS2=already exists" unless the mode is "replace"). With the parameters, the view settings
 * go with it (the files of the settings directory, as DomClustPropertyParser reads them, with a
 * "gene_info" list of the user gene properties), and the user gene and cluster properties, the
 * gene sets of the set conditions and the cluster sets of the result are uploaded, as
 * DomClustDownloadExecuter downloads them.
 */
public class DomClustUploadExecuter extends AbstractThreadProcess {

    private static final ApplicationLogger logger = new ApplicationLogger(DomClustUploadExecuter.class);

    static final String CONTEXT_PATH = "/htbin/RECOG/uploadDomClust";

    private static final String GENE_INFO_CONF_FILE_NAME = "gene_info";

    private Component parent;

    private ClusterTbl clusterTbl;

    private DomClustAnalysis analysis;

    private boolean overwrite;

    private boolean withParameters;

    /**
     * A Set, so an item reported more than once is listed only once in the warning.
     */
    private Set unableUploadSet = new HashSet();

    public DomClustUploadExecuter(Component parent, ClusterTbl clusterTbl, DomClustAnalysis analysis,
            boolean overwrite, boolean withParameters) {
        this.parent = parent;
        this.clusterTbl = clusterTbl;
        this.analysis = analysis;
        this.overwrite = overwrite;
        this.withParameters = withParameters;
    }

    public void execute(ProgressImpl progress) {
        try {
            Project project = analysis.getProject();
            // Stays empty without parameters; it is used only when withParameters is set.
            List geneInfoTitleList = new ArrayList();
            StringBuffer options = new StringBuffer();
            options.append("project_id=").append(project.getProjectId4Server());
            options.append("&tabid=").append(analysis.getDomClustId());
            // The free-text values are URL-encoded, with a null description or command sent as "";
            // the project and result ids are appended as they are.
            options.append("&name=").append(Codec.encode(analysis.getName()));
            options.append("&description=").append(Codec.encode(text(analysis.getDescription())));
            options.append("&command=").append(Codec.encode(text(analysis.getCommand())));
            options.append("&mode=").append(overwrite ? "replace" : "");
            if (withParameters) {
                // Done before the directory is read below; the title file written next also lands
                // in that directory, so createPropertyContents picks it up.
                ClusterTblCreater.saveCondition(clusterTbl);
                String dirpath = ApplicationPropertyFacade.getPropertyDirectory(project, analysis.getDomClustId());
                geneInfoTitleList = getUserInfoTitleList(GeneInfoFacade.getGeneInfoTitleList(
                        clusterTbl.getOrganismCodeList()));
                InfoUtil.writeTitleConf(dirpath + GENE_INFO_CONF_FILE_NAME, geneInfoTitleList);
                options.append("&property=").append(Codec.encode(createPropertyContents(dirpath)));
            }
            Uploader uploader = new Uploader(project, options.toString());
            uploader.execute();
            // On a server error the parameters are not uploaded, so properties and sets never go
            // to a result the server refused.
            if (uploader.isError()) {
                setError(true);
                setErrorMessage(uploader.isErrorAlreadyExist()
                        ? "The name already exists on the server. " + analysis.getName()
                        : "Fail to upload the domclust result. " + uploader.getMessage());
                return;
            }
            if (withParameters) uploadParameters(project, geneInfoTitleList);
        } catch (Exception e) {
            String message = "Fail to upload the domclust result. " + analysis.getName();
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
    }

    /**
     * Uploads the user gene properties, then the user cluster properties tied to this DomClust id,
     * then the sets, each with a DummyProgressComponent and setExecDone(false). An exception from
     * any of them ends the rest and is reported by execute.
     */
    private void uploadParameters(Project project, List geneInfoTitleList) {
        String domClustId = analysis.getDomClustId();
        GeneInfoUploadExecuter geneInfoUploader = new GeneInfoUploadExecuter(parent, geneInfoTitleList);
        geneInfoUploader.setExecDone(false);
        geneInfoUploader.execute(new DummyProgressComponent());
        unableUploadSet.addAll(geneInfoUploader.getUnableUploadInfoTitleSet());

        List clusterInfoTitleList = new ArrayList();
        for (Iterator it = getUserInfoTitleList(ClusterInfoFacade.getInfoTitleList()).iterator(); it.hasNext();) {
            ClusterInfoTitle title = (ClusterInfoTitle) it.next();
            // Only cluster properties whose title carries this DomClust id are sent.
            if (title.containsDomClustId(domClustId)) clusterInfoTitleList.add(title);
        }
        ClusterInfoUploadExecuter clusterInfoUploader = new ClusterInfoUploadExecuter(parent,
                clusterInfoTitleList, clusterTbl);
        clusterInfoUploader.setExecDone(false);
        clusterInfoUploader.execute(new DummyProgressComponent());
        unableUploadSet.addAll(clusterInfoUploader.getUnableUploadTitleSet());

        // Starts from the sets of the table's set condition group and adds the current project's
        // cluster sets that belong to this DomClust id.
        List setList = new ArrayList(clusterTbl.getSetConditionGroup().getElementSetSet(1));
        for (Iterator it = ClusterSetFacade.getInstance().getClusterSetListCurrentProject().iterator(); it.hasNext();) {
            ClusterSet set = (ClusterSet) it.next();
            if (set.equalsDomClustId(domClustId)) setList.add(set);
        }
        SetUploadExecuter setUploader = new SetUploadExecuter(parent, setList, project);
        setUploader.setExecDone(false);
        setUploader.execute(new DummyProgressComponent());
        for (Iterator it = setUploader.getUnableUploadSetSet().iterator(); it.hasNext();) {
            unableUploadSet.add(((AbstractElementSet) it.next()).getName());
        }
    }

    /**
     * @return the titles that are neither built in nor from the server
     */
    private static List getUserInfoTitleList(List infoTitleList) {
        // Keeps the local titles from InfoUtil.getLocalInfoTitleList and drops those whose
        // location name is a system name.
        List list = new ArrayList();
        for (Iterator it = InfoUtil.getLocalInfoTitleList(infoTitleList).iterator(); it.hasNext();) {
            AbstractInfoTitle title = (AbstractInfoTitle) it.next();
            if (!LocationType.isNameSystem(title.getLocationName())) list.add(title);
        }
        return list;
    }

    /**
     * @return the files of the settings directory, each begun by "===" and its name
     */
    static String createPropertyContents(String dirpath) throws IOException {
        // Returns "" when the directory is missing, since listFiles then gives null;
        // subdirectories are skipped and File.listFiles gives no set order.
        StringBuffer sb = new StringBuffer();
        File[] files = new File(dirpath).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].isFile()) continue;
            String text = FileUtil.readFile(files[i]);
            sb.append(AbstractServerResourceAccesser.FILE_DELIMITER).append(files[i].getName()).append('\n');
            sb.append(text);
            // Ends each file's text with a newline so the next delimiter starts a line of its own;
            // file "a" holding "x=1" gives the delimiter, then "a\nx=1\n".
            if (text.length() != 0 && !text.endsWith("\n")) sb.append('\n');
        }
        return sb.toString();
    }

    private static String text(String str) {
        return str == null ? "" : str;
    }

    /**
     * Nothing is shown after a cancel; an error takes precedence, and the warning appears only
     * after a successful main upload.
     */
    public void done() {
        if (isCancel()) return;
        if (isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
        } else if (!CollectionUtil.isNull(unableUploadSet)) {
            MessageManager.showWarningMessage(parent, new String[] {
                    "The following property or set was not able to be uploaded.",
                    StringTool.conbineStrList(unableUploadSet, ", ") });
        } else {
            MessageManager.showMessage(parent, "Completed!!!");
        }
    }

    /**
     * Only the request and its error status are used; the response lines are ignored.
     */
    private static class Uploader extends AbstractServerResourceAccesser {

        Uploader(Project project, String options) {
            setProject(project);
            setContextPath(CONTEXT_PATH);
            setOptions(options);
        }

        protected void parseOutputStringData(int kind, String line) {
        }
    }
}
