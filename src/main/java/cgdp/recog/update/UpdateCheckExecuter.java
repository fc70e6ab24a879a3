package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.bean.Version;
import cgdp.recog.data.DataManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Checks the server for a newer version of the program and for newer reference data, and gives
 * a notice (VersionUpTask) for each, once. The continuation check runs in the background, at once
 * and then every hour, so a server that does not answer never holds up the caller.
 */
public class UpdateCheckExecuter {

    private static final ApplicationLogger logger = new ApplicationLogger(UpdateCheckExecuter.class);

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long INTERVAL = 60L * 60L * 1000L;

    private Component parent;

    private MediatorImpl mediator;

    private boolean continuation;

    private boolean stock = true;

    private UpdateCheckExecuter(Component parent, MediatorImpl mediator, boolean continuation) {
        this.parent = parent;
        this.mediator = mediator;
        this.continuation = continuation;
    }

    public static UpdateCheckExecuter createContinuationUpdateCheckExecuter(Component parent,
            MediatorImpl mediator) {
        return new UpdateCheckExecuter(parent, mediator, true);
    }

    public static UpdateCheckExecuter createSimpleUpdateCheckExecuter(Component parent, MediatorImpl mediator) {
        return new UpdateCheckExecuter(parent, mediator, false);
    }

    /**
     * @param stock true (the default): the notices wait on the status bar; false: they are shown
     *            at once
     */
    public void setStock(boolean stock) {
        this.stock = stock;
    }

    /**
     * The simple check runs on the caller's thread and throws its IOException. The continuation
     * check only logs it.
     */
    public void execute() throws IOException {
        if (!continuation) {
            check();
            return;
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        check();
                    } catch (IOException e) {
                        logger.warn("Fail to check the update of the program and data.", e);
                    }
                    try {
                        // An interrupt is the only way the loop ends.
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // Daemon, so the endless loop does not keep the program from exiting.
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private void check() throws IOException {
        SysInfo info = SysInfo.getInstance();
        info.download();
        String clientVersion = info.getClientVersion();
        // finishClientVersion is evaluated last, so a notice is recorded only for a version newer
        // than the running one.
        if (clientVersion != null && compareVersion(clientVersion, Version.VERSION) > 0
                && info.finishClientVersion(clientVersion)) {
            notice(new VersionUpTask(parent, mediator, VersionUpTask.TYPE_CLIENT, clientVersion));
        }
        String dataVersion = info.getDataVersion();
        if (dataVersion == null) return;
        File versionFile = new File(DataManager.getDataversionFilepath());
        // no version file: the server's data have not been downloaded yet
        if ((!versionFile.isFile() || !dataVersion.equals(FileUtil.readFile(versionFile).trim()))
                && info.finishServerDataVersion(dataVersion)) {
            notice(new VersionUpTask(parent, mediator, VersionUpTask.TYPE_DATA, dataVersion));
        }
    }

    private void notice(final VersionUpTask task) {
        // Both paths run on the event thread. With stock false, the task itself is run.
        SwingUtilities.invokeLater(!stock ? (Runnable) task : new Runnable() {
            public void run() {
                mediator.registerNewSystemInfo(task);
            }
        });
    }

    /**
     * Compares dotted versions number by number ("1.1.40" is after "1.1.33").
     */
    static int compareVersion(String version1, String version2) {
        String[] v1 = version1.trim().split("\\.");
        String[] v2 = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            // Missing or non-numeric parts count as 0, so "1.1" equals "1.1.0".
            int n1 = i < v1.length ? parse(v1[i]) : 0;
            int n2 = i < v2.length ? parse(v2[i]) : 0;
            if (n1 != n2) return n1 < n2 ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
