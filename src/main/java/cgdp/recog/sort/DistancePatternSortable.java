/*
 * Applies the same squared-distance score as the cluster version to pattern maps keyed by organism
 * code, where an organism counts as present when its value is non-null. Every pattern equal to the
 * base map is removed, and the base is put first once. The rest follow by ascending score, with
 * ties broken by organism order. The ordered list becomes the result pattern list.
 */
package cgdp.recog.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基準パターンからの距離を計算してソートするクラス
 */
class DistancePatternSortable extends AbstractSortable{

	private List organismCodeList;
	private Map basePatternMap;
	private List patternList;

	/**
	 * コンストラクタ
	 */
	DistancePatternSortable(List organismCodeList,Map basePatternMap,List patternList){
		super();
		this.organismCodeList = organismCodeList;
		this.basePatternMap = basePatternMap;
		this.patternList = patternList;
	}

	public void sort() throws SortException {
		List patternList = new ArrayList();
		for(Iterator ite = this.patternList.iterator();ite.hasNext();){
			Map basePatternMap2 = (Map)ite.next();
			//自分自身の場合は除外する
			if(this.basePatternMap.equals(basePatternMap2)){
				continue;
			}
			patternList.add(basePatternMap2);
		}
		if(this.isCanceled())return;

		List pointList = new ArrayList();
		for(Iterator ite = patternList.iterator();ite.hasNext();){
			if(this.isCanceled())return;

			Map pattern = (Map)ite.next();
			int point = 0;
			//生物種ごとにポイント計算
			for(int i=0;i<organismCodeList.size();i++){
				String organism = (String)organismCodeList.get(i);
				if(this.basePatternMap.get(organism)!=null){
					//基準パターンに存在し、選択パターンに存在しない場合
					if(pattern.get(organism)==null){
						//このオーガニズムはそれぞれ反対のパターンに問い合わせポイントを計算する
						point += this.getPoint2(pattern,i);
					}
				}else{
					//基準パターンに存在せず、選択パターンに存在する場合
					if(pattern.get(organism)!=null){
						//このオーガニズムはそれぞれ反対のパターンに問い合わせポイントを計算する
						point += this.getPoint2(basePatternMap,i);
					}
				}
			}
			ClusterPoint cp = new ClusterPoint();
			cp.setObject(pattern);
			cp.setPoint(point);
			pointList.add(cp);
			this.incrementProgress();
		}
		Collections.sort(
			pointList,
			new Comparator(){
				public int compare(Object o1,Object o2){
					ClusterPoint cp1 = (ClusterPoint)o1;
					ClusterPoint cp2 = (ClusterPoint)o2;
					int sub = cp1.getPoint()-cp2.getPoint();
					// On equal points, the organism codes are walked in order. The first code held
					// by only one pattern puts that pattern first: {A,C} precedes {B,C} because of
					// A. This tie-break tests containsKey, while scoring tests for non-null
					// values.
					if(sub!=0){
						return sub;
					}
					//ポイントが同じ場合は、生物種の順序で片方にだけ含まれる最初の生物種を
					//含んでいる方を前にする。
					Map m1 = (Map)cp1.getObject();
					Map m2 = (Map)cp2.getObject();
					for(Iterator iter = organismCodeList.iterator();iter.hasNext();){
						String organismCode = (String)iter.next();
						if(m1.containsKey(organismCode)&&!m2.containsKey(organismCode)){
							return -1;
						}
						if(!m1.containsKey(organismCode)&&m2.containsKey(organismCode)){
							return 1;
						}
					}
					return 0;
				}
			}
		);
		//整列させる
		List copy = new ArrayList();
		copy.clear();
		copy.add(basePatternMap);
		for(Iterator ite = pointList.iterator();ite.hasNext();){
			ClusterPoint cp = (ClusterPoint)ite.next();
			Object c = cp.getObject();
			copy.add(c);
		}
		this.setResultPatternList(copy);
	}

	/**
	 * 指定したパターンの、最近隣の近傍までの距離を計算し、そのポイントを返す。
	 * @param pattern
	 * @param pos
	 * @return
	 */
	private int getPoint2(Map pattern,int pos){
		//直前のポジションを取得
		int before = -1;
		// Finds the nearest organism on each side of pos whose value in the pattern is non-null.
		// -1 and the list size mean none was found on that side.
		for(int i=pos-1;i>=0;i--){
			if(pattern.get((String)this.organismCodeList.get(i))!=null){
				before = i;
				break;
			}
		}
		//直後のポジションを取得
		int next = this.organismCodeList.size();
		for(int i=pos+1;i<this.organismCodeList.size();i++){
			if(pattern.get((String)this.organismCodeList.get(i))!=null){
				next = i;
				break;
			}
		}
		//両方のポジションがとれた場合
		int point = 0;
		// Example: pos 2 with before 0 and next 3 gives 4 against 1, so 1. With neither side found
		// the point is 0.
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
