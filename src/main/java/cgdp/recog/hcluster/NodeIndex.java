/*
 * Builds, for each node id, the list of PairDist entries linking that node to its neighbours, in
 * two phases. During preprocessing, addNode registers ids in order and addData records each pair
 * under both ends in indexTmp. convert then sorts each list by neighbour id, turns it into a
 * NodeNbrList and switches to clustering mode, where addData appends to index directly.
 */
package cgdp.recog.hcluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

class NodeIndex {
	ArrayList index; /* dst nodes data for src nodes */
	ArrayList indexTmp = new ArrayList();

	void addNode(int id) throws HClustException {
		// ノードidが順序どおりに登録されていくことを保証する
		/*
		 * note : value of id starts from zero.
		 */
		if (id == indexTmp.size()) {
			indexTmp.add(new ArrayList());
		} else if (id >= indexTmp.size()) {
			throw new HClustException("Fail to add node. id = " + id);
		}
	}

	void addData(PairDist pd) {
		int id1 = pd.node1.id;
		int id2 = pd.node2.id;
		/*
		 * note : value of id starts from zero.
		 */
		if (indexTmp != null) {
			addData_preproc(id1, id2, pd);
			addData_preproc(id2, id1, pd);
		} else {
			addData_clustering(id1, pd);
			addData_clustering(id2, pd);
		}
	}

	void addData_preproc(final int id1, final int id2, PairDist pd) {
		DistData dd = new DistData(id2, pd);
		ArrayList arr = (ArrayList) indexTmp.get(id1);
		arr.add(dd);
	}

	void addData_clustering(final int id1, PairDist pd) {
		NodeNbrList arr;
		// An id beyond the end grows index with empty lists. For example, id 5 with size 3 appends
		// lists at indexes 3, 4 and 5.
		if (id1 >= index.size()) {
			do {
				arr = new NodeNbrList();
				index.add(arr);
			} while (id1 >= index.size());
		} else {
			arr = (NodeNbrList) index.get(id1);
		}
		arr.add(pd);
	}

	void convert() {
		for (int i = 0; i < indexTmp.size(); i++) {
			ArrayList arr = (ArrayList) indexTmp.get(i);
			Collections.sort(arr, new CompareIDs());
			NodeNbrList narr = new NodeNbrList();
			for (Iterator itr = arr.iterator(); itr.hasNext();) {
				DistData dd = (DistData) itr.next();
				narr.add(dd.pdist);
			}
			indexTmp.set(i, narr);
		}
		index = indexTmp;
		indexTmp = null;
	}

	boolean isPreprocMode() {
		return indexTmp != null;
	}

	NodeNbrList get(final int id1) {
		return (NodeNbrList) index.get(id1);
	}

	static class CompareIDs implements Comparator {
		public int compare(Object a, Object b) {
			return ((DistData) a).id - ((DistData) b).id;
		}
	}
}
