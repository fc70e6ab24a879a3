package cgdp.recog.util;

import java.net.URL;

/**
 * Finds a resource (e.g. "images/open.png") on the class path of the named class.
 */
public class JLicenserTool {

    private JLicenserTool() {
    }

    /**
     * @return the resource's URL, or null when there is none
     */
    public static URL getResource(String className, String path) {
        ClassLoader loader;
        try {
            loader = Class.forName(className).getClassLoader();
        } catch (ClassNotFoundException e) {
            // An unknown class name falls back to this class's loader instead of failing.
            loader = JLicenserTool.class.getClassLoader();
        }
        return loader.getResource(path);
    }
}
