package cgdp.recog.set.gene;

import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gene set register.
 * 
 */
public class GeneSetRegister implements ProcessImpl {

    private static final ApplicationLogger logger 
            = new ApplicationLogger(GeneSetRegister.class);
    
    /** User file. */
    private static final int LIST_FILE = 1;

    /** Gene information list. */
    private static final int GENE_INFO_LIST = 2;
    
    /** Parent component. */
    private Component parent;

    private GeneSet geneSet;
    
    /** File type. 1: List file / 2:Gene information */
    private int type = LIST_FILE;

    private String filepath;

    private List geneInfoList;

    /**
     * Constructor.
     * 
     * @param parent parent
     * @param geneSet gene set
     * @param filepath file path
     */
    public GeneSetRegister(Component parent, GeneSet geneSet, String filepath) {
        this.parent = parent;
        this.geneSet = geneSet;
        this.filepath = filepath;

        this.type = LIST_FILE;
    }

    /**
     * Constructor.
     * 
     * @param parent parent
     * @param geneSet gene set
     * @param geneInfoList gene information list
     */
    public GeneSetRegister(Component parent, GeneSet geneSet, 
            List geneInfoList) {
        this.parent = parent;
        this.geneSet = geneSet;
        this.geneInfoList = geneInfoList;

        this.type = GENE_INFO_LIST;
    }

    /**
     * Progress runs on a 0-100 scale. Each step sets a count one short of its mark and then
     * increments, so the bar shows 10, 50, 70, 80 and 100. The finally block does this again, so
     * the bar ends at 100 even after an early return or a failure.
     */
    public void execute(ProgressImpl progress) {
        progress.setTotal(100);
        try {
            // (1) Create directory.
            GeneSetFacade.createGeneSetDirectory(geneSet.getLocation());
            progress.setCount(9);
            progress.increment();

            // (2) Create gene information list.
            List geneInfoList = null;
            try {
                geneInfoList = getGeneInfoList();
                
                // When adding, the elements already stored for this set are loaded first and the
                // new ones are appended. Otherwise the loaded list replaces the set's elements.
                if (geneSet.isAddList()) {
                    // Add to the existing gene set.
                    List baseElementList 
                            = GeneSetFacade.getInstance().importElementList(geneSet);
                    geneSet.setElementList(baseElementList);
                    geneSet.addElementList(geneInfoList);
                } else {
                    // Set gene set.
                    geneSet.setElementList(geneInfoList);
                }
            } catch (IOException e) {
                // A read error shows its own message and is not logged. It returns before the
                // config or list files are written, but the finally block still completes the
                // progress bar.
                MessageManager.showErrorMessage(parent, e.getMessage());
                return;
            }
            // Sorting happens only after the merge, so appended elements are ordered together with
            // the existing ones before export.
            progress.setCount(49);
            progress.increment();

            // (3) Sort gene information list.
            Collections.sort(geneSet.getElementList(), 
                    new GeneInfoOrganismLocusTagComparator());
            progress.setCount(69);
            progress.increment();

            // (4) Export gene set config file.
            exportGeneSetConf();
            progress.setCount(79);
            progress.increment();

            // (5) Export gene set list file.
            GeneSetFacade.getInstance().exportListFile(
                    geneSet, geneSet.getElementList());
            // Reached only when both exports succeed. Any exception above leaves the status
            // unchanged.
            geneSet.setNormal();
            progress.setCount(99);
            progress.increment();

        } catch (Exception e) {
            // Any failure other than a read error is logged and reported with a fixed message.
            String message = "Fail to register gene set file.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
            return;
        } finally {
            progress.setCount(99);
            progress.increment();
        }
    }

    /**
     * Export gene set config file.
     * 
     * @throws Exception Exception
     */
    private void exportGeneSetConf() throws Exception {
        // The facade's set list is passed to geneSet.margeElementSet, and that same list is then
        // written as the config file.
        List geneSetList = GeneSetFacade.getInstance().getElementSetList();
        geneSet.margeElementSet(geneSetList);
        GeneSetFacade.getInstance().exportConfFile(geneSetList);
    }

    public void done() {
    }

    /**
     * Create gene information list. 
     * 
     * @return gene information list
     * @throws IOException Exception
     */
    private List getGeneInfoList() throws IOException {
        // If the type matches neither constant, an empty list is returned. Both constructors set a
        // valid type, though. For GENE_INFO_LIST the constructor's list object itself is returned,
        // not a new list.
        List geneInfoList = new ArrayList();
        if (isListFile()) {
            geneInfoList = GeneSetFacade.getGeneInfoListFromUserFile(filepath);
        } else if (isGeneInfoList()) {
            geneInfoList = this.geneInfoList;
        }
        return geneInfoList;
    }

    private boolean isListFile() {
        return (type == LIST_FILE);
    }

    private boolean isGeneInfoList() {
        return (type == GENE_INFO_LIST);
    }


}
