/*
 * Orders MapConf objects by name with case-sensitive String comparison, so "B" comes before "a".
 */
package cgdp.recog.mapping;

import java.util.Comparator;

public class MapConfComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        MapConf mapConf1 = (MapConf) o1;
        MapConf mapConf2 = (MapConf) o2;

        return mapConf1.getName().compareTo(mapConf2.getName());
    }

}
