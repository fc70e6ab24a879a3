/*
 * Orders Server objects by URL, optionally placing one primary server before all others. When the
 * primary URL is null or empty, compare is a plain string comparison of URLs. Otherwise matches to
 * the primary come first. Example with primary "b": [c, a, b] sorts to [b, a, c].
 */
package cgdp.recog.server;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

public class ServerComparator implements Comparator {
    
    /** URL of the server sorted before all others */
    private String primaryServerUrl;
    

    /**
     * With no primary URL, compare always falls back to compareNormal.
     */
    public ServerComparator() {
    }
    
    public ServerComparator(String primaryServerUrl_) {
        this.primaryServerUrl = primaryServerUrl_;
    }

    /* 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object server1, Object server2) {
        Server serv1 = (Server)server1;
        Server serv2 = (Server)server2;
        if(StringTool.isNull(primaryServerUrl)) {
            return compareNormal(serv1, serv2);
        }else {
            return comparePrimaryServer(serv1, serv2);
        }
    }
    
    public int compareNormal(Server serv1, Server serv2) {
        String url1 = serv1.getUrl();
        String url2 = serv2.getUrl();
        // Case-sensitive lexicographic order of the URL strings, as defined by String.compareTo.
        return url1.compareTo(url2);
    }
    
    public int comparePrimaryServer(Server serv1, Server serv2) {
        // Matching uses Server.equalsServer rather than string equality. When both servers match,
        // or neither does, they are ordered by URL.
        if(serv1.equalsServer(primaryServerUrl) && !serv2.equalsServer(primaryServerUrl)) {
            return -1;
        }else if(!serv1.equalsServer(primaryServerUrl) && serv2.equalsServer(primaryServerUrl)) {
            return 1;
        }else {
            String url1 = serv1.getUrl();
            String url2 = serv2.getUrl();
            return url1.compareTo(url2);
        }
    }
}
