package cgdp.recog.util;

import java.util.Comparator;
import java.util.Vector;

/**
 * ファイルのサイズを比較する為の比較クラス。<br>
 * 
 * ファイルサイズを表す文字列を比較する。スペースで分割した最初の要素がサイズを示す要素。<br>
 * 100 B, 12 K, 30 Mなどの文字列を比較する。数値(整数)とバイト表示はスペースで区切る。<br>
 * ex)
 * <ul>
 * <li>100 B < 120 B</li>
 * <li>1 B < 2 K</li>
 * <li>120 B < 140 K</li>
 * <li>1 K < 2 K</li>
 * <li>1 K > 900 B</li>
 * </ul>
 * 
 * <p>Collections.sort()メソッドを使用して、要素をソートするときに利用する。
 * 
 */
public class FileSizeComparator implements Comparator {

    public FileSizeComparator() {
    }

    /**
     * 100 B, 12 K, 30 Mなどの文字列を比較する。<br>
     * 
     * @param o1 要素1
     * @param o2 要素2
     * @return 要素1が要素2より小さい場合は負の値、要素1と要素2が等しい場合は0、要素1が要素2より大きい場合は正の値
     */
    public int compare(Object o1, Object o2) {

        // Each value must be "number unit" separated by a space. A missing unit makes get(1)
        // throw.
        String text1 = (String) o1;
        String text2 = (String) o2;

        // 数値とバイト表示に分割
        Vector vec1 = StringTool.splitString(text1, " ");
        Vector vec2 = StringTool.splitString(text2, " ");

        // Thousands separators are dropped, so "1,024 B" parses as 1024. A non-integer throws
        // NumberFormatException.
        long size1 = Long.parseLong(((String) vec1.get(0)).replaceAll(",", "")); // 桁区切り,は削除
        long size2 = Long.parseLong(((String) vec2.get(0)).replaceAll(",", "")); // 桁区切り,は削除

        String unit1 = (String) vec1.get(1); // B, K, M, Gのどれか
        String unit2 = (String) vec2.get(1); // B, K, M, Gのどれか

        // For example, "12 K" becomes 12 × 1024 = 12288, which is greater than "900 B" = 900.
        long value1 = size1 * getUnitScale(unit1);
        long value2 = size2 * getUnitScale(unit2);

        return Long.compare(value1, value2);
    }

    /**
     * バイト単位からスケールに変換する。
     * 
     * @param unit B, K, M, Gのどれか
     * @return スケール
     */
    private long getUnitScale(String unit) {
        long scale = 1;
        // The unit is matched by its first letter. "B" and any unknown unit count as bytes.
        if (unit.startsWith("K")) {
            scale = 1024;
        } else if (unit.startsWith("M")) {
            scale = 1024 * 1024;
        } else if (unit.startsWith("G")) {
            // 1024³ = 1073741824 still fits in an int, so this constant does not overflow.
            scale = 1024 * 1024 * 1024;
        }
        return scale;
    }
}
