package cgdp.recog.util;

import java.math.BigDecimal;

/**
 * Number helpers.
 */
public class MathUtil {

    private MathUtil() {
    }

    /**
     * Rounds down to one significant digit, e.g. 0.0347 gives 0.03 and 270 gives 200.
     */
    public static double roundDecimal(double value) {
        // log10 has no finite result for these values, so they come back unchanged.
        if (value <= 0 || Double.isNaN(value) || Double.isInfinite(value)) return value;
        // For 270: log10 gives 2.43, scale 100, floor(2.7) * 100 = 200.
        double scale = Math.pow(10, Math.floor(Math.log10(value)));
        return Math.floor(value / scale) * scale;
    }

    /**
     * Rounds half up to the number of decimal places.
     */
    public static double roundDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 at scale 2 gives
        // 2.68.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
