package cgdp.recog.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats of the program.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * @return the date as the server writes it, "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatServerDate(Date date) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
