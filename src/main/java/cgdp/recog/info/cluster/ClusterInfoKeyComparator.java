/*
 * Orders cluster info rows, or their ID strings, by key, using a rule chosen by the info type
 * given to the constructor.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.util.StringTool;

import java.util.Comparator;
import java.util.Vector;

public class ClusterInfoKeyComparator implements Comparator {

	private int infoType = 3;

	public ClusterInfoKeyComparator(int infoType){
		this.infoType = infoType;
	}

	public int compare(Object o1, Object o2) {
		// The first argument decides the kind: IDs are read from ClusterInfo rows, otherwise both
		// objects are cast to String.
		if(o1 instanceof ClusterInfo){
			ClusterInfo info1 = (ClusterInfo)o1;
			ClusterInfo info2 = (ClusterInfo)o2;
			String key1 = (String)info1.getInfo(ClusterInfoTitle.TITLE_ID);
			String key2 = (String)info2.getInfo(ClusterInfoTitle.TITLE_ID);
			return compareKey(key1,key2);
		}else{
			String key1 = (String)o1;
			String key2 = (String)o2;
			return compareKey(key1,key2);
		}
	}

	private int compareKey(String key1, String key2){
		int result =0;

		if(ClusterInfoType.isAll(infoType)){
			return key1.compareTo(key2);
		}else if(ClusterInfoType.isHomCluster(infoType) || ClusterInfoType.isCluster(infoType)){
			return Integer.parseInt(key1) - Integer.parseInt(key2);
		}else if(ClusterInfoType.isSubCluster(infoType)){
			// "クラスタ番号.サブクラスタ番号" の形式で比較する。
			Vector strings = StringTool.splitString(key1, ".");
			int first1 = Integer.parseInt((String)strings.get(0));
			int second1 = Integer.parseInt((String)strings.get(1));

			strings = StringTool.splitString(key2, ".");
			int first2 = Integer.parseInt((String)strings.get(0));
			int second2 = Integer.parseInt((String)strings.get(1));

			result = first1 - first2;
			if(result!=0){
				return result;
			}
			return second1 - second2;
		}else{
			return key1.compareTo(key2);
		}

	}

}
