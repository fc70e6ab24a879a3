package cgdp.recog.data;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

/**
 * This class is to delete the data in the flat file database.<br>
 * フラットファイルデータベースからデータを削除する場合に使用するクラス。<br>
 * 
 *
 */
public class DataClearExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger(
            DataClearExecuter.class);

    private MediatorImpl mediator;

    /**
     * Constructor.<br>
     * コンストラクタ。<br>
     * 
     * @param mediator
     *            The mediator.<br>
     *            メディエーター。<br>
     */
    public DataClearExecuter(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    /**
     * Delete all data file.<br>
     * すべてのデータファイルを削除する。<br>
     */
    public void execute(ProgressImpl progress) {

        try {
            // Six steps, each followed by one increment, so the bar reaches the total only on full
            // success.
            progress.setTotal(6);

            // Every local data file is deleted before the directory is created again and the data
            // downloaded anew.
            FileUtil.delete(AccessServer.getDataDir());
            progress.increment();

            // initialize the data directory
            final DataFileDownloader dl = DataFileDownloader.getInstance();
            DataManager.createDataDirectory();
            progress.increment();

            // download and register taxonomy data
            dl.downloadTaxonomyData(true);
            progress.increment();

            // download and register genome data
            dl.downloadGenomeData();
            progress.increment();

            // restore the data of functional category.
            FuncCatTbl.getInstance().restoreAll(true);
            progress.increment();

            AbstractDataUpdater.updateDataVersion();
            progress.increment();

        } catch (Exception ex) {
            // A failure partway can leave the data directory partly rebuilt; only the error is
            // recorded.
            final String errMsg = "Fail to clear data file. data directory:"
                    + AccessServer.getDataDir();
            logger.warn(errMsg, ex);
            setError(true);
            setErrorMessage(errMsg);
        }

    }

    public void done() {
        // A new analysis is started even if clearing failed.
        mediator.newAnalysis();
    }
}
