package cgdp.recog.util;

import cgdp.recog.process.ProgressImpl;

import java.util.TimerTask;

/**
 * Timer task that advances a progress by a fixed degree on each run, up to a maximum; used while
 * a request of unknown length runs.
 */
public class ProgressTask extends TimerTask {

    private ProgressImpl progress;

    private int degree;

    private int maxProgress;

    private int count = 0;

    /**
     * Meant for java.util.Timer; run is called on the timer's thread.
     */
    public ProgressTask(ProgressImpl progress, int degree, int maxProgress) {
        this.progress = progress;
        this.degree = degree;
        this.maxProgress = maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void run() {
        // With degree 5 and max 90 the counts are 5, 10, ..., 90, then 90 on every later run; a
        // lower max set later takes effect on the next run.
        count = Math.min(maxProgress, count + degree);
        progress.setCount(count);
    }
}
