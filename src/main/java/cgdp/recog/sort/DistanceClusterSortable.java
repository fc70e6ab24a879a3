/*
 * Orders clusters by how differently organisms are spread in them compared with a base cluster.
 * The base comes first, then the others by ascending score. In cluster mode the base and the
 * candidates are regrouped into SuperClusters by id, and the result is flattened back to their
 * subclusters. In subcluster mode clusters are used directly. Cancellation is checked before and
 * during scoring, and a canceled run returns without setting a result list.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class DistanceClusterSortable extends AbstractSortable{

	private List organismCodeList;
	private Cluster baseCluster;
	private List clusterList;

	/**
	 * コンストラクタ
	 */
	DistanceClusterSortable(int inoutType,List organismCodeList,Cluster baseCluster,List clusterList){
		super();
		this.setInoutType(inoutType);
		this.organismCodeList = organismCodeList;
		this.baseCluster = baseCluster;
		this.clusterList = clusterList;
	}

	public void sort() throws SortException {
		//基準クラスタを取得
		Cluster baseCluster = this.baseCluster;
		// In cluster mode the base becomes a new SuperCluster holding every cluster in clusterList
		// whose id matches the given base cluster.
		if(this.isBaseCluster()){
			baseCluster = new SuperCluster();
			for(Iterator ite = this.clusterList.iterator();ite.hasNext();){
				Cluster cluster = (Cluster)ite.next();
				if(this.baseCluster.equalsCluster(cluster.getClusterId())){
					((SuperCluster)baseCluster).addSubCluster(cluster);
				}
			}
		}
		List tmp_clusterList = this.clusterList;
		if(this.isBaseCluster()){
			tmp_clusterList = ClusterTbl.createSuperClusterListByCluster(this.clusterList);
		}
		List clusterList = new ArrayList();
		for(Iterator ite = tmp_clusterList.iterator();ite.hasNext();){
			Cluster baseCluster2 = (Cluster)ite.next();
			//自分自身の場合は除外する
			if(baseCluster.equalsCluster(baseCluster2)){
				continue;
			}
			clusterList.add(baseCluster2);
		}
		if(this.isCanceled())return;

		List pointList = new ArrayList();
		for(Iterator ite = clusterList.iterator();ite.hasNext();){
			if(this.isCanceled())return;
			Cluster cluster = (Cluster)ite.next();
			int point = 0;
			//生物種ごとにポイント計算
			for(int i=0;i<organismCodeList.size();i++){
				String organism = (String)organismCodeList.get(i);
				if(baseCluster.isExistOrganism(organism)){
					//基準クラスタに存在し、選択クラスタに存在しない場合
					if(!cluster.isExistOrganism(organism)){
						//このオーガニズムはそれぞれ反対のクラスタに問い合わせポイントを計算する
						point += this.getPoint(cluster,i);
					}
				}else{
					//基準クラスタに存在せず、選択クラスタに存在する場合
					if(cluster.isExistOrganism(organism)){
						//このオーガニズムはそれぞれ反対のクラスタに問い合わせポイントを計算する
						point += this.getPoint(baseCluster,i);
					}
				}
			}
			ClusterPoint cp = new ClusterPoint();
			cp.setObject(cluster);
			cp.setPoint(point);
			pointList.add(cp);
			this.incrementProgress();
		}
		// Ascending by point. Collections.sort is stable, so equal points keep candidate order.
		Collections.sort(
			pointList,
			new Comparator(){
				public int compare(Object o1,Object o2){
					ClusterPoint cp1 = (ClusterPoint)o1;
					ClusterPoint cp2 = (ClusterPoint)o2;
					int sub = cp1.getPoint()-cp2.getPoint();
					return sub;
				}
			}
		);
		//SuperClusterのサブクラスタを取得する
		List copy = new ArrayList();
		// The base's subclusters go first, then each candidate SuperCluster's subclusters in score
		// order.
		if(this.isBaseCluster()){
			copy.addAll(((SuperCluster)baseCluster).getSubClusterList());
			for(Iterator ite = pointList.iterator();ite.hasNext();){
				ClusterPoint cp = (ClusterPoint)ite.next();
				Cluster c = (Cluster)cp.getObject();
				copy.addAll(((SuperCluster)c).getSubClusterList());
			}
		}else{
			copy.add(baseCluster);
			for(Iterator ite = pointList.iterator();ite.hasNext();){
				ClusterPoint cp = (ClusterPoint)ite.next();
				Object c = cp.getObject();
				copy.add(c);
			}
		}
		this.setResultClusterList(copy);
	}

	/**
	 * 指定したクラスタの、最近隣の近傍までの距離を計算し、そのポイントを返す。
	 * @param cluster
	 * @param pos
	 * @return
	 */
	private int getPoint(Cluster cluster,int pos){
		//直前のポジションを取得
		int before = -1;
		// Scans left, then right, from pos for the nearest index whose organism the cluster
		// contains. -1 and the list size mean none was found on that side.
		for(int i=pos-1;i>=0;i--){
			if(cluster.isExistOrganism((String)this.organismCodeList.get(i))){
				before = i;
				break;
			}
		}
		//直後のポジションを取得
		int next = this.organismCodeList.size();
		for(int i=pos+1;i<this.organismCodeList.size();i++){
			if(cluster.isExistOrganism((String)this.organismCodeList.get(i))){
				next = i;
				break;
			}
		}
		//両方ポジションがとれた場合
		int point = 0;
		// With both neighbours found, the smaller square is taken. For example, pos 3, before 1
		// and next 4 give 4 against 1, so 1. With no neighbour the point stays 0.
		if(before!=-1&&next!=this.organismCodeList.size()){
			//それぞれのポジションとの距離を２乗し、近い方を選択する
			int beforePoint = Math.abs(pos-before);
			beforePoint = beforePoint*beforePoint;
			int nextPoint = Math.abs(pos-next);
			nextPoint = nextPoint*nextPoint;
			//距離の短い方を選択
			point = (beforePoint<nextPoint)?beforePoint:nextPoint;
		}else if(before!=-1){
			//beforeのみ取得
			int tmpPoint = Math.abs(pos-before);
			point = tmpPoint*tmpPoint;
		}else if(next!=this.organismCodeList.size()){
			//nextのみ取得
			int tmpPoint = Math.abs(pos-next);
			point = tmpPoint*tmpPoint;
		}
		return point;
	}
}
