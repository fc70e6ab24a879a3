/*
 * Orders chromosome numbers held as strings. When both parse as doubles they compare by value, so
 * "2" sorts before "10". If either one fails to parse, such as "X", plain string comparison
 * decides.
 */
package cgdp.recog.mapping;

import java.util.Comparator;

/**
 * 染色体比較クラス
 */
public class ChromosomeNoComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String chromosomeNo1 = (String) o1;
        String chromosomeNo2 = (String) o2;

        try {
            double no1 = Double.parseDouble(chromosomeNo1);
            double no2 = Double.parseDouble(chromosomeNo2);
            if (no1 < no2) {
                return -1;
            } else if (no1 > no2) {
                return 1;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            return chromosomeNo1.compareTo(chromosomeNo2);
        }
    }
}
