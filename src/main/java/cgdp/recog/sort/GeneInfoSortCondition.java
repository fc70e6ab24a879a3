/*
 * One key of a gene-information sort: an info title plus an order value, which starts at 1. The
 * category checks and indexOfElement all delegate to the title, so the title must be set before
 * they are called. equalsCondition and getHashCode both use just the order and the title, so
 * conditions that match each other also hash alike.
 */
package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;

class GeneInfoSortCondition extends AbstractMultiValueCondition{

	/** 昇順・降順 */
	private int order;

	private AbstractInfoTitle key;

	public GeneInfoSortCondition() {
		super();
		// The default order is 1; SortOrder decides whether 1 means ascending.
		order = 1;
	}

	/**
	 * @return order を戻します。
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @param order order を設定します。
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isAsc(){
		return SortOrder.isAsc(getOrder());
	}
	public boolean isDesc(){
		return SortOrder.isDesc(getOrder());
	}

	/**
	 * @return ソート対象のキーを戻します。
	 */
	public AbstractInfoTitle getInfoTitle() {
		return key;
	}

	/**
	 * @param key ソート対象のキーを設定します。
	 */
	public void setInfoTitle(AbstractInfoTitle key) {
		this.key = key;
	}

	/**
	 * Throws NullPointerException if no title has been set.
	 */
	public boolean equalsInfoTitle(AbstractInfoTitle key){
		return this.getInfoTitle().equals(key);
	}

	/**
	 * キーが遺伝子かどうか
	 * @return
	 */
	public boolean isGene(){
		return this.getInfoTitle().isGene();
	}

	/**
	 * キーがクラスタかどうか
	 * @return
	 */
	public boolean isCluster(){
		return this.getInfoTitle().isCluster();
	}

	/**
	 * キーがセルかどうか
	 * @return
	 */
	public boolean isCell(){
		return this.getInfoTitle().isCell();
	}

	/**
	 * カテゴリーが可変長文字列かどうか
	 * @return
	 */
	public boolean isCharacter(){
		return key.isCharacter();
	}

	/**
	 * カテゴリーが実数かどうか
	 * @return
	 */
	public boolean isNumeric(){
		return key.isNumeric();
	}

	/**
	 * カテゴリーが列挙型かどうか
	 * @return
	 */
	public boolean isEnum(){
		return key.isEnum();
	}

	/**
	 * カテゴリーが階層型かどうか
	 * @return
	 */
	public boolean isHierarchy(){
		return key.isHierarchy();
	}

	/**
	 * キーに指定した値が何番目に位置するかを取得する
	 * @param value
	 * @return
	 */
	public int indexOfElement(Object value){
		return key.indexOfElement(value);
	}

	/**
	 * The other condition's title must be non-null, because equals is called on it.
	 */
	public boolean equalsCondition(GeneInfoSortCondition info){
		if(info==null){
			return false;
		}
		if(info.getOrder()!=this.getOrder()){
			return false;
		}
		if(!info.getInfoTitle().equals(this.getInfoTitle())){
			return false;
		}
		return true;
	}

	/**
	 * Example: order 1 gives 31*1 + 1 = 32, then 32*31 plus the title's hash.
	 */
	public int getHashCode(){
		int hashCode = 1;
		hashCode = 31*hashCode + new Integer(this.getOrder()).hashCode();
		hashCode = 31*hashCode + this.getInfoTitle().hashCode();
		return hashCode;
	}
}
