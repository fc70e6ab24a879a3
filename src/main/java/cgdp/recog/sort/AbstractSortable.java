/*
 * Base for the sort strategies in this package. It holds the cluster/subcluster mode, the two
 * result lists that a subclass's sort() fills, and a progress component. The constructor installs
 * a DummyProgressComponent, so progress and cancel calls work before setProgressImpl is called.
 * The protected helpers convert between flat cluster lists, SuperCluster groupings and distinct
 * pattern maps, so subclasses can sort in one form and report results in another.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractSortable implements Sortable{
	/** 処理の進行を表すコンポーネント */
	private ProgressImpl progressImpl;

	/** 対象がクラスタかどうか */
	private int inoutType;

	private List resultClusterList;

	private List resultPatternList;

	public AbstractSortable(){
		super();
		this.progressImpl = new DummyProgressComponent();
	}

	/**
	 * @return 対象がクラスタかどうか を戻します。
	 */
	protected int getInoutType() {
		return inoutType;
	}

	/**
	 * @return 対象がクラスタかどうか を戻します。
	 */
	public boolean isBaseCluster() {
		return ClusterMode.isBaseCluster(this.getInoutType());
	}

	/**
	 * @return 対象がサブクラスタかどうか を戻します。
	 */
	public boolean isBaseSubCluster() {
		return ClusterMode.isBaseSubCluster(this.getInoutType());
	}

	/**
	 * @param inoutType 対象がクラスタかどうか を設定します。
	 */
	public void setInoutType(int inoutType) {
		this.inoutType = inoutType;
	}

	/**
	 * @return result を戻します。
	 */
	public List getResultClusterList() {
		return resultClusterList;
	}

	/**
	 * @param result result を設定します。
	 */
	protected void setResultClusterList(List result) {
		this.resultClusterList = result;
	}

	/**
	 * @return result を戻します。
	 */
	public List getResultPatternList() {
		return resultPatternList;
	}

	/**
	 * @param result result を設定します。
	 */
	protected void setResultPatternList(List result) {
		this.resultPatternList = result;
	}

	/**
	 * In subcluster mode the input is copied as is. Otherwise every element must be a
	 * SuperCluster, and its subclusters are flattened in list order. For example, two
	 * SuperClusters with 2 and 3 subclusters give a 5-element list.
	 */
	protected List createResultClusterList(List list){
		List rlist = new ArrayList();
		if(this.isBaseSubCluster()){
			rlist.addAll(list);
		}else{
			for(Iterator ite = list.iterator();ite.hasNext();){
				SuperCluster sc = (SuperCluster)ite.next();
				rlist.addAll(sc.getSubClusterList());
			}
		}
		return rlist;
	}

	/**
	 * Clusters are grouped by clusterId into new SuperClusters, in order of first appearance. For
	 * example, ids 3, 5, 3 give two SuperClusters, and the first one holds both id-3 clusters.
	 */
	protected List createPatternListForSort(List list){
		List patternList = new ArrayList();
		Map map = new HashMap();
		for(Iterator ite = list.iterator();ite.hasNext();){
			Cluster cluster = (Cluster)ite.next();
			SuperCluster sc = (SuperCluster)map.get(new Integer(cluster.getClusterId()));
			if(sc == null){
				sc = new SuperCluster();
				map.put(new Integer(cluster.getClusterId()),sc);
				patternList.add(sc);
			}
			sc.addSubCluster(cluster);
		}
		return patternList;
	}

	/**
	 * Duplicates are detected with List.contains, which compares pattern maps by content, and the
	 * first occurrence keeps its position.
	 */
	protected List createPatternList(List list){
		List patternList = new ArrayList();
		for(Iterator ite = list.iterator();ite.hasNext();){
			Cluster sc = (Cluster)ite.next();
			Map pattern = (Map)sc.getPatternMap();
			if(!patternList.contains(pattern)){
				patternList.add(pattern);
			}
		}
		return patternList;
	}

	public void setProgressImpl(ProgressImpl progressImpl) {
		this.progressImpl = progressImpl;
	}

	protected ProgressImpl getProgressImpl() {
		return progressImpl;
	}

	/**
	 * A null progress component counts as not canceled.
	 */
	protected boolean isCanceled(){
		if(progressImpl!=null){
			if(this.progressImpl.isCanceled()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when no progress component is set.
	 */
	protected void incrementProgress(){
		if(progressImpl!=null){
			progressImpl.increment();
		}
	}

}
