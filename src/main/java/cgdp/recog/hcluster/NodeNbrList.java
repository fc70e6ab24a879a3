/*
 * Holds one node's pair-distance entries in a LinkedList and hands out an iterator that skips
 * entries marked deleted, unlinking each one and calling declRef on it as it passes.
 */
package cgdp.recog.hcluster;

import java.util.Iterator;
import java.util.LinkedList;

// 近傍ノードとのペア距離リスト
class NodeNbrList {
	LinkedList list = new LinkedList();

	void add(PairDist pd) {
		list.add(pd);
	}

	void add(int idx, PairDist pd) {
		list.add(idx, pd);
	}

	void checkDeleted() {
		// walking the list drops entries marked as deleted
		PairDist pd;
		Iterator itr = iterator();
		while (itr.hasNext()) {
			pd = (PairDist) itr.next();
		}
	}

	Iterator iterator() {
		class Iter implements Iterator {
			Iterator itr;
			PairDist next;

			Iter() {
				itr = list.iterator();
				next = null;
			}

			public boolean hasNext() {
				// Each call advances to the next live entry and caches it for next().
				next = findNext();
				if (next == null)
					return false;
				else
					return true;
			}

			public Object next() {
				if (next == null)
					next = findNext();
				return next;
			}

			/**
			 * Returns null once the list is exhausted.
			 */
			public PairDist findNext() {
				PairDist pd = null;
				while (itr.hasNext()) {
					pd = (PairDist) itr.next();
					if (!pd.isDeleted()) {
						break;
					} else {
						itr.remove();
						pd.declRef();
						pd = null;
					}
				}
				return pd;
			}

			public void remove() {
				itr.remove();
			}
		}
		return new Iter();
	}
}
