package cgdp.recog.coregenome;

import cgdp.recog.data.Gene;

import java.util.Comparator;

/**
 * Gene用のコンパレータークラス<br>
 * 位置またはlocus_tagで比較する
 */
public class GeneComparator implements Comparator {

    /**
     * 対象：位置
     */
    public static final int POSITION = 1;

    /**
     * 対象：locus_tag
     */
    public static final int LOCUSTAG = 2;

    /**
     * ソートのタイプ
     */
    private int type = POSITION;


    /**
     * コンストラクタ<br>
     * 位置で比較する
     */
    public GeneComparator() {
    }

    /**
     * コンストラクタ
     * 
     * @param type ソートのタイプ
     */    
    public GeneComparator(int type) {
        // Any value other than LOCUSTAG falls back to comparing by position.
        this.type = type;
    }
    
    /* (非 Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        if (type == LOCUSTAG) {
            return compareLocusTag(o1, o2);
        } else {
            return comparePosition(o1, o2);
        }
    }

    /**
     * locus_tagで比較する
     * 
     * @param o1 オブジェクト1
     * @param o2 オブジェクト2
     * @return 比較
     */
    public int compareLocusTag(Object o1, Object o2) {
        Gene g1 = (Gene) o1;
        Gene g2 = (Gene) o2;
        // Plain string order, so "tag10" sorts before "tag2". A null locus tag throws.
        return g1.getLocusTag().compareTo(g2.getLocusTag());
    }
    
    /**
     * 位置で比較する
     * 
     * @param o1 オブジェクト1
     * @param o2 オブジェクト2
     * @return 比較
     */
    public int comparePosition(Object o1, Object o2) {
        Gene g1 = (Gene) o1;
        Gene g2 = (Gene) o2;

        if (g1.getPosition() > g2.getPosition()) {
            return 1;
        } else if (g1.getPosition() < g2.getPosition()) {
            return -1;
        } else {
            // Ties on position are broken by direction times domain number. For example, direction
            // -1 with domain 2 gives -2, which sorts before +1 with domain 1, which gives 1.
            return g1.getDirection() * g1.getDomainNo() -
                    g2.getDirection() * g2.getDomainNo();
        }
    }
}
