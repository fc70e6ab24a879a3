/*
 * Reads a cluster file line by line. Lines before the start-of-data marker are matched against the
 * parameter keys and stored in fields. Each non-blank line after the marker goes to the subclass's
 * parseData, which fills clusterList. With setParameterOnly(true), reading stops at the marker, so
 * only the parameters are known. writeDomClustFile writes the stored parameters, the marker and
 * the clusters to a new file.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads a cluster file. Both formats begin with parameter lines in the syntax of ServerStatus
 * ("#KEY=value": EXEC_SERVER, EXEC_PORT, DOMCLUST_ID (or the server's CLUSTER_ID),
 * CLUSTER_VIEW_ID, QUERY, INGROUP and OUTGROUP as comma-separated organism codes) up to the line
 * "#START_DATA"; the subclass reads the data lines that follow.
 */
public abstract class AbstractDomClustImporter {

    /**
     * Keys of the parameter lines read and written here; EXEC_SERVER, EXEC_PORT and CLUSTER_ID are
     * matched through ServerStatus instead.
     */
    static final String KEY_DOMCLUST_ID = "DOMCLUST_ID";
    static final String KEY_CLUSTER_VIEW_ID = "CLUSTER_VIEW_ID";
    static final String KEY_QUERY = "QUERY";
    static final String KEY_INGROUP = "INGROUP";
    static final String KEY_OUTGROUP = "OUTGROUP";
    static final String START_DATA = "#START_DATA";

    private String filepath;

    private boolean parameterOnly = false;

    /**
     * The two ids are kept apart; getDomClustId prefers the DOMCLUST_ID value and falls back to
     * the server's CLUSTER_ID.
     */
    private String domClustId;

    private String serverClusterId;

    private String clusterViewId;

    private String execServer;

    /**
     * Stays 0 when the file has no EXEC_PORT line.
     */
    private int execPort;

    private String query;

    private List ingroupOrganismCodeList = new ArrayList();

    private List outgroupOrganismCodeList = new ArrayList();

    /**
     * Filled by the subclass's parseData and replaced by a new list at each execute.
     */
    protected List clusterList = new ArrayList();

    protected AbstractDomClustImporter(String filepath) {
        this.filepath = filepath;
    }

    /**
     * @return the reader of a DomClust list file (.dclst)
     */
    public static AbstractDomClustImporter createDomClustImporter(String filepath) {
        return new DomClustListImporter(filepath);
    }

    /**
     * Only the parameter lines are read when true.
     */
    public void setParameterOnly(boolean parameterOnly) {
        this.parameterOnly = parameterOnly;
    }

