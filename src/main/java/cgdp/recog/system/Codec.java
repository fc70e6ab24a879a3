package cgdp.recog.system;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding (UTF-8) of values sent to and received from the server.
 */
public class Codec {

    private static final String ENCODING = "UTF-8";

    private Codec() {
    }

    public static String encode(String str) throws UnsupportedEncodingException {
        return URLEncoder.encode(str, ENCODING);
    }

    public static String decode(String str) throws UnsupportedEncodingException {
        return URLDecoder.decode(str, ENCODING);
    }
}
