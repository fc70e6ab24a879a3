/*
 * Sends a gene property search to the server and turns the returned lines into keyword search
 * results tied to the table's clusters. setSearchCondition builds the request options.
 * parseOutputString handles each response line by looking the gene up in a map built from the
 * table given to setClusterTbl, then adds one result per cluster holding that gene.
 * getSearchResultList returns the results in arrival order.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.StringTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Searches genes by their property values on the server. The request is
 * "tabid=&lt;clustering id&gt;&amp;sp=&lt;organism codes, comma-separated&gt;" followed by each
 * term in order as "&amp;join=and|or&amp;key=&lt;property key&gt;&amp;multi=&lt;MultiType&gt;&amp;value=&lt;text&gt;"
 * (values URL-encoded, UTF-8). Each data line of the response is one gene found:
 * "organism code TAB locus tag TAB gene name TAB description"; it becomes a result for every
 * cluster of the table holding the gene.
 */
public class ServerKeywordSearchExecuter extends ProgressServerConnection {

    /** Context path of the server's gene keyword search. */
    public static final String SERVER_PATH = "/htbin/RECOG/keywordSearch";

    private ClusterTbl clusterTbl;

    private List searchResultList = new ArrayList();

    /** organism:locus tag (without domain number) to the clusters and genes (Object[]) */
    private Map geneMap;

    public ServerKeywordSearchExecuter(ProgressImpl progress) {
        setProgressImpl(progress);
        setContextPath(SERVER_PATH);
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    /**
     * @param conditionList the terms (SearchConditionItem)
     */
    public void setSearchCondition(String domClustId, Set organismCodeSet, List conditionList) {
        StringBuffer buf = new StringBuffer();
        buf.append("tabid=").append(encode(domClustId));
        // Sorting through a TreeSet makes the same organisms always give the same request. For
        // example, {"b","a"} is sent as sp=a%2Cb, with the comma URL-encoded.
        buf.append("&sp=").append(encode(StringTool.conbineStrList(new TreeSet(organismCodeSet), ",")));
        for (Iterator it = conditionList.iterator(); it.hasNext();) {
            SearchConditionItem item = (SearchConditionItem) it.next();
            buf.append("&join=").append(encode(item.getJoinKey()));
            // A term with no property title sends an empty key instead of failing.
            buf.append("&key=").append(encode(item.getInfoTitle() == null ? "" : item.getInfoTitle().getKey()));
            buf.append("&multi=").append(item.getMultiInfoType());
            buf.append("&value=").append(encode(item.getValue()));
        }
        setOptions(buf.toString());
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty parameter value. UTF-8 is always supported by the JVM, so the
            // checked exception cannot occur and is rethrown unchecked.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public void parseOutputString(int kind, String line) {
        // The -1 limit keeps trailing empty fields, so a line with an empty description still has
        // four fields instead of three.
        String[] fields = line.split("\t", -1);
        // Skips lines starting with "#" and lines lacking an organism code or a locus tag, such as
        // blank lines.
        if (fields.length < 2 || line.startsWith("#")) {
            return;
        }
        // A gene the server reports that lies in no cluster of the table gives null here and adds
        // no result.
        List genes = (List) getGeneMap().get(GeneUtil.createOrganismLocusTagKey(fields[0], fields[1]));
        // Adds one result per cluster holding the gene, so a gene in two clusters yields two
        // results with the same name and description.
        for (int i = 0; genes != null && i < genes.size(); i++) {
            Object[] entry = (Object[]) genes.get(i);
            KeywordSearchResult result = new KeywordSearchResult();
            result.setCluster((Cluster) entry[0]);
            result.setGene(fields[0], (GeneInformation) entry[1], fields.length > 2 ? fields[2] : null,
                    fields.length > 3 ? fields[3] : null);
            searchResultList.add(result);
        }
    }

    /**
     * Built lazily on the first parsed line and reused for the rest, so setClusterTbl must have
     * been called before parsing. A key maps to several [cluster, gene] pairs when a gene sits in
     * more than one cluster.
     */
    private Map getGeneMap() {
        if (geneMap == null) {
            geneMap = new HashMap();
            for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
                Cluster cluster = (Cluster) it.next();
                for (Iterator sp = cluster.getSpSet().iterator(); sp.hasNext();) {
                    String organismCode = (String) sp.next();
                    for (Iterator g = cluster.getGeneInformationList(organismCode).iterator(); g.hasNext();) {
                        GeneInformation gene = (GeneInformation) g.next();
                        String key = GeneUtil.createOrganismLocusTagKey(organismCode, gene.getLocusTag());
                        List list = (List) geneMap.get(key);
                        if (list == null) {
                            list = new ArrayList();
                            geneMap.put(key, list);
                        }
                        list.add(new Object[] {cluster, gene});
                    }
                }
            }
        }
        return geneMap;
    }

    public List getSearchResultList() {
        return searchResultList;
    }
}