    public void execute() throws IOException {
        // Only the cluster list is reset; the parameter fields keep the values of an earlier
        // execute unless the file sets them again.
        clusterList = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath),
                "UTF-8"));
        try {
            // Every line before the marker, blank ones included, goes to parseParameter. A file
            // without the marker is read wholly as parameters and yields no clusters.
            boolean data = false;
            String line;
            while ((line = reader.readLine()) != null) {
                if (data) {
                    if (line.trim().length() != 0) parseData(line);
                } else if (ServerStatus.isStartData(line)) {
                    // Returning here still closes the reader in the finally block.
                    if (parameterOnly) return;
                    data = true;
                } else {
                    parseParameter(line);
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * The tests run in this order and the first match wins. A line matching no key is ignored, and
     * a repeated key keeps its last value.
     */
    private void parseParameter(String line) {
        if (ServerStatus.isExecServer(line)) {
            execServer = ServerStatus.getExecServer(line);
        } else if (ServerStatus.isExecPort(line)) {
            execPort = ServerStatus.getExecPort(line);
        } else if (ServerStatus.isKey(line, KEY_DOMCLUST_ID)) {
            domClustId = ServerStatus.getValue(line);
        } else if (ServerStatus.isClusterId(line)) {
            serverClusterId = ServerStatus.getClusterId(line);
        } else if (ServerStatus.isKey(line, KEY_CLUSTER_VIEW_ID)) {
            clusterViewId = ServerStatus.getValue(line);
        } else if (ServerStatus.isKey(line, KEY_QUERY)) {
            query = ServerStatus.getValue(line);
        } else if (ServerStatus.isKey(line, KEY_INGROUP)) {
            ingroupOrganismCodeList = splitCodes(ServerStatus.getValue(line));
        } else if (ServerStatus.isKey(line, KEY_OUTGROUP)) {
            outgroupOrganismCodeList = splitCodes(ServerStatus.getValue(line));
        }
    }

    private static List splitCodes(String value) {
        List list = new ArrayList();
        // The value is trimmed as a whole and then split on commas, e.g. "a,b" gives ["a", "b"].
        // The copy into an ArrayList lets callers change the list.
        if (!StringTool.isNull(value)) list.addAll(Arrays.asList(value.trim().split(",")));
        return list;
    }

    /**
     * Reads one data line (never empty).
     */
    protected abstract void parseData(String line) throws IOException;

    /**
     * Writes the parameters and the clusters as a DomClust list file (the format
     * DomClustListImporter reads).
     */
    void writeDomClustFile(String path) throws IOException {
        StringBuffer sb = new StringBuffer();
        // The organism lists are passed in as read from the file.
        appendParameters(sb, getIngroupOrganismCodeList(), getOutgroupOrganismCodeList());
        sb.append(START_DATA).append(FileUtil.LINE_SEPARETOR);
        for (Iterator it = clusterList.iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            // One header line per cluster: the marker, the cluster id, the sub- and hom-cluster
            // ids through DomClustListImporter.id, then the name, the category, the sub-category
            // and the description with tabs replaced. Gene lines follow.
            sb.append(DomClustListImporter.CLUSTER_LINE).append('\t').append(cluster.getClusterId());
            sb.append('\t').append(DomClustListImporter.id(cluster.getSubClusterId()));
            sb.append('\t').append(DomClustListImporter.id(cluster.getHomClusterId()));
            sb.append('\t').append(text(cluster.getGeneName()));
            sb.append('\t').append(text(cluster.getFunctionCategory()));
            sb.append('\t').append(text(cluster.getSubFunctionCategory()));
            sb.append('\t').append(text(cluster.getDescription()));
            sb.append(FileUtil.LINE_SEPARETOR);
            // Gene lines follow the order of getSpSet and of each organism's gene list, as
            // code:locusTag, from, to and outgroup class, separated by tabs.
            for (Iterator codes = cluster.getSpSet().iterator(); codes.hasNext();) {
                String code = (String) codes.next();
                for (Iterator genes = cluster.getGeneInformationList(code).iterator(); genes.hasNext();) {
                    GeneInformation gene = (GeneInformation) genes.next();
                    sb.append(code).append(':').append(gene.getLocusTag()).append('\t');
                    sb.append(gene.getFrom()).append('\t').append(gene.getTo()).append('\t');
                    sb.append(gene.getOutgroupClass()).append(FileUtil.LINE_SEPARETOR);
                }
            }
        }
        FileUtil.outputFile(sb.toString(), path);
    }

    /**
     * Appends the parameter lines of this file, with the given organism lists.
     */
    void appendParameters(StringBuffer sb, List ingroupCodes, List outgroupCodes) {
        // EXEC_PORT is written only together with EXEC_SERVER.
        if (execServer != null) {
            appendParameter(sb, "EXEC_SERVER", execServer);
            appendParameter(sb, "EXEC_PORT", String.valueOf(execPort));
        }
        // The id is written under DOMCLUST_ID even when it was read from CLUSTER_ID, so reading
        // the written file stores it in domClustId.
        if (getDomClustId() != null) appendParameter(sb, KEY_DOMCLUST_ID, getDomClustId());
        if (clusterViewId != null) appendParameter(sb, KEY_CLUSTER_VIEW_ID, clusterViewId);
        if (query != null) appendParameter(sb, KEY_QUERY, query);
        // The INGROUP and OUTGROUP lines are written even when the lists are empty.
        appendParameter(sb, KEY_INGROUP, StringTool.conbineStrList(ingroupCodes, ","));
        appendParameter(sb, KEY_OUTGROUP, StringTool.conbineStrList(outgroupCodes, ","));
    }

    static void appendParameter(StringBuffer sb, String key, String value) {
        sb.append(ServerStatus.createParameter(key, value)).append(FileUtil.LINE_SEPARETOR);
    }

    static String text(String str) {
        // Null becomes empty and tabs become spaces, so free text cannot shift the tab-separated
        // columns.
        return str == null ? "" : str.replace('\t', ' ');
    }

    public String getDomClustId() {
        // Null when the file had neither id.
        return domClustId != null ? domClustId : serverClusterId;
    }

    public String getClusterViewId() {
        return clusterViewId;
    }

    public String getExecServer() {
        return execServer;
    }

    public int getExecPort() {
        return execPort;
    }

    /**
     * @return the DomClust options of the run (QUERY)
     */
    public String getQuery() {
        return query;
    }

    public List getIngroupOrganismCodeList() {
        return ingroupOrganismCodeList;
    }

    public List getOutgroupOrganismCodeList() {
        return outgroupOrganismCodeList;
    }

    /**
     * @return the codes in column order: ingroup, then outgroup
     */
    public List getOrganismCodeList() {
        // A new list on each call; changing it leaves the stored lists as they are.
        List list = new ArrayList(ingroupOrganismCodeList);
        list.addAll(outgroupOrganismCodeList);
        return list;
    }

    public Set getOrganismCodeSet() {
        // A code found in both groups appears once, at its ingroup position.
        return new LinkedHashSet(getOrganismCodeList());
    }

    /**
     * @return the clusters (one per sub-cluster when the clustering has an outgroup)
     */
    public List getClusterList() {
        // The live list, not a copy.
        return clusterList;
    }

    public boolean isExistHomCluster() {
        for (Iterator it = clusterList.iterator(); it.hasNext();) {
            // False for an empty list; the loop stops at the first cluster whose hom cluster id is
            // not a no-value according to Cluster.isNoValue.
            if (!Cluster.isNoValue(((Cluster) it.next()).getHomClusterId())) return true;
        }
        return false;
    }
}
