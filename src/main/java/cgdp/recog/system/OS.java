package cgdp.recog.system;

/**
 * Tells which operating system the program runs on.
 */
public class OS {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    private OS() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }
}
