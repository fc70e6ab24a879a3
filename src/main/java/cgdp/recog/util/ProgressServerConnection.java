package cgdp.recog.util;

import cgdp.recog.process.ProgressImpl;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A server request whose (long) run is shown on a ProgressImpl. While the request runs, the
 * progress grows each second by the increase rate (1 * rate^seconds, below 99) unless the server
 * reports "#PROGRESS=n"; a cancel on the ProgressImpl aborts the request. "#ERROR_NO=..." and
 * "#ERROR_CODE=..." lines give getErrorNo()/getErrorCode().
 */
public abstract class ProgressServerConnection extends SimpleServerConnection {

    private static final String PROGRESS = "PROGRESS";
    private static final String ERROR_NO = "ERROR_NO";
    private static final String ERROR_CODE = "ERROR_CODE";

    private static final int INTERVAL = 1000;

    /**
     * The cap keeps the bar short of full until the request itself returns.
     */
    private static final float MAX_PROGRESS = 98f;

    private ProgressImpl progressImpl;

    /**
     * From 1 at 1.05 per second, the cap of 98 is reached after about 94 s (ln 98 / ln 1.05).
     */
    private float increaseRate = 1.05f;

    /**
     * Written by the watcher thread and by the request thread reading PROGRESS lines.
     */
    private volatile float progress;

    private volatile boolean canceled = false;

    private volatile boolean running = false;

    private String errorNo;

    private String errorCode;

    public void setProgressImpl(ProgressImpl progressImpl) {
        this.progressImpl = progressImpl;
    }

    public void setIncreaseRate(float increaseRate) {
        this.increaseRate = increaseRate;
    }

    /**
     * Runs before the request is sent.
     */
    protected void beforeRunning() {
    }

    /**
     * @return the progress count to show
     */
    protected int getProgress() {
        // The fraction is dropped: 10.5 shows as 10.
        return (int) progress;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    protected boolean setParameter(String line) {
        // Status lines go to the superclass first; only lines it does not take are checked here.
        if (super.setParameter(line)) {
            return true;
        } else if (ServerStatus.isKey(line, PROGRESS)) {
            // A server value is capped at 98 as well; a non-numeric value throws
            // NumberFormatException out of the read loop.
            progress = Math.min(MAX_PROGRESS, Float.parseFloat(ServerStatus.getValue(line)));
            return true;
        } else if (ServerStatus.isKey(line, ERROR_NO)) {
            errorNo = ServerStatus.getValue(line);
            return true;
        } else if (ServerStatus.isKey(line, ERROR_CODE)) {
            errorCode = ServerStatus.getValue(line);
            return true;
        }
        return false;
    }

    public void execute() throws IOException {
        canceled = false;
        // Start at 1, not 0: the growth is multiplicative, and 0 times the rate stays 0.
        progress = 1f;
        beforeRunning();
        // Set before the watcher starts, or its loop would end at once.
        running = true;
        Thread watcher = new Thread(new Runnable() {
            public void run() {
                watch();
            }
        });
        // Daemon, so a watcher still sleeping cannot keep the JVM alive.
        watcher.setDaemon(true);
        watcher.start();
        try {
            super.execute();
        } finally {
            running = false;
            // The interrupt wakes the watcher from its sleep so it ends now rather than up to one
            // second later.
            watcher.interrupt();
        }
    }

    /**
     * Shows the progress each second and aborts the request on a cancel.
     */
    private void watch() {
        // Without a ProgressImpl the watcher ends at once; nothing is shown and the request cannot
        // be canceled.
        while (running && progressImpl != null) {
            if (progressImpl.isCanceled()) {
                canceled = true;
                // The volatile field is copied once, so it cannot turn null between the check and
                // the call. Disconnecting makes the request thread's read fail; super.execute
                // drops that IOException because isCanceled() is now true.
                HttpURLConnection conn = connection;
                if (conn != null) conn.disconnect();
                return;
            }
            progressImpl.setCount(getProgress());
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            // The growth also applies to a server value: 10 becomes 10.5 one second later.
            progress = Math.min(MAX_PROGRESS, progress * increaseRate);
        }
    }
}
