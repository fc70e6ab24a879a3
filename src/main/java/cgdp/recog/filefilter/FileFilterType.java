/*
 * Integer codes, 1 to 10, that tell apart filters sharing an extension; SingleFileFilter carries
 * one and getFilterType returns it.
 */
package cgdp.recog.filefilter;

/**
 * SingleFileFilter の種別。
 */
public class FileFilterType {

    static final int DOMCLUST = 1;
    static final int DOMCLUST_TAB = 2;
    static final int GENE_INFO = 3;
    static final int CLUSTER_INFO = 4;
    static final int EXPORT_GENE_SET = 5;
    static final int EXPORT_GENE_SET_DETAIL = 6;
    static final int CLUSTER_SET = 7;
    static final int PPM_PDF = 8;
    static final int COREGENOME = 9;
    static final int PHPAT = 10;

    private FileFilterType() {
    }

    /**
     * @return 遺伝子リスト(属性なし)の出力用フィルタの場合は<code>true</code>
     */
    public static boolean isExportGeneSet(int type) {
        // True for code 5 only; the detail export, code 6, gives false.
        return EXPORT_GENE_SET == type;
    }
}
