/*
 * Orders TaxMapConf objects by name with String.compareTo, which is case-sensitive and
 * lexicographic.
 */
package cgdp.recog.taxonomy.map;

import java.util.Comparator;

public class TaxMapConfComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        TaxMapConf conf1 = (TaxMapConf) o1;
        TaxMapConf conf2 = (TaxMapConf) o2;
        return conf1.getName().compareTo(conf2.getName());
    }

}
