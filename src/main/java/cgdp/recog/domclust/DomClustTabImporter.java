/*
 * Turns each data line of a tab file into a Cluster and adds it to the shared clusterList, with
 * the organism of each gene cell taken by position from the organism code list of the parameters.
 * Cells beyond that list are ignored, and a row with fewer cells simply gets fewer organisms. Any
 * runtime failure while reading a line, such as a missing field or a bad number, becomes an
 * IOException that quotes the line.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;

import java.io.IOException;
import java.util.List;

/**
 * Reads a DomClust tab file (.clusttab), the format DomClustTabExporter writes; columns after the
 * organism cells are properties and are not read.
 */
class DomClustTabImporter extends AbstractDomClustImporter {

    DomClustTabImporter(String filepath) {
        super(filepath);
    }

    protected void parseData(String line) throws IOException {
        if (line.startsWith(DomClustTabExporter.COLUMNS)) return;
        // A limit of -1 keeps trailing empty fields, so a row whose last cells are empty still has
        // all its columns.
        String[] f = line.split("\t", -1);
        List codes = getOrganismCodeList();
        try {
            Cluster cluster = new Cluster(Integer.parseInt(f[0].trim()), DomClustListImporter.parseId(f[1]));
            cluster.setHomClusterId(DomClustListImporter.parseId(f[2]));
            cluster.setGeneName(f[3]);
            cluster.setFunctionCategory(f[4]);
            // An empty sub-category is left unset instead of stored as "".
            if (f[5].length() != 0) cluster.setSubFunctionCategory(f[5]);
            cluster.setDescription(f[6]);
            for (int i = 0; i < codes.size() && 7 + i < f.length; i++) {
                // An empty cell splits to a single "" entry, which the check below skips.
                String[] genes = f[7 + i].trim().split(" +");
                for (int j = 0; j < genes.length; j++) {
                    if (genes[j].length() == 0) continue;
                    String[] g = genes[j].split(":");
                    // The last "-" splits the range: "ab1:10-250" gives g = ["ab1", "10-250"],
                    // dash 2, from 10 and to 250.
                    int dash = g[1].lastIndexOf('-');
                    GeneInformation gene = new GeneInformation(g[0],
                            Integer.parseInt(g[1].substring(0, dash)), Integer.parseInt(g[1].substring(dash + 1)));
                    if (g.length > 2) gene.setOutgroupClass(Integer.parseInt(g[2]));
                    cluster.addGeneInformation((String) codes.get(i), gene);
                }
            }
            clusterList.add(cluster);
        } catch (RuntimeException e) {
            throw new IOException("Illegal line in the cluster tab file: " + line);
        }
    }
}
