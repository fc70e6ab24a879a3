package cgdp.recog.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the program's messages by key in the resource bundle cgdp/recog/util/message.properties.
 */
public class ResourceBandleWrapper {

    private static final String BUNDLE_NAME = "cgdp.recog.util.message";

    private ResourceBandleWrapper() {
    }

    /**
     * @return the message, or the key itself when it is not in the bundle
     */
    public static String getMessage(String key) {
        try {
            // getBundle also throws MissingResourceException when the bundle itself is not found,
            // so that case returns the key too.
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            // Returning the key means the UI always shows some text.
            return key;
        }
    }
}
