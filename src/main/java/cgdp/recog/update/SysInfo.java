package cgdp.recog.update;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.SimpleServerConnection;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The system information of the server (the sysinfo request: "#CLIENT_VERSION=" the newest version
 * of the program, "#DATA_VERSION=" the version of the server's reference data), and the notices
 * already given about them.
 */
public class SysInfo {

    private static final SysInfo instance = new SysInfo();

    private static final String KEY_CLIENT_VERSION = "CLIENT_VERSION";

    private static final String KEY_DATA_VERSION = "DATA_VERSION";

    private static final String DATA_PREFIX = "data ";

    private String clientVersion;

    private String dataVersion;

    /** the notices given: "client version" or "data server version" */
    private Set finishSet = new HashSet();

    private SysInfo() {
    }

    public static SysInfo getInstance() {
        return instance;
    }

    /**
     * Reads the system information of the current server.
     */
    synchronized void download() throws IOException {
        SimpleServerConnection connection = new SimpleServerConnection() {
            public void parseOutputString(int kind, String line) {
                if (ServerStatus.isKey(line, KEY_CLIENT_VERSION)) {
                    clientVersion = ServerStatus.getValue(line);
                } else if (ServerStatus.isKey(line, KEY_DATA_VERSION)) {
                    dataVersion = ServerStatus.getValue(line);
                }
            }
        };
        // Cleared before each request, so a value the server no longer sends reads as null, not as
        // an old value.
        clientVersion = null;
        dataVersion = null;
        connection.setContextPath(OptionTbl.getInstance().getOptionValues().getSysInfoURL());
        connection.execute();
        // On error the versions may be null or only partly read.
        if (connection.isError()) throw new IOException("Fail to get the system information. " + connection.getMessage());
    }

    String getClientVersion() {
        return clientVersion;
    }

    String getDataVersion() {
        return dataVersion;
    }

    /**
     * Records the notice of a new program version.
     *
     * @return false when it was given before
     */
    synchronized boolean finishClientVersion(String version) {
        // The "client " prefix differs from DATA_PREFIX, so clearFinishServerDataInfo keeps these
        // notices.
        return finishSet.add("client " + version);
    }

    /**
     * Records the notice of new data of the current server.
     *
     * @return false when it was given before
     */
    synchronized boolean finishServerDataVersion(String version) {
        // The key includes the server URL, so the same data version on another server gets its own
        // notice.
        return finishSet.add(DATA_PREFIX + AccessServer.getInstance().getServerUrl() + " " + version);
    }

    /**
     * Forgets the notices of new server data, so that they are given again.
     */
    public synchronized void clearFinishServerDataInfo() {
        for (Iterator it = finishSet.iterator(); it.hasNext();) {
            if (((String) it.next()).startsWith(DATA_PREFIX)) it.remove();
        }
    }
}
