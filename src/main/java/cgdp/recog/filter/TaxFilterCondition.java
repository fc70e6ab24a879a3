/*
 * Holds one taxonomy filter: species codes mapped to names, a condition kind (ALL, ANY or NONE),
 * and, for ANY, lower and upper bounds kept both as counts and as fractions, with countFlag
 * choosing which pair applies. isMatchCondition tests a species collection against the filter
 * after taking out ignored species. When a tax unit other than "genome" is set and the static
 * taxonomy tree has been supplied, ANY counts matched species that share a parent at that unit
 * only once. Each instance also carries an on/off flag and serves as its own drag-and-drop payload
 * inside one JVM.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * タクソノミーでのフィルタ条件データクラス。
 *
 */
public class TaxFilterCondition implements FilterActivation, Transferable {
	private static final String FLAVOR_NAME = "FilterCondition";
	/**
	 * A JVM-local object flavor, so the transfer hands over this very instance rather than a
	 * serialized copy.
	 */
	private static final DataFlavor FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, FLAVOR_NAME);
	/**
	 * 全てのグループを含む[AND条件]を示す値。
	 */
	public static final int ALL = 1;
	/**
	 * いずれかのグループを含む[OR条件]を示す値。
	 */
	public static final int ANY = 2;
	/**
	 * 全てのグループを含まない[NOT条件]を示す値。
	 */
	public static final int NONE = 3;

	/**
	 * Checked by isExclude; it is not one of the three condition kinds that isMatchCondition
	 * evaluates.
	 */
	public static final int CANCEL = 0;

	/**
	 * Marks a request that names no existing filter; isAnyNew and isAnyAdd split ANY requests on
	 * this value.
	 */
	public static final long DEFAULT_FILTER_ID = -1;
	public static final int DEFAULT_LESS_THRESHOLD_COUNT = 0;
	public static final int DEFAULT_MORE_THRESHOLD_COUNT = 1;
	public static final double DEFAULT_LESS_THRESHOLD_PERCENT = 0.0;
	/**
	 * Since countFlag defaults to false, a new filter runs in fraction mode with only the upper
	 * bound on: with 5 target species, ANY matches when at least ceil(0.5 × 5) = 3 of them are
	 * present.
	 */
	public static final double DEFAULT_MORE_THRESHOLD_PERCENT = 0.5;
	static final boolean DEFAULT_COUNT_FLAG = false;
	static final boolean DEFAULT_LESS_COUNT = false;
	static final boolean DEFAULT_MORE_COUNT = true;
	static final boolean DEFAULT_LESS_PERCENT = false;
	static final boolean DEFAULT_MORE_PERCENT = true;
	/**
	 * isCountUniqueTaxa treats this unit like no unit at all.
	 */
	static final String DEFAULT_TAX_UNIT = "genome";
	
	/**
	 * フィルタID。
	 */
	private long id = DEFAULT_FILTER_ID;
	
	/**
	 * フィルタ名称。
	 */
	private String name;

	/**
	 * フィルタ条件( {@link #ALL}/{@link #ANY}/{@link #NONE}のいずれか)。
	 */
	private int condition;
	
	/**
	 * 生物種マップ。
	 */
	private Map spMap;
	
	//--------------------- between
	private boolean lessCount = DEFAULT_LESS_COUNT;
	private boolean moreCount = DEFAULT_MORE_COUNT;
	private boolean lessPercent = DEFAULT_LESS_PERCENT;
	private boolean morePercent = DEFAULT_MORE_PERCENT;
	//--------------------- threshold
	private int lessThresholdCount = DEFAULT_LESS_THRESHOLD_COUNT;
	private int moreThresholdCount = DEFAULT_MORE_THRESHOLD_COUNT;
	private double lessThresholdPercent = DEFAULT_LESS_THRESHOLD_PERCENT;
	private double moreThresholdPercent = DEFAULT_MORE_THRESHOLD_PERCENT;
	//---------------------
	
	private boolean countFlag = DEFAULT_COUNT_FLAG;

	private boolean active = true;
	
	/**
	 * Null means each species is counted on its own.
	 */
	private String taxUnit = null;
	
	/**
	 * Static, so every filter condition shares the one tree set through setTaxTree.
	 */
	private static TaxonomyTree taxTree = null;
	
	private static long lastId = 0;

	public TaxFilterCondition(String name, int condition, Map spNameMap){
		// Clock-based, but kept unique for conditions made within one millisecond (restored ones).
		id = lastId = Math.max(System.currentTimeMillis(), lastId + 1);
		this.name = name;
		this.condition = condition;
		// Stored as a copy, so addSp and removeSp change only this filter's map, not the caller's.
		this.spMap = new HashMap(spNameMap);
	}
	
	public static TaxFilterCondition createFilterCondition(String name, int condition, Map spNameMap) {
		return new TaxFilterCondition(name, condition, spNameMap);
	}
	
	/**
	 * Count-mode ANY filter; the thresholds are species numbers compared directly with the match
	 * count.
	 */
	public static TaxFilterCondition createAnyCountFilterCondition(String name, Map spNameMap, boolean lessFilter, boolean moreFilter, int lessThreshold, int moreThreshold) {
		TaxFilterCondition filter = new TaxFilterCondition(name, ANY, spNameMap);
		filter.setCountFlag(true);
		filter.setLessCount(lessFilter);
		filter.setMoreCount(moreFilter);
		filter.setLessThresholdCount(lessThreshold);
		filter.setMoreThresholdCount(moreThreshold);
		return filter;
	}

	/**
	 * Fraction-mode ANY filter; the thresholds are scaled by the target species size when
	 * matching, for example 0.5.
	 */
	public static TaxFilterCondition createAnyPercentFilterCondition(String name, Map spNameMap, boolean lessFilter, boolean moreFilter, double lessThreshold, double moreThreshold) {
		TaxFilterCondition filter = new TaxFilterCondition(name, ANY, spNameMap);
		filter.setCountFlag(false);
		filter.setLessPercent(lessFilter);
		filter.setMorePercent(moreFilter);
		filter.setLessThresholdPercent(lessThreshold);
		filter.setMoreThresholdPercent(moreThreshold);
		return filter;
	}

	public static void setTaxTree(TaxonomyTree theTree){
		taxTree = theTree;
	}
	
	public void setTaxUnit(String unit){
		this.taxUnit = unit;
	}
	
	public void unsetTaxUnit(){
		this.taxUnit = null;
	}
	
	public String getTaxUnit(){
		return this.taxUnit;
	}
	
	/**
	 * 生物種リストがフィルタ条件を満たしているかを判定する。
	 * @param spList 生物種リスト。
	 * @param ignoreSet 除外生物種リスト。
	 * @return フィルタ条件を満たしていればtrue、満たしていなければfalseを返す。
	 */
	boolean isMatchCondition(Collection spList, Collection ignoreSet) {
		if( this.isAll()){
			return isMatchAll(spList, ignoreSet);
		} else if( this.isAny() ){
			return isMatchAny(spList, ignoreSet);
		} else if( this.isNone() ){
			return isMatchNone(spList, ignoreSet);
		}
		// A condition value outside ALL, ANY and NONE matches nothing.
		return false;
	}
	
	/**
	 * フィルタで使う全生物種リスト。
	 * @return フィルタで使う全生物種リスト。
	 */
	private Set getTargetSpSet() {
		return getTargetSpSet(null);
	}
	
	/**
	 * フィルタで使う全生物種リスト。
	 * @param ignoreSet 除外生物種リスト。
	 * @return フィルタで使う全生物種リスト。
	 */
	private Set getTargetSpSet(Collection ignoreSet) {
		// Works on a copy of the keys, so removing ignored species never touches spMap.
		Set set = new HashSet(this.spMap.keySet());
		if( ignoreSet != null ){
			set.removeAll(ignoreSet);
		}
		return set;
	}
	
	public int getTargetSpSize() {
		return getTargetSpSize(taxUnit);
	}
	
	public int getTargetSpSize(String unit) {
		return getTargetSpSize(null, unit);
	}
	/**
	 * フィルタで使う生物種数(除外生物種を除いた数)。
	 * @param ignoreSet 除外生物種リスト。
	 * @return フィルタで使う生物種数(除外生物種を除いた数)。
	 */
	private int getTargetSpSize(Collection ignoreSet) {
		return getTargetSpSize(ignoreSet, taxUnit);
	}
	
	/**
	 * 分類階級が指定されていれば、同じ上位分類に属する生物種を1つとして数える。
	 */
	private int getTargetSpSize(Collection ignoreSet, String unit) {
		// Groups species by their parent at the given unit; species with no tree node or no parent
		// at that unit each count as one. Example: targets A, B, C where A and B share one parent
		// and C is not in the tree gives 2.
		if (unit != null) {
			int spCnt = 0;
			HashSet higherSet = new HashSet();
			HashSet spSet = new HashSet();
			Set targetSet = getTargetSpSet(ignoreSet);

			Iterator itr = targetSet.iterator();
			
			while(itr.hasNext()) {
				
				
				String currentSp = (String)itr.next();

				// Unlike isMatchAny, this path uses taxTree without checking isCountUniqueTaxa
				// first.
				TaxonomyTreeNode currentTree = taxTree.getTaxonomyTreeNode(currentSp);
				if (currentTree != null) {
					TaxonomyTreeNode higherTaxa = currentTree.getParentNode(unit);
					
					if (higherTaxa != null) {

						if (!higherSet.contains(higherTaxa)) {
							higherSet.add(higherTaxa);
							spCnt++;
						}
					}else {
						spCnt ++;
					}
				}else {
					spCnt ++;
				}
			}
			
			return spCnt;
		}else {
			return getTargetSpSet(ignoreSet).size();
		}
	}
	
	/**
	 * 条件[同時存在]を満たしているか(すべての生物種を含むか)。
	 * @param spSet 生物種リスト。
	 * @param ignoreSet 除外生物種リスト。
	 * @return 条件[同時存在]を満たしていればtrue、満たしていなければfalseを返す。
	 */
	private boolean isMatchAll(Collection spSet, Collection ignoreSet) {
		// If every target species is ignored the target set is empty and containsAll returns true,
		// so ALL matches.
		return spSet.containsAll(getTargetSpSet(ignoreSet));
	}

	/**
	 * 条件[excluded]を満たしているか(いずれの生物種を含まないか)。
	 * @param spList 生物種リスト。
	 * @param ignoreSet 除外生物種リスト。
	 * @return 条件[excluded]を満たしていればtrue、満たしていなければfalseを返す。
	 */
	private boolean isMatchNone(Collection spList, Collection ignoreSet) {
		Set targetSet = getTargetSpSet(ignoreSet);
		for( Iterator itr = targetSet.iterator(); itr.hasNext(); ){
			// NONE fails at the first target species found in spList; an empty target set always
			// matches.
			if( spList.contains(itr.next()) ){
				return false;
			}
		}
		return true;
		
	}

	private boolean isCountUniqueTaxa() {
		// Grouped counting needs all three: a unit, a unit other than "genome", and a tree.
		return (taxUnit != null && taxUnit.equals(DEFAULT_TAX_UNIT) == false && taxTree != null); 
	}
	
	/**
	 * 条件[いずれか]を満たしているか(いずれかの生物種を含むか)。
	 * @param spList 生物種リスト。
	 * @param ignoreSet 除外生物種リスト。
	 * @return 条件[いずれか]を満たしていればtrue、満たしていなければfalseを返す。
	 */
	private boolean isMatchAny(Collection spList, Collection ignoreSet) {
		Set targetSet = getTargetSpSet(ignoreSet);
		int matchCount = 0;

		HashSet higherSet = new HashSet();

		boolean isUniqueTaxa = isCountUniqueTaxa();
		
		
		for(Iterator itr = targetSet.iterator(); itr.hasNext();){
			
			String currentSp = (String)itr.next();
			
			if( spList.contains(currentSp) ){
				// A matched species whose parent at the unit was already counted is skipped, so
				// each higher taxon adds one; matched species with no tree node or no parent still
				// add one each.
				if (isUniqueTaxa) {
					TaxonomyTreeNode currentTree = taxTree.getTaxonomyTreeNode(currentSp);
					
					if (currentTree != null) {
					
						TaxonomyTreeNode higherTaxa = currentTree.getParentNode(taxUnit);
	
						if (higherTaxa != null) {
	
							if (higherSet.contains(higherTaxa)) {
								continue;
							}
							higherSet.add(higherTaxa);
						}
	
					}
					
				}
				matchCount++;
			}
		}
		

		// With neither bound enabled, ANY never matches.
		boolean result = false;
		if( isLess() && isMore() ){
			// between
			int less = getLessThreshold(ignoreSet);
			int more = getMoreThreshold(ignoreSet);
			// Bounds are inclusive. If more ≤ less they form a band: more 2, less 5 matches counts
			// 2 to 5. Otherwise either side matches: less 1, more 4 matches counts up to 1 or from
			// 4 up.
			if( isAnyConditionConbinedAnd(ignoreSet) ){
				result = ((matchCount <= less) & (matchCount >= more));
			} else {
				result = ((matchCount <= less) | (matchCount >= more));
			}
		} else if( isLess() ){
			result = (matchCount <= getLessThreshold(ignoreSet));
		} else if( isMore() ){
			result = (matchCount >= getMoreThreshold(ignoreSet));
		}
		return result;
	}
	
	/**
	 * 範囲指定で条件が AND 結合されているかを取得する。
	 * @param ignoreSet 除外生物種リスト。
	 * @return AND 結合なら true、OR 結合なら false を返す。
	 */
	boolean isAnyConditionConbinedAnd(Collection ignoreSet){
		int less = getLessThreshold(ignoreSet);
		int more = getMoreThreshold(ignoreSet);
		// In fraction mode both values depend on the target size, so the AND/OR choice can change
		// with the ignore set.
		return (more <= less);
	}
	
	/**
	 * 生物種をフィルタ条件に追加する。
	 * @param sp 追加する生物種コード。
	 * @param name 追加する生物種名。
	 * @return 生物種が追加されたらtrue、すでに含まれていた場合はfalseを返す。
	 */
	private boolean addSp(String sp, String name) {
		if( this.spMap.containsKey(sp)){
			return false;
		}
		this.spMap.put(sp, name);
		return true;
	}

	/**
	 * 生物種リストをフィルタ条件に追加する。
	 * @param spMap 生物種Map<生物種コード, 生物種名>。
	 * @return いずれかの生物種が追加されたらtrue、すべての生物種がすでに含まれていた場合はfalseを返す。
	 */
	boolean addSpList(Map spMap) {
		boolean result = false;
		for( Iterator itr = spMap.keySet().iterator(); itr.hasNext(); ){
			String sp = (String)itr.next();
			// The non-short-circuit | makes addSp run for every entry even after one has already
			// been added.
			result = result | addSp(sp, (String)spMap.get(sp));
		}
		return result;
	}

	/**
	 * 生物種リストをフィルタ条件から削除する。
	 * @param spSet 削除する生物種コードコレクション。
	 * @return いずれかの生物種が削除されたらtrue、すべての生物種がすでに削除されていた場合はfalseを返す。
	 */
	boolean removeSp(Collection spSet){
		boolean result = false;
		for( Iterator itr = spSet.iterator(); itr.hasNext(); ){
			// The non-short-circuit | keeps removing every listed code after the first successful
			// removal.
			result = result | (this.spMap.remove(itr.next()) != null);
		}
		return result;
	}

	/**
	 * このフィルタ条件オブジェクトの生物種が空か。
	 * @return 生物種が一つも存在しなければtrue、ひとつでも存在すればfalseを返す。
	 */
	boolean isEmptySp(){
		return this.spMap.isEmpty();
	}
	
	/**
	 * このフィルタ条件のIDを返す。
	 * @return このフィルタ条件のID。
	 */
	public long getId(){
		return this.id;
	}

	/**
	 * このフィルタ条件の名称を返す。
	 * @return このフィルタ条件の名称。
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * フィルタ条件の名称を設定する。
	 * @param name フィルタ条件の名称。
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * フィルタ条件( {@link #ALL}/{@link #ANY}/{@link #NONE}のいずれか)を返す。
	 * @return フィルタ条件( {@link #ALL}/{@link #ANY}/{@link #NONE}のいずれか)。
	 */
	int getCondition(){
		return this.condition;
	}

	/**
	 * 生物種コードのコレクションを返す。
	 * @return このフィルタ条件オブジェクトに含まれる生物種コードのコレクション。
	 */
	Set getSpSet(){
		return new HashSet(this.spMap.keySet());
	}
	
	/**
	 * 生物種コードのリストを返す。
	 * @return このフィルタ条件オブジェクトに含まれる生物種コードのリスト。
	 */
	List getSpList(){
		List spList = new ArrayList(this.spMap.keySet());
		// Codes come back in natural sort order, unlike the unordered set from getSpSet.
		Collections.sort(spList);
		return spList;
	}
	
	/**
	 * 指定されたコードの生物種名を返す。
	 * @param sp 生物種コード。
	 * @return 生物種名。
	 */
	String getSpName(String sp){
		return (String)this.spMap.get(sp);
	}
	
	/**
	 * このフィルタ条件オブジェクトに含まれる生物種コードの数を返す。
	 * @return このフィルタ条件オブジェクトに含まれる生物種コードの数。
	 */
	int getSpSize(){
		return this.spMap.size();
	}


	/**
	 * Returns the raw upper bound of the current mode, a species count or a fraction.
	 */
	double getMaxThreshold() {
		if( isCountFlag() ){
			return getMoreThresholdCount();
		} else {
			return getMoreThresholdPercent();
		}
	}

	double getLessThresholdPercent() {
		return lessThresholdPercent;
	}
	
	double getMoreThresholdPercent() {
		return moreThresholdPercent;
	}
	
	int getLessThresholdCount() {
		return lessThresholdCount;
	}
		
	int getMoreThresholdCount() {
		return moreThresholdCount;
	}
	
	private int getLessThreshold(Collection ignoreSet){
		if( this.isCountFlag() ){
			return getLessThresholdCount();
		} else {
			// Flooring the lower bound and ceiling the upper keep the integer comparisons exact: 5
			// targets with 0.5 gives less 2 and more 3, matching counts ≤ 2.5 and ≥ 2.5.
			return (int)Math.floor(getLessThresholdPercent() * this.getTargetSpSize(ignoreSet));
		}
	}

	private int getMoreThreshold(Collection ignoreSet){
		if( this.isCountFlag() ){
			return getMoreThresholdCount();
		} else {
			return (int)Math.ceil(getMoreThresholdPercent() * this.getTargetSpSize(ignoreSet));
		}
	}
	
	void setLessThreshold(boolean countFlag, double threshold) {
		// Also switches the mode for the whole filter, so the other bound is then read from the
		// same mode; in count mode the value is truncated, 3.7 becoming 3.
		setCountFlag(countFlag);
		if( countFlag ){
			setLessThresholdCount((int)threshold);
		} else {
			setLessThresholdPercent(threshold);
		}
	}

	void setMoreThreshold(boolean countFlag, double threshold) {
		setCountFlag(countFlag);
		if( countFlag ){
			setMoreThresholdCount((int)threshold);
		} else {
			setMoreThresholdPercent(threshold);
		}
	}
	
	void setLessThresholdPercent(double threshold) {
		lessThresholdPercent = threshold;
	}

	void setLessThresholdCount(int threshold) {
		lessThresholdCount = threshold;
	}
	
	void setMoreThresholdPercent(double threshold) {
		moreThresholdPercent = threshold;
	}
	
	void setMoreThresholdCount(int threshold) {
		moreThresholdCount = threshold;
	}
	
	/**
	 * フィルタ条件が[AND条件]かを取得する。
	 * @return フィルタ条件が[AND条件]ならtrue、違えばfalseを返す。
	 */
	boolean isAll(){
		return isAll(this.condition);
	}
	
	/**
	 * フィルタ条件が[OR条件]かを取得する。
	 * @return フィルタ条件が[OR条件]ならtrue、違えばfalseを返す。
	 */
	boolean isAny(){
		return this.condition == ANY;
	}

	/**
	 * フィルタ条件が[NOT条件]かを取得する。
	 * @return フィルタ条件が[NOT条件]ならtrue、違えばfalseを返す。
	 */
	boolean isNone(){
		return isNone(this.condition);
	}
	
	/**
	 * 指定したIDと、このフィルタ条件のIDが等しいかを取得する。
	 * @param checkId ID。
	 * @return 指定したIDと、このフィルタ条件のIDが等しければtrue、違えばfalseを返す。
	 */
	boolean equalsId(long checkId) {
		return this.id == checkId;
	}

	/**
	 * 指定したフィルタ条件種別と、このフィルタ条件の条件が等しいかを取得する。
	 * @param condition フィルタ条件種別。
	 * @return 指定したフィルタ条件種別と、このフィルタ条件の条件が等しければtrue、違えばfalseを返す。
	 */
	boolean equalsCondition(int condition) {
		return this.condition == condition;
	}

	/**
	 * 指定した生物種リストと、このフィルタ条件の生物種コードのコレクションが等しいかを取得する。
	 * @param spSet 生物種コードコレクション。
	 * @return 指定した生物種リストと、このフィルタ条件の生物種コードのコレクションが等しければtrue、違えばfalseを返す。
	 */
	boolean equalsSpList(Collection spSet){
		Set targetSet = new HashSet(this.spMap.keySet());
		return targetSet.equals(spSet);
	}
	
	/**
	 * 指定した生物種コードが、このフィルタ条件の生物種コードのコレクションに含まれているかを取得する。
	 * @param sp 生物種コード。
	 * @return このフィルタ条件の生物種コードのコレクションに含まれていればtrue、含まれていなければfalseを返す。
	 */
	boolean containsSp(String sp) {
		return this.spMap.containsKey(sp);
	}

	/**
	 * 指定した種別が[AND条件]かを取得する。
	 * @param checkCondition フィルタ条件種別。
	 * @return フィルタ種別が[AND条件]ならtrue、違えばfalseを返す。
	 */
	public static boolean isAll(int checkCondition) {
		return checkCondition == ALL;
	}
	
	/**
	 * 指定した種別が[OR条件]かを取得する。
	 * @param checkCondition フィルタ条件種別。
	 * @return フィルタ種別が[OR条件]ならtrue、違えばfalseを返す。
	 */
	public static boolean isAny(int checkCondition) {
		return checkCondition == ANY;
	}
	
	/**
	 * 指定した種別が[NOT条件]かを取得する。
	 * @param checkCondition フィルタ条件種別。
	 * @return フィルタ種別が[NOT条件]ならtrue、違えばfalseを返す。
	 */
	public static boolean isNone(int checkCondition) {
		return checkCondition == NONE;
	}

	public static boolean isExclude(int condition) {
		return condition == CANCEL;
	}
	
	public static boolean isAnyNew(int condition, long filterId) {
		// ANY with no target filter id; isAnyAdd below is the ANY case that names an existing
		// filter.
		return isAny(condition) && filterId == DEFAULT_FILTER_ID; 
	}
	
	static boolean isAnyAdd(int condition, long filterId) {
		return isAny(condition) && filterId != DEFAULT_FILTER_ID; 
	}

	/**
	 * Count and fraction flags are stored apart, so switching countFlag brings back the other
	 * mode's settings unchanged.
	 */
	private boolean isLess() {
		if( isCountFlag() ){
			return isLessCount();
		} else {
			return isLessPercent();
		}
	}
	
	private boolean isMore() {
		if( isCountFlag() ){
			return this.isMoreCount();
		} else {
			return isMorePercent();
		}
	}
	
	boolean isLessCount() {
		return lessCount;
	}

	void setLessCount(boolean flag) {
		lessCount = flag;
	}

	boolean isMoreCount() {
		return moreCount;
	}
	
	void setMoreCount(boolean flag) {
		moreCount = flag;
	}
	
	boolean isLessPercent() {
		return lessPercent;
	}
	
	void setLessPercent(boolean flag) {
		lessPercent = flag;
	}
	
	boolean isMorePercent() {
		return morePercent;
	}
	
	void setMorePercent(boolean flag) {
		morePercent = flag;
	}
	
	boolean isCountFlag() {
		return countFlag;
	}

	void setCountFlag(boolean flag) {
		countFlag = flag;
	}
	
	

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Returns this same object whatever flavor is asked for.
		return this;
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] out = new DataFlavor[1];
		out[0] = FLAVOR;
		return out;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only the human-presentable name is compared, not the MIME type.
		return flavor.getHumanPresentableName().equals(FLAVOR_NAME);
	}

	public void flipFilterActive() {
		setFilterActive(!isFilterActive());
	}

	public boolean isFilterActive() {
		return this.active;
	}

	public void setFilterActive(boolean flag) {
		this.active = flag;
	}
	
	public boolean isSyncEnable() {
		return false;
	}
}
