/*
 * Orders KeyName objects by their getName strings in String natural order, with a null name placed
 * before any other name.
 */
package cgdp.recog.util;

import java.util.Comparator;

/**
 * KeyNameを比較するクラス。<br>
 * 
 */
public class KeyNameComparator implements Comparator {

    /**
     * デフォルトコンストラクタ
     */
    public KeyNameComparator() {
    }

    /**
     * KeyName同士の比較を行う。<br>
     * 
     * @param o1 KeyName1
     * @param o2 KeyName2
     * @return 要素1が要素2より小さい場合は負の値、要素1と要素2が等しい場合は0、要素1が要素2より大きい場合は正の値
     */
    public int compare(Object o1, Object o2) {

        KeyName name1 = (KeyName) o1;
        KeyName name2 = (KeyName) o2;

        // The first argument's name is checked first, so a null there returns -1 whatever the
        // second name is.
        if (name1.getName() == null)
            return -1;
        if (name2.getName() == null) 
            return 1;
        
        // The comparison is case-sensitive, by code point: for example "B" sorts before "a"
        // because 66 is less than 97.
        return name1.getName().compareTo(name2.getName());

    }

}
