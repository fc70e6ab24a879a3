/*
 * Computes MD5 digests of text and returns them as lower-case hex strings. The text is encoded as
 * UTF-8, hashed in one call, and each of the 16 digest bytes is written as two hex digits.
 */
package cgdp.recog.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests.
 */
public class Digest {

    private Digest() {
    }

    /**
     * @return the MD5 hash of the text (UTF-8) as 32 lower-case hex digits
     */
    public static String createMD5Hash(String text) throws NoSuchAlgorithmException {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e.toString());
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // OR-ing 0x100 forces three hex digits and substring(1) drops the leading 1, so every
            // byte gives exactly two digits, e.g. 0x0a becomes 0x10a, "10a", then "0a".
            sb.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
        }
        return sb.toString();
    }
}
