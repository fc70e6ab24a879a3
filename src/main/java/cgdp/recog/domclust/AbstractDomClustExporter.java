package cgdp.recog.domclust;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.util.List;

/**
 * Writes the cluster table to a file: a DomClust tab file or a PDF image of the PPM.
 */
public abstract class AbstractDomClustExporter {

    /**
     * @param domClustFilepath the DomClust file of the clusters, whose parameters are copied
     */
    public static DomClustTabExporter createDomClustTabExporter(String path, String domClustFilepath,
            List clusterList, boolean outgroup, List ingroupOrganismCodeList,
            List outgroupOrganismCodeList) {
        return new DomClustTabExporter(path, domClustFilepath, clusterList, outgroup,
                ingroupOrganismCodeList, outgroupOrganismCodeList);
    }

    /**
     * @return an exporter that prints the PPM to a PDF file in the page format of the mediator
     */
    public static AbstractDomClustExporter createDomClustPdfExporter(final MediatorImpl mediator,
            ClusterTbl clusterTbl, final ClusterMap clusterMap, final String path) {
        // The page format is read from the mediator when execute runs, not when the exporter is
        // created.
        return new AbstractDomClustExporter() {
            public void execute() throws Exception {
                clusterMap.writePdf(path, mediator.getPageFormat());
            }
        };
    }

    /**
     * Does the export and throws any failure to the caller.
     */
    public abstract void execute() throws Exception;
}
