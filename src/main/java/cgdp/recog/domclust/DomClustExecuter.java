package cgdp.recog.domclust;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.ServerStatus;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs DomClust on the server ({@value #CONTEXT_PATH}) and keeps its list output as a DomClust
 * file in the project. The request is a new run (DomClustQuery.getQueryOption), the output of a
 * stored result ("clusterID=id&amp;output_format=list&amp;output_type=complete") or a taxonomy
 * mapping of a stored result (DomClustQuery.getTaxMapQueryOption, no file). The response: status
 * and parameter lines ("#CLUSTER_ID=" the id of the result, "#INGROUP=", "#OUTGROUP=",
 * "#QUERY=" the options of the run, "#EXEC_SERVER=", "#EXEC_PORT=", "#PROC=" the stage the run has
 * reached: read, sort, index, cluster, table), "#START_DATA" and the list data lines
 * (DomClustListImporter). The client adds "#CLUSTER_VIEW_ID=" and "#DOMCLUST_ID=" before
 * "#START_DATA".
 */
public class DomClustExecuter extends ProgressServerConnection {

    private static final ApplicationLogger logger = new ApplicationLogger(DomClustExecuter.class);

    static final String CONTEXT_PATH = "/htbin/RECOG/domclust";

    private static final String KEY_PROC = "PROC";

    private DomClustCondition condition;

    private ProgressImpl progressImpl;

    /** stage name -> Integer order, or null when the stages are not shown */
    private Map procMap;

    private int proc = 0;

    private Project project;

    private boolean outputFile = true;

    private String domClustId;

    private String filepath;

    private StringBuffer sb = new StringBuffer();

    /**
     * A new run with the options of the condition, its stages shown on the progress.
     */
    public DomClustExecuter(DomClustCondition condition, ProgressImpl progressImpl, Map procMap) {
        // The other constructor leaves procMap null, so it is set here after the delegation.
        this(condition, progressImpl, DomClustQuery.getQueryOption(condition));
        this.procMap = procMap;
    }

    public DomClustExecuter(DomClustCondition condition, ProgressImpl progressImpl, String query) {
        this.condition = condition;
        this.progressImpl = progressImpl;
        setProgressImpl(progressImpl);
        setContextPath(CONTEXT_PATH);
        setOptions(query);
    }

    /**
     * @return the stages of a run on the server, in order
     */
    public static Map createProcMap() {
        Map map = new LinkedHashMap();
        map.put("read", new Integer(0));
        map.put("sort", new Integer(1));
        map.put("index", new Integer(2));
        map.put("cluster", new Integer(3));
        map.put("table", new Integer(4));
        return map;
    }

    /**
     * The request goes to the project's download server, and the file into the project.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    protected String getServerUrl() {
        return project == null ? super.getServerUrl() : project.getDownloadServerUrl();
    }

    public void setOutputFile(boolean outputFile) {
        this.outputFile = outputFile;
    }

    protected void beforeRunning() {
        // Resetting here lets one executer run again without output or stage progress from the
        // previous run.
        sb = new StringBuffer();
        proc = 0;
    }

    protected boolean setParameter(String line) {
        if (ServerStatus.isKey(line, KEY_PROC)) {
            // An unknown stage name or a null map advances nothing. Otherwise nextProc runs once
            // per stage passed, for example from 0 to "cluster" (3) three times, and an earlier
            // stage never moves the count back.
            Integer next = procMap == null ? null : (Integer) procMap.get(ServerStatus.getValue(line));
            for (; next != null && proc < next.intValue(); proc++) {
                progressImpl.nextProc();
            }
            return true;
        }
        return super.setParameter(line);
    }

    public void parseOutputString(int kind, String line) {
        if (ServerStatus.isClusterId(line)) {
            // The view ID written at #START_DATA falls back to the ID read so far, so #CLUSTER_ID
            // must come before #START_DATA.
            domClustId = ServerStatus.getClusterId(line);
        }
        if (ServerStatus.isStartData(line)) {
            String viewId = condition.getDomClustViewId();
            sb.append(ServerStatus.createClusterViewIdMessage(viewId == null ? domClustId : viewId));
            sb.append(FileUtil.LINE_SEPARETOR);
            sb.append(ServerStatus.createDomClustIdMessage(domClustId));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        // Status and parameter lines are kept too, so the saved file holds them ahead of the data.
        sb.append(line);
        sb.append(FileUtil.LINE_SEPARETOR);
    }

    protected void after() {
        // No file is written when output is off, the run was canceled or failed; filepath then
        // stays null.
        if (!outputFile || isCanceled() || isError()) return;
        if (domClustId == null) {
            setError();
            setMessage("The server returned no clustering result.");
            return;
        }
        // Without a condition name the file is named after the cluster ID.
        String name = condition.getDomClustName() == null ? domClustId : condition.getDomClustName();
        filepath = DomClustFileUtil.createNewDomClustFilepath(
                project == null ? ProjectAccesser.getSelectedProject() : project, name);
        try {
            FileUtil.outputFile(sb.toString(), filepath);
        } catch (IOException e) {
            logger.warn("Fail to save the domclust file. " + filepath, e);
            setError();
            setMessage("Fail to save the domclust file. " + filepath);
        }
    }

    /**
     * @return the saved DomClust file, or null
     */
    public String getFilepath() {
        return filepath;
    }

    public String getDomClustId() {
        return domClustId;
    }
}
