/*
 * A sort condition made of an ordered list of GeneInfoSortConditions, an optional organism code,
 * and a ClusterInfoCalcCondition that supplies an organism list. Callers ask the isNeededLoad
 * methods which gene, cell or cluster data must be loaded before sorting with it.
 * equalsSortCondition and getHashCode extend the base name/type/mode check with the organism code,
 * the organism list and the conditions. containsInfo lets a caller test whether a given info title
 * is one of the sort keys.
 */
package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneInfoSortConditionGroup extends BasicSortCondition implements InfoSortCondition{

	/** 遺伝子情報を使ってソートする場合の生物種名 */
	private String organismCode;

	/**　遺伝子情報ソートの条件をリスト構造で持つ */
	private List geneInfoSortConditionList = new ArrayList();

	/** クラスタ情報の計算条件 */
	private ClusterInfoCalcCondition clusterInfoCalcCondition = new ClusterInfoCalcCondition();

	/**
	 * コンストラクタ
	 */
	public GeneInfoSortConditionGroup(){
		super();
		// The sort type is set to 6 at construction; setSortType can still replace it.
		this.setSortType(6);
	}

	/**
	 * @return organismCode を戻します。
	 */
	public String getOrganismCode() {
		return organismCode;
	}

	/**
	 * @param organismCode organismCode を設定します。
	 */
	public void setOrganismCode(String organismCode) {
		this.organismCode = organismCode;
	}

	public void addCondition(GeneInfoSortCondition geneInfoSortCondition){
		this.geneInfoSortConditionList.add(geneInfoSortCondition);
	}

	/**
	 * @return geneInfoSortConditionList を戻します。
	 */
	public List getGeneInfoSortConditionList() {
		// Returns the live list, so changes made through it alter this group.
		return geneInfoSortConditionList;
	}

	/**
	 * 条件の数を戻します。
	 * @return
	 */
	public int getConditionSize(){
		return this.getGeneInfoSortConditionList().size();
	}

	public boolean isExistCondition(){
		return !geneInfoSortConditionList.isEmpty();
	}

	/**
	 * @return ソート対象のキーのリストを戻します。
	 */
	public List getSortKeyList() {
		// Keys come in condition order, and duplicate titles are kept.
		List geneInfoConditionKeyList = new ArrayList();
		for(Iterator ite = geneInfoSortConditionList.iterator();ite.hasNext();){
			GeneInfoSortCondition sc = (GeneInfoSortCondition)ite.next();
			geneInfoConditionKeyList.add(sc.getInfoTitle());
		}
		return geneInfoConditionKeyList;
	}

	/**
	 * クラスタ情報の計算条件から生物種リストを取得する
	 * @return organismCodeList を戻します。
	 */
	private List getOrganismCodeList() {
		return this.getClusterInfoCalcCondition().getOrganismCodeList();
	}

	/**
	 * 遺伝子情報の読み込みが必要かどうか
	 * @return
	 */
	public boolean isNeededLoadGeneInfo(){
		// Gene info is needed only when an organism code is set (per StringTool.isNull) and at
		// least one key is a gene key.
		if(StringTool.isNull(this.getOrganismCode())){
			return false;
		}
		for(Iterator ite = this.getGeneInfoSortConditionList().iterator();ite.hasNext();){
			GeneInfoSortCondition condition = (GeneInfoSortCondition)ite.next();
			if(condition.getInfoTitle().isGene()){
				return true;
			}
		}
		return false;
	}

	/**
	 * 細胞情報の読み込みが必要かどうか
	 * @return
	 */
	public boolean isNeededLoadCellInfo(){
		for(Iterator ite = this.getGeneInfoSortConditionList().iterator();ite.hasNext();){
			GeneInfoSortCondition condition = (GeneInfoSortCondition)ite.next();
			if(condition.getInfoTitle().isCell()){
				return true;
			}
		}
		return false;
	}

	/**
	 * クラスタ情報の読み込みが必要かどうか
	 * @return
	 */
	public boolean isNeededLoadClusterInfo(){
		for(Iterator ite = this.getGeneInfoSortConditionList().iterator();ite.hasNext();){
			GeneInfoSortCondition condition = (GeneInfoSortCondition)ite.next();
			//SCPatternの場合は生物種指定があるかどうかチェックする
			if(condition.getInfoTitle().equalsKey("SCPattern")){
				if(!CollectionUtil.isNull(this.getOrganismCodeList())){
					return true;
				}
			}else if(condition.getInfoTitle().isCluster()){
				return true;
			}
		}
		return false;
	}

	/**
	 * 生物種名のIDの一致性を判定する
	 * @param condition
	 * @return
	 */
	private boolean equalsOrganismCode(GeneInfoSortConditionGroup condition){
		// Two null codes match, and two non-blank equal codes match. A null code against a blank
		// one, or two blank non-null codes, do not match.
		if(this.getOrganismCode()==null&& condition.getOrganismCode()==null){
			return true;
		}
		if(!StringTool.isNull(this.getOrganismCode()) && !StringTool.isNull(condition.getOrganismCode())){
			if(this.getOrganismCode().equals(condition.getOrganismCode())){
				return true;
			}
		}
		return false;
	}

	/**
	 * GeneInfoSortCondition とマッチングする GeneInfoSortCondition が含まれているかどうか。
	 * @param condition
	 * @return
	 */
	private boolean containsCondition(GeneInfoSortCondition condition){
		for(Iterator ite = this.getGeneInfoSortConditionList().iterator();ite.hasNext();){
			GeneInfoSortCondition c = (GeneInfoSortCondition)ite.next();
			if(c.equalsCondition(condition)){
				return true;
			}
		}
		return false;
	}

	/**
	 * GeneInfoConditionのリストの一致性を判定する
	 * @param condition
	 * @return
	 */
	private boolean equalsConditionList(GeneInfoSortConditionGroup condition){
		// Order is ignored. The sizes must match, and each of the other group's conditions must
		// equal some condition here by order and title.
		if(condition.getConditionSize() != this.getConditionSize()){
			return false;
		}
		for(Iterator ite = condition.getGeneInfoSortConditionList().iterator();ite.hasNext();){
			GeneInfoSortCondition c2 = (GeneInfoSortCondition)ite.next();
			if(!this.containsCondition(c2)){
				return false;
			}
		}
		return true;
	}

	/**
	 * オブジェクトの内容が等しい場合に true を返します。
	 * @param s
	 * @return
	 */
	public boolean equalsSortCondition(SortCondition s){
		if(s==null){
			return false;
		}
		if(!(s instanceof GeneInfoSortConditionGroup)){
			return false;
		}
		GeneInfoSortConditionGroup info = (GeneInfoSortConditionGroup)s;
		//共通部分の値をチェック
		if(!super.equalsSortCondition(s)){
			return false;
		}
		//生物種名のIDの一致性を判定する
		if(!this.equalsOrganismCode(info)){
			return false;
		}
		//生物種名のリストの一致性を判定する
		if(!this.getOrganismCodeList().equals(info.getOrganismCodeList())){
			return false;
		}
		//GeneInfoConditionのリストの一致性を判定する
		if(!this.equalsConditionList(info)){
			return false;
		}
		return true;
	}

	/**
	 * A null organism code is skipped. Then the organism list hash is mixed in, followed by each
	 * condition's hash in list order, with the base hash last.
	 */
	public int getHashCode(){
		int hashCode = 1;
		if(this.getOrganismCode()!=null){
			hashCode = 31*hashCode + this.getOrganismCode().hashCode();
		}
		hashCode = 31*hashCode + this.getOrganismCodeList().hashCode();
		for(Iterator ite = this.getGeneInfoSortConditionList().iterator();ite.hasNext();){
			GeneInfoSortCondition c = (GeneInfoSortCondition)ite.next();
			hashCode = 31*hashCode + c.getHashCode();
		}
		hashCode = 31*hashCode + super.getHashCode();
		return hashCode;
	}

	/**
	 * @return clusterInfoCalcCondition を戻します。
	 */
	public ClusterInfoCalcCondition getClusterInfoCalcCondition() {
		return clusterInfoCalcCondition;
	}

	/**
	 * @param clusterInfoCalcCondition clusterInfoCalcCondition を設定します。
	 */
	public void setClusterInfoCalcCondition(
		ClusterInfoCalcCondition clusterInfoCalcCondition) {
		this.clusterInfoCalcCondition = clusterInfoCalcCondition;
	}

	/**
	 * @param key
	 * @return
	 */
	public boolean containsInfo(AbstractInfoTitle key) {
		// Returns true at the first condition whose title equals the key; with no conditions it
		// returns false.
		for(Iterator ite = this.geneInfoSortConditionList.iterator();ite.hasNext();){
			GeneInfoSortCondition condition = (GeneInfoSortCondition)ite.next();
			if(condition.equalsInfoTitle(key)){
				return true;
			}
		}
		return false;
	}

}
