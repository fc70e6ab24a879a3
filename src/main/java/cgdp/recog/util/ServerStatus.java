package cgdp.recog.util;

/**
 * Syntax of the status and parameter lines in server responses and in the files saved from them:
 * one line "#KEY=value" (or "#KEY" alone) with an upper-case KEY of letters, digits and "_", for
 * example "#STATUS=error", "#STATUS2=already exists", "#EXEC_SERVER=host", "#START_DATA".
 * Data lines such as "#Cluster..." or FASTA lines never match.
 */
public class ServerStatus {

    private static final String PREFIX = "#";

    private static final String EXEC_SERVER = "EXEC_SERVER";
    private static final String EXEC_PORT = "EXEC_PORT";
    private static final String EXEC_DATE = "EXEC_DATE";
    private static final String STATUS = "STATUS";
    private static final String STATUS2 = "STATUS2";
    private static final String CLUSTER_ID = "CLUSTER_ID";
    private static final String NCLUSTERS = "NCLUSTERS";
    private static final String NCLUSTERS_DOM = "NCLUSTERS_DOM";
    private static final String CORE_TAB_ID = "CORE_TAB_ID";
    /**
     * START_DATA lines carry no value; isKey matches "#START_DATA" alone.
     */
    private static final String START_DATA = "START_DATA";
    private static final String CLUSTER_VIEW_ID = "CLUSTER_VIEW_ID";
    private static final String DOMCLUST_ID = "DOMCLUST_ID";
    private static final String QUERY = "QUERY";

    private ServerStatus() {
    }

    /**
     * @return true for any status or parameter line
     */
    public static boolean isParameter(String line) {
        // matches needs the whole line to fit. A lower-case letter right after "#" fails, as in
        // "#Cluster"; the value may hold anything, "=" included.
        return line != null && line.matches("#[A-Z][A-Z0-9_]*(=.*)?");
    }

    /**
     * @return true when the line is the parameter line of the key
     */
    public static boolean isKey(String line, String key) {
        // The key must end at "=" or at the line end, so "#STATUS2=x" is not a STATUS line and
        // "#NCLUSTERS_DOM=3" is not an NCLUSTERS line.
        return isParameter(line) && (line.equals(PREFIX + key) || line.startsWith(PREFIX + key + "="));
    }

    /**
     * @return the value of a parameter line ("" when it has none)
     */
    public static String getValue(String line) {
        // The split is at the first "=", so "#QUERY=a=b" gives "a=b"; the value is trimmed.
        int index = line.indexOf('=');
        return index == -1 ? "" : line.substring(index + 1).trim();
    }

    /**
     * @return the line "#KEY=value"
     */
    public static String createParameter(String key, String value) {
        // The value is not escaped: a line break in it ends the line early, and null gives
        // "#KEY=null".
        return PREFIX + key + "=" + value;
    }

    public static boolean isExecServer(String line) {
        return isKey(line, EXEC_SERVER);
    }

    public static String getExecServer(String line) {
        return getValue(line);
    }

    public static boolean isExecPort(String line) {
        return isKey(line, EXEC_PORT);
    }

    public static int getExecPort(String line) {
        // An empty or non-numeric value, such as "#EXEC_PORT" alone giving "", throws
        // NumberFormatException.
        return Integer.parseInt(getValue(line));
    }

    public static boolean isExecDate(String line) {
        return isKey(line, EXEC_DATE);
    }

    public static boolean isServerStatus(String line) {
        return isKey(line, STATUS);
    }

    public static String getServerStatus(String line) {
        return getValue(line);
    }

    public static boolean isServerStatus2(String line) {
        return isKey(line, STATUS2);
    }

    public static String getServerStatus2(String line) {
        return getValue(line);
    }

    public static boolean isClusterId(String line) {
        return isKey(line, CLUSTER_ID);
    }

    public static String getClusterId(String line) {
        return getValue(line);
    }

    public static boolean isNClusters(String line) {
        return isKey(line, NCLUSTERS);
    }

    public static int getNClusters(String line) {
        return Integer.parseInt(getValue(line));
    }

    public static boolean isNClustersDom(String line) {
        return isKey(line, NCLUSTERS_DOM);
    }

    public static int getNClustersDom(String line) {
        return Integer.parseInt(getValue(line));
    }

    public static boolean isCoreGenomeId(String line) {
        return isKey(line, CORE_TAB_ID);
    }

    public static String getCoreGenomeId(String line) {
        return getValue(line);
    }

    public static boolean isStartData(String line) {
        return isKey(line, START_DATA);
    }

    public static String createClusterViewIdMessage(String clusterViewId) {
        return createParameter(CLUSTER_VIEW_ID, clusterViewId);
    }

    public static String createDomClustIdMessage(String domClustId) {
        return createParameter(DOMCLUST_ID, domClustId);
    }

    public static String createQuery(String query) {
        return createParameter(QUERY, query);
    }
}
