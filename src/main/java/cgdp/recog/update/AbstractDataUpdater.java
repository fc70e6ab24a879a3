/*
 * Factories build the private DataUpdater, set by three values: whether reference data are
 * updated, which organisms get gene data, and whether only organisms lacking data count. execute
 * works in stages: reference downloads, then function categories and the data version, then one
 * download per organism. Each stage advances the progress, matching the names from
 * getProgressMessages. Any exception ends execute and leaves an error flag and message, which done
 * shows. A successful reference update instead refreshes the mediator's taxonomy tree and rank
 * panel.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataFileDownloader;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.GenomeTbl;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Updates the data downloaded from the server: the reference data (taxonomy, genomes, function
 * categories) and the gene data (chromosome, gene and contig files) of organisms.
 */
public abstract class AbstractDataUpdater extends AbstractThreadProcess {

    /**
     * Receives the failure of execute together with its exception.
     */
    private static final ApplicationLogger logger = new ApplicationLogger(AbstractDataUpdater.class);

    /** Update types of DataUpdateDialog. */
    static final int TYPE_REFERENCE = 1;
    static final int TYPE_GENE = 2;
    /**
     * createDataUpdater treats any type other than TYPE_GENE as including reference data, and any
     * type other than TYPE_REFERENCE as including gene data.
     */
    static final int TYPE_ALL = 3;

    /**
     * @param updateType 1: reference data, 2: gene data of the organisms downloaded before, 3: both
     */
    public static AbstractDataUpdater createDataUpdater(int updateType, Component parent, MediatorImpl mediator) {
        // TYPE_REFERENCE gives reference data and an empty set, so no organism is downloaded.
        // TYPE_GENE gives no reference data and a null set, meaning the organisms that already
        // have a gene chromosome file. TYPE_ALL gives both.
        return new DataUpdater(parent, mediator, updateType != TYPE_GENE, updateType != TYPE_REFERENCE ? null
                : new HashSet(), false);
    }

    /**
     * @return an updater that downloads the gene data the organisms lack
     */
    public static AbstractDataUpdater createDomClustGeneInfoDataUpdater(Component parent,
            MediatorImpl mediator, Set organismCodeSet) {
        // With onlyMissing, the given codes are narrowed to those lacking a gene chromosome file.
        return new DataUpdater(parent, mediator, false, organismCodeSet, true);
    }

    /**
     * @return the updater run before DomClust: it downloads the gene data the organisms lack
     */
    public static AbstractDataUpdater createDomClustExecGeneInfoUpdater(Component parent,
            MediatorImpl mediator, Set organismCodeSet) {
        // Builds the same updater as createDomClustGeneInfoDataUpdater.
        return createDomClustGeneInfoDataUpdater(parent, mediator, organismCodeSet);
    }

    /**
     * Records the version of the server's reference data as the version of the local data.
     */
    public static void updateDataVersion() throws IOException {
        // The version file is written only when the server gives a version; otherwise the old file
        // stays. An IOException goes to the caller.
        SysInfo info = SysInfo.getInstance();
        info.download();
        if (info.getDataVersion() != null) {
            FileUtil.outputFile(info.getDataVersion(), DataManager.getDataversionFilepath());
        }
    }

    /**
     * @return the stages, for the progress dialog
     */
    public abstract String[] getProgressMessages();

    /**
     * The only concrete updater here. Its behaviour depends on the three values the factories pass
     * in.
     */
    private static class DataUpdater extends AbstractDataUpdater {

        private Component parent;

        private MediatorImpl mediator;

        private boolean reference;

        /** the organisms whose gene data are updated; null: those downloaded before */
        private Set organismCodeSet;

        /**
         * Applies only to a given set. A null set always means the organisms already downloaded.
         */
        private boolean onlyMissing;

        DataUpdater(Component parent, MediatorImpl mediator, boolean reference, Set organismCodeSet,
                boolean onlyMissing) {
            this.parent = parent;
            this.mediator = mediator;
            this.reference = reference;
            this.organismCodeSet = organismCodeSet;
            this.onlyMissing = onlyMissing;
        }

        /**
         * One stage without reference data, three with it. The last stage counts organisms.
         */
        public String[] getProgressMessages() {
            if (!reference) return new String[] {"Update gene data..."};
            return new String[] {"Update taxonomy and genome data...", "Update function categories...",
                    "Update gene data..."};
        }

        public void execute(ProgressImpl progress) {
            try {
                DataFileDownloader downloader = DataFileDownloader.getInstance();
                if (reference) {
                    // The data directory is created before any download. Taxonomy and genome data
                    // make up the first stage.
                    DataManager.createDataDirectory();
                    downloader.downloadTaxonomyData(false);
                    downloader.downloadGenomeData();
                    downloader.downloadGenomeParamData();
                    progress.nextProc();
                    FuncCatTbl.getInstance().restoreAll(false);
                    // The version is recorded only after the reference downloads before it
                    // succeed, because an exception skips this line.
                    updateDataVersion();
                    progress.nextProc();
                }
                // A null set becomes every genome-table code, sorted by the TreeSet. Removing the
                // codes without a gene chromosome file leaves only organisms downloaded before.
                Set codes = organismCodeSet;
                if (codes == null) {
                    codes = new TreeSet(new GenomeTbl().keySet());
                    codes.removeAll(DataManager.getOrganismCodeSetNotExistGeneChromosomeFile(codes));
                } else if (onlyMissing) {
                    codes = DataManager.getOrganismCodeSetNotExistGeneChromosomeFile(codes);
                }
                // The total is never 0, even with no organisms to download.
                progress.setTotal(Math.max(codes.size(), 1));
                for (Iterator it = codes.iterator(); it.hasNext();) {
                    // Cancel is checked before each organism. Organisms already downloaded stay,
                    // and the error flag stays off.
                    if (progress.isCanceled()) {
                        setCancel(true);
                        return;
                    }
                    downloader.downloadOrganismData((String) it.next());
                    progress.increment();
                }
            } catch (Exception e) {
                String message = "Fail to update the data from the server.";
                logger.warn(message, e);
                setError(true);
                setErrorMessage(message);
            }
        }

        /**
         * Only a successful or cancelled run with reference data refreshes the views. A gene-only
         * update refreshes nothing here.
         */
        public void done() {
            if (isError()) {
                MessageManager.showErrorMessage(parent, getErrorMessages());
            } else if (reference) {
                mediator.updateTaxonomyTree();
                mediator.updateRankSelectPanel();
            }
        }
    }
}
