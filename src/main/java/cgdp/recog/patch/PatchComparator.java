/*
 * Compares patches by release date, so an ascending sort puts the earliest patch first.
 */
package cgdp.recog.patch;

import java.util.Comparator;

/**
 * Patchクラスの比較(日付ベース)
 * 
 * @see java.util.Comparator
 */
public class PatchComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Patch p1 = (Patch)o1;
		Patch p2 = (Patch)o2;
		return p1.getPatchReleaseDate().compareTo(p2.getPatchReleaseDate());		
	}

}
