/*
 * Builds the whole tab file in one StringBuffer and writes it to path only at the end, so nothing
 * is written if an earlier step throws. execute re-reads the source DomClust file for its
 * parameter lines only, then appends the extra parameters, the data marker, the header and one row
 * per cluster. One organism code list (ingroup, then outgroup) and one sorted property title list
 * are built once and used for both the header and every row, so the cells of each row line up with
 * the header. The optional setInfoMap and setParameterMap must be called before execute to take
 * effect.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes a DomClust tab file (.clusttab): the parameter lines of the source DomClust file (with
 * the given organisms as INGROUP and OUTGROUP, and the parameter map as "#KEY=value" lines),
 * "#START_DATA", a column header line, then one row per (sub-)cluster: cluster id, sub-cluster
 * id, hom cluster id, gene name, function category, sub-cluster function category, description,
 * one cell per organism (ingroup, then outgroup) holding its genes separated by blanks as
 * "locus tag:from-to" (":class" added for a non-zero outgroup class), then the cluster
 * properties of the info map. DomClustTabImporter reads it back.
 */
public class DomClustTabExporter extends AbstractDomClustExporter {

    /**
     * The importer skips any data line that starts with this text, so the header line must begin
     * with it unchanged.
     */
    static final String COLUMNS = "ClusterID\tSubClusterID\tHomClusterID\tGeneName\tFuncCat\tSubFuncCat\tDescription";

    private String path;
    private String domClustFilepath;
    private List clusterList;
    private boolean outgroup;
    private List ingroupOrganismCodeList;
    private List outgroupOrganismCodeList;

    /** Cluster -> ClusterInfo of the extra property columns */
    private Map infoMap;

    /** key -> value of the extra parameter lines */
    private Map parameterMap;

    DomClustTabExporter(String path, String domClustFilepath, List clusterList, boolean outgroup,
            List ingroupOrganismCodeList, List outgroupOrganismCodeList) {
        this.path = path;
        this.domClustFilepath = domClustFilepath;
        this.clusterList = clusterList;
        this.outgroup = outgroup;
        this.ingroupOrganismCodeList = ingroupOrganismCodeList;
        this.outgroupOrganismCodeList = outgroupOrganismCodeList;
    }

    public void setInfoMap(Map infoMap) {
        this.infoMap = infoMap;
    }

    public void setParameterMap(Map parameterMap) {
        this.parameterMap = parameterMap;
    }

    public void execute() throws IOException {
        AbstractDomClustImporter source = AbstractDomClustImporter.createDomClustImporter(domClustFilepath);
        // Only the parameter section of the source file is needed here; its clusters come from
        // clusterList instead.
        source.setParameterOnly(true);
        source.execute();

        StringBuffer sb = new StringBuffer();
        source.appendParameters(sb, ingroupOrganismCodeList, outgroupOrganismCodeList);
        if (parameterMap != null) {
            // Lines follow the map's own iteration order.
            for (Iterator it = parameterMap.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                // Keys are upper-cased and every character outside A-Z, 0-9 and "_" becomes "_";
                // for example "gap.open" becomes "GAP_OPEN".
                AbstractDomClustImporter.appendParameter(sb,
                        String.valueOf(key).toUpperCase().replaceAll("[^A-Z0-9_]", "_"),
                        StringTool.getOneLine(String.valueOf(parameterMap.get(key))));
            }
        }
        sb.append(AbstractDomClustImporter.START_DATA).append(FileUtil.LINE_SEPARETOR);

        // Copied so that adding the outgroup codes leaves the caller's ingroup list untouched; the
        // importer maps cells to organisms by this position.
        List codes = new ArrayList(ingroupOrganismCodeList);
        codes.addAll(outgroupOrganismCodeList);
        List titles = getInfoTitleList();
        sb.append(COLUMNS);
        for (Iterator it = codes.iterator(); it.hasNext();) {
            sb.append('\t').append(it.next());
        }
        for (Iterator it = titles.iterator(); it.hasNext();) {
            sb.append('\t').append(AbstractDomClustImporter.text(((AbstractInfoTitle) it.next()).getName()));
        }
        sb.append(FileUtil.LINE_SEPARETOR);

        for (Iterator it = clusterList.iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            sb.append(cluster.getClusterId());
            sb.append('\t').append(DomClustListImporter.id(cluster.getSubClusterId()));
            sb.append('\t').append(DomClustListImporter.id(cluster.getHomClusterId()));
            sb.append('\t').append(AbstractDomClustImporter.text(ClusterUtil.getGeneName(cluster, outgroup)));
            sb.append('\t').append(AbstractDomClustImporter.text(cluster.getFunctionCategory()));
            sb.append('\t').append(AbstractDomClustImporter.text(cluster.getSubFunctionCategory()));
            sb.append('\t').append(AbstractDomClustImporter.text(ClusterUtil.getDescription(cluster, outgroup)));
            for (Iterator c = codes.iterator(); c.hasNext();) {
                sb.append('\t').append(createCell(cluster.getGeneInformationList((String) c.next())));
            }
            // info is null when no info map was set or the cluster has no entry; a tab is still
            // written for each title so the row keeps the header's column count.
            AbstractInfo info = infoMap == null ? null : (AbstractInfo) infoMap.get(cluster);
            for (Iterator t = titles.iterator(); t.hasNext();) {
                AbstractInfoTitle title = (AbstractInfoTitle) t.next();
                sb.append('\t');
                if (info != null) {
                    // A title with several values gives them joined by commas in one cell.
                    sb.append(AbstractDomClustImporter.text(StringTool.conbineStrList(info.getMultiInfo(title), ",")));
                }
            }
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        FileUtil.outputFile(sb.toString(), path);
    }

    /**
     * Takes the union of the titles of all info values, with duplicates merged by the HashSet, and
     * sorts them with InfoTitleComparator(2); with no info map the list is empty and no property
     * columns are written.
     */
    private List getInfoTitleList() {
        Set titleSet = new HashSet();
        if (infoMap != null) {
            for (Iterator it = infoMap.values().iterator(); it.hasNext();) {
                titleSet.addAll(((AbstractInfo) it.next()).getTitleSet());
            }
        }
        List list = new ArrayList(titleSet);
        Collections.sort(list, new InfoTitleComparator(2));
        return list;
    }

    /**
     * Joins genes with single blanks; a gene with locus tag "ab1" from 10 to 250 gives
     * "ab1:10-250", or "ab1:10-250:2" when its outgroup class is 2 rather than CLASS_NORMAL. A
     * null list gives an empty cell.
     */
    private static String createCell(List geneList) {
        StringBuffer sb = new StringBuffer();
        if (geneList == null) return "";
        for (Iterator it = geneList.iterator(); it.hasNext();) {
            GeneInformation gene = (GeneInformation) it.next();
            if (sb.length() != 0) sb.append(' ');
            sb.append(gene.getLocusTag()).append(':').append(gene.getFrom()).append('-').append(gene.getTo());
            if (gene.getOutgroupClass() != GeneInformation.CLASS_NORMAL) {
                sb.append(':').append(gene.getOutgroupClass());
            }
        }
        return sb.toString();
    }
}
