package cgdp.recog.data;

import java.util.Comparator;

/**
 * This class is the order of the chromosome type.<br>
 * 染色体のタイプの順序を定めるクラス。<br>
 * 
 *
 */
public class ChromosomeTypeComparator implements Comparator {

    /**
     * Compare the objects (chromosomes).<br>
     * オブジェクト(染色体)を比較する。<br>
     */
    public int compare(Object o1, Object o2) {

        Chromosome chromosome1 = (Chromosome) o1;
        Chromosome chromosome2 = (Chromosome) o2;

        return compareChromosome(chromosome1, chromosome2);
    }

    /**
     * Compare the chromosome.<br>
     * 染色体を比較する。<br>
     * 
     * @param chromosome1
     *            The chromosome 1.<br>
     *            染色体1。<br>
     * @param chromosome2
     *            The chromosome 2.<br>
     *            染色体2。<br>
     * @return If comparison value is less than 0, chromosome1 is small.<br>
     *         比較値が0より小さい場合はオブジェクト1が小さい。比較値が0より大きい場合はオブジェクト2が小さい。<br>
     */
    public static int compareChromosome(Chromosome chromosome1,
            Chromosome chromosome2) {

        int value = 0;

        try {
            // Numeric seq numbers compare by value, so "2" sorts before "10".
            value = Integer.parseInt(chromosome1.getSeqNo())
                    - Integer.parseInt(chromosome2.getSeqNo());
        } catch (NumberFormatException ex) {
            // If either seq number is not a number, both fall back to string order, where "10"
            // sorts before "2".
            value = chromosome1.getSeqNo().compareTo(chromosome2.getSeqNo());
        }
        if (value != 0) {
            return value;
        }

        // Equal seq numbers are ordered by id so distinct chromosomes do not compare as equal.
        return chromosome1.getId() - chromosome2.getId();
    }

}
