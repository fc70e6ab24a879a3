package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;

import java.io.IOException;

/**
 * Reads a DomClust list file (.dclst), the server's list output kept as a file. After the
 * parameter lines each (sub-)cluster is one line
 * "cluster&lt;TAB&gt;id&lt;TAB&gt;sub id&lt;TAB&gt;hom id&lt;TAB&gt;gene name&lt;TAB&gt;function category&lt;TAB&gt;sub-cluster function category&lt;TAB&gt;description"
 * (empty ids when not given), followed by one line per gene (or domain)
 * "organism:locus tag[(domain no)]&lt;TAB&gt;from&lt;TAB&gt;to&lt;TAB&gt;outgroup class (0, 1, 2)".
 */
public class DomClustListImporter extends AbstractDomClustImporter {

    static final String CLUSTER_LINE = "cluster";

    private Cluster cluster;

    DomClustListImporter(String filepath) {
        super(filepath);
    }

    protected void parseData(String line) throws IOException {
        // The -1 limit keeps trailing empty fields, so f[7] exists even when the description is
        // empty.
        String[] f = line.split("\t", -1);
        try {
            if (CLUSTER_LINE.equals(f[0])) {
                cluster = new Cluster(Integer.parseInt(f[1].trim()), parseId(f[2]));
                cluster.setHomClusterId(parseId(f[3]));
                cluster.setGeneName(f[4]);
                cluster.setFunctionCategory(f[5]);
                // An empty sub-cluster category is not set, so the cluster keeps its own default.
                if (f[6].length() != 0) cluster.setSubFunctionCategory(f[6]);
                cluster.setDescription(f[7]);
                clusterList.add(cluster);
            } else {
                // Text before the first ':' is the organism code and the rest is the locus tag
                // with any domain number. A line without ':' fails at the substring below and
                // becomes an IOException.
                int index = f[0].indexOf(':');
                GeneInformation gene = new GeneInformation(f[0].substring(index + 1),
                        Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim()));
                // The outgroup class column may be missing or blank, and the gene then keeps its
                // default class.
                if (f.length > 3 && f[3].trim().length() != 0) {
                    gene.setOutgroupClass(Integer.parseInt(f[3].trim()));
                }
                // A gene line before any cluster line has no cluster to join; the resulting
                // exception is reported as an illegal line.
                cluster.addGeneInformation(f[0].substring(0, index), gene);
            }
        } catch (RuntimeException e) {
            throw new IOException("Illegal line in the cluster file: " + line);
        }
    }

    /**
     * A blank id means Cluster.NO_VALUE, and id() turns NO_VALUE back into an empty cell, so the
     * two round-trip.
     */
    static int parseId(String id) {
        return id.trim().length() == 0 ? Cluster.NO_VALUE : Integer.parseInt(id.trim());
    }

    static String id(int id) {
        return Cluster.isNoValue(id) ? "" : String.valueOf(id);
    }
}
