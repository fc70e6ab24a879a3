package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.option.ClusterMode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sort condition identified by sort type, cluster mode and name; equality and hash use exactly
 * these three.
 */
public class BasicSortCondition implements SortCondition{

	/** ソートタイプ */
	private int sortType;

	/** クラスタ/サブクラスタの指定 */
	private int inoutType;

	/** ソート条件の名前 */
	private String sortName;

	/**
	 * @return sortType を戻します。
	 */
	public int getSortType() {
		return sortType;
	}

	/**
	 * @param sortType sortType を設定します。
	 */
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * @return sortType がパターンかどうか を戻します。
	 */
	public boolean isPattern() {
		return SortType.isPattern(getSortType());
	}

	/**
	 * @return sortType がクラスタかどうか を戻します。
	 */
	public boolean isCluster() {
		return SortType.isCluster(getSortType());
	}

	/**
	 * @return sortType が遺伝子位置順かどうか を戻します。
	 */
	public boolean isGenePosition() {
		return SortType.isGenePosition(getSortType());
	}

	/**
	 * @return sortType が遺伝子情報かどうか を戻します。
	 */
	public boolean isGeneInfo() {
		return SortType.isGeneInfo(getSortType());
	}

	/**
	 * @return sortType がＰｃｃかどうか を戻します。
	 */
	public boolean isPatternCoef() {
		return SortType.isPatternCoef(getSortType());
	}

	/**
	 * @return sortType が距離(クラスタ)かどうか を戻します。
	 */
	public boolean isDistanceCluster() {
		return SortType.isDistanceCluster(getSortType());
	}

	/**
	 * @return sortType が距離(パターン)かどうか を戻します。
	 */
	public boolean isDistancePattern() {
		return SortType.isDistancePattern(getSortType());
	}

	/**
	 * @return クラスタ/サブクラスタの指定 を戻します。
	 */
	public int getInoutType() {
		return inoutType;
	}

	/**
	 * @param inoutType クラスタ/サブクラスタの指定 を設定します。
	 */
	public void setInoutType(int inoutType) {
		this.inoutType = inoutType;
	}

	/**
	 * @param sortName ソート条件の名前 を設定します。
	 */
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	/**
	 * @return ソート条件の名前 を戻します。
	 */
	public String getSortName() {
		return sortName;
	}

	/**
	 * 画面で表示するオプションの名前と値の一覧を返します。
	 * @return 表示するオプションの名前と値の一覧
	 */
	public Map createDisplayOptionMap(){
		// LinkedHashMap keeps the display order Name, then Cluster Mode.
		Map map = new LinkedHashMap();
		map.put("Name",this.getSortName());
		map.put("Cluster Mode",ClusterMode.getClusterModeName(this.getInoutType()));
		return map;
	}

	/**
	 * 文字列表現を返します。
	 * @return 文字列表現
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("type=");
		buf.append(this.getSortType());
		return buf.toString();
	}

	/**
	 * @return ラベルを返します。
	 */
	public String getLabel() {
		return this.getSortName();
	}
	/**
	 * @see cgdp.recog.sort.SortCondition#containsInfo(cgdp.recog.info.AbstractInfoTitle)
	 */
	public boolean containsInfo(AbstractInfoTitle key) {
		// The basic condition refers to no info column, so this is always false.
		return false;
	}

	/**
	 * Requires the same concrete family: any non-BasicSortCondition gives false. The name must be
	 * non-null on this side, or equals throws.
	 */
	public boolean equalsSortCondition(SortCondition s){
		if(s==null){
			return false;
		}
		if(!(s instanceof BasicSortCondition)){
			return false;
		}
		BasicSortCondition b = (BasicSortCondition)s;
		if(this.getSortType()!=b.getSortType()){
			return false;
		}
		if(this.getInoutType()!=b.getInoutType()){
			return false;
		}
		if(!this.getSortName().equals(b.getSortName())){
			return false;
		}
		return true;
	}

	/**
	 * Built from the same three fields as equalsSortCondition, so equal conditions give equal
	 * values; a null name throws here too.
	 */
	public int getHashCode(){
		int hashCode = 1;
		hashCode = 31*hashCode + new Integer(this.getSortType()).hashCode();
		hashCode = 31*hashCode + new Integer(this.getInoutType()).hashCode();
		hashCode = 31*hashCode + this.getSortName().hashCode();
		return hashCode;
	}

}
