package cgdp.recog.util;

import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtil {

    private MapUtil() {
    }

    /**
     * @return true when the map is null or empty
     */
    public static boolean isNull(Map map) {
        // A null map and an empty map are treated alike.
        return map == null || map.isEmpty();
    }
}
