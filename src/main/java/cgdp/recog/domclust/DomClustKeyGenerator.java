package cgdp.recog.domclust;

/**
 * Creates unique keys ("S" and the current time in milliseconds) for configurations and views.
 */
public class DomClustKeyGenerator {

    private static long lastTime = 0;

    private DomClustKeyGenerator() {
    }

    public static synchronized String createKey() {
        // Keys stay unique and increasing even within one millisecond, e.g. two calls at time 1000
        // give S1000 and then S1001.
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        return "S" + time;
    }
}
