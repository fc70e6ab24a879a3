package cgdp.recog.system;

/**
 * Context paths (relative to the server URL) of the server requests that have no option setting.
 */
public class URLList {

    private static final URLList INSTANCE = new URLList();

    private URLList() {
    }

    public static URLList getInstance() {
        return INSTANCE;
    }

    public String getDeleteGeneSet() {
        return "/htbin/RECOG/deleteGeneSet";
    }

    public String getDeleteClusterSet() {
        return "/htbin/RECOG/deleteClusterSet";
    }
}
