/*
 * Enumerates every k-element combination of a list's items in a fixed order using a bit set. Set
 * bits mark the chosen indexes, starting with bits 0 to k-1, and bit N serves as an end marker.
 * Each nextElement() collects the items at the set bits and then advances the bits to the next
 * combination with a binary carry. The returned list is the same object every time, so a caller
 * that keeps a combination must copy it before the next call.
 */
package cgdp.recog.util;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;

/**
 * このクラスは要素の組み合わせを総当たりで列挙するイテレータです。<br>
 */
public class CombEnum implements Enumeration {

    /** ビット集合 */
    private BitSet X;

    /** 要素数 */
    private int N;

    /** 順番に要素を格納したリスト */
    private List itemList;

    /** 次の組み合わせを表現するリスト */
    private List array;

    /**
     * コンストラクタ.<br>
     * 
     * @param itemList 要素を格納したリスト
     * @param k 取り出す要素数
     */
    public CombEnum(List itemList, int k) {

        this.itemList = itemList;
        N = itemList.size();
        array = new ArrayList();

        // One extra bit beyond the items holds the end marker.
        X = new BitSet(N + 1);
        for (int i = 0; i < k; i++) {
            // If k is greater than N, bit N is set here and the enumeration is empty from the
            // start.
            X.set(i);
        }
    }

    /*
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        // The end marker is set only when the carry runs past the last item index.
        return !X.get(N);
    }

    /*
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement() {

        array.clear();
        for (int i = 0; i <= N; i++) {
            if (X.get(i)) {
                array.add(itemList.get(i));
            }
        }
        // The lowest run of set bits is cleared and the bit above it is set; then c-1 bits are put
        // back at the bottom. For N=4, k=2, the bits {0,1} become {2} with c=2, then {0,2}. The
        // bits {0,2} become {1,2} with c=1.
        int t = incr(X, findOne(X)) - 1;
        for (int i = 0; i < t; i++) {
            X.set(i);
        }

        // The list is cleared and refilled on each call.
        return array;
    }

    /**
     * 指定されたビット集合で最初に立っているビットを探します。
     * 
     * @param X ビット集合
     * @return 最初に立っているビットのインデックス。見つからない場合は-1
     */
    private int findOne(BitSet X) {

        int n = X.size();
        for (int i = 0; i <= N; i++) {
            if (X.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 指定されたビット集合と桁位置に対して、繰り上げを行います。
     * 
     * @param X ビット集合
     * @param x 桁位置
     * @return 繰り上げ回数
     */
    private int incr(BitSet X, int x) {
        int c = 0;

        while (X.get(x)) {
            X.clear(x);
            x++;
            c++;
        }

        X.set(x);

        return c;
    }

    /**
     * テスト用エントリポイント.<br>
     * 
     */
    public static void main(String args[]) {
        String A[] = {"1", "2", "3", "4", "5", "6"};
        List list = new ArrayList();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");

        int R = 3;

        System.out.println("N=" + A.length);
        System.out.println("K=" + R);

        int count = 0;
        // For these 6 items taken 3 at a time, 20 combinations are printed.
        for (Enumeration e = new CombEnum(list, R); e.hasMoreElements();) {
            List b = (List) e.nextElement();
            System.out.print("{" + b.get(0));
            for (int i = 1; i < b.size(); i++) {
                System.out.print(", " + b.get(i));
            }
            System.out.println("}");

            count++;
        }
        System.out.println("count=" + count);
    }
}
