/*
 * Keeps a group of taxonomy filter conditions of three kinds, coded 1 for All, 2 for Any and 3 for
 * None, each holding a set of sp keys, and decides whether given sp and taxUnit collections pass
 * them. setFilterCondition is the main entry point: it strips the given sp from the conditions
 * they must leave, creates or extends the target condition, and drops any condition left with no
 * sp. After each change filterConditionSpMap is rebuilt from the list, and the per-taxonomy isAll,
 * isAny and isNone lookups read that cache rather than the list. The group is saved to and
 * restored from a single project property string through FilterConditionParser.
 */
package cgdp.recog.filter;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxFilterConditionGroup implements ApplicationPropertyAccessable{
	
	private static final String NAME_ALL = "All";
	private static final String NAME_NONE = "None";
	
	/**
	 * Conditions in insertion order; this order decides which All or None condition is found
	 * first, which condition getAnyThreshold reads, and the order of Any conditions in lists and
	 * displays.
	 */
	private List filterConditionList; //TaxFilterConditionのList
	
	/**
	 * Cache from condition code to the union of the sp sets of every condition with that code; for
	 * example All {a,b}, Any {c} and Any {c,d} give 1→{a,b} and 2→{c,d}.
	 */
	private Map filterConditionSpMap;
	
	private TaxFilterConditionGroup(){
		filterConditionList = new ArrayList();
		filterConditionSpMap = new HashMap();
	}
	
	/**
	 * Returns a new, empty group on every call.
	 */
	public static TaxFilterConditionGroup getInstance(){
		TaxFilterConditionGroup filterCondition = new TaxFilterConditionGroup();
		return filterCondition;
	}
	
	/**
	 * 各ConditionのtaxUnitを利用して分類群を表すspをmatchするかを判断する
	 * 有効でないConditionは判断の対象外
	 * @param spList
	 * @param taxUnitList
	 * @return
	 */
	public boolean isMatch(Collection spList, Collection taxUnitList) {
		// Conditions combine with AND: the first active condition that fails returns false, and
		// inactive ones are skipped, so an empty list or one with no active condition yields true.
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(!tfc.isFilterActive()){
				continue;
			}
			if(!tfc.isMatchCondition(spList, taxUnitList)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Calls the full overload with defaults: count bounds 0 and 1, percent bounds 0.0 and 0.5, the
	 * more checks on and the less checks off, count mode off and taxUnit "genome". These values
	 * only take effect when a new Any condition is created.
	 */
	public boolean setFilterCondition(long id, String name, int condition, Map spList){
		boolean countFlag = false;//All or None conditionの時には設定されないはず
		int lessThresholdCount = 0;
		int moreThresholdCount = 1;
		double lessThresholdPercent = 0.00d;
		double moreThresholdPercent = 0.5d;
		boolean lessCount = false;
		boolean moreCount = true;
		boolean lessPercent = false;
		boolean morePercent = true;
		String taxUnit = "genome";
		return setFilterCondition(id, name, condition, spList, lessThresholdCount, moreThresholdCount, 
				lessThresholdPercent, moreThresholdPercent, countFlag,
				lessCount, moreCount, lessPercent, morePercent, taxUnit);
	}
	
	/**
	 * Copies the thresholds, flags and taxUnit of tc into the target; tc itself is not added to
	 * the group.
	 */
	public boolean setFilterCondition(long id, String name, int condition, Map spList, TaxFilterCondition tc){
		return setFilterCondition(id, name, condition, spList, tc.getLessThresholdCount(), tc.getMoreThresholdCount(), 
				tc.getLessThresholdPercent(), tc.getMoreThresholdPercent(), tc.isCountFlag(),
				tc.isLessCount(), tc.isMoreCount(), tc.isLessPercent(), tc.isMorePercent(),
				tc.getTaxUnit());
	}
	
	boolean setFilterCondition(long id, String name, int condition, Map spList, 
			int lessThresholdCount, int moreThresholdCount,
			double lessThresholdPercent, double moreThresholdPercent,
			boolean countFlag,
			boolean lessCount, boolean moreCount,
			boolean lessPercent, boolean morePercent,
			String taxUnit) {
		
		boolean isChanged = false;
		//spListがあるAll, Any, Noneを除去
		if(TaxFilterCondition.isAll(condition)){
			// The non-short-circuit | makes both calls run even when the first already reported a
			// change; with || the sp would not be added once the removal succeeded. Given sp are
			// stripped from the All and None conditions only, then put into the All condition, so
			// after this call they sit in All and not in None.
			isChanged = isChanged | removeAllNoneCondition(spList.keySet());
			isChanged = isChanged | setAllCondition(spList);
		}
		else if(TaxFilterCondition.isNone(condition)){
			// Mirror of the All branch: the given sp leave All and None and go into the None
			// condition.
			isChanged = isChanged | removeAllNoneCondition(spList.keySet());
			isChanged = isChanged | setNoneCondition(spList);
		}
		else if(TaxFilterCondition.isAnyNew(condition, id)){
			// A new Any condition is made with the given thresholds; the sp are not removed
			// elsewhere, so they may also stay in All, None or other Any conditions. Nothing is
			// added when an Any condition already holds exactly this sp set.
			isChanged = isChanged | createAnyCondition(name, spList, 
					lessThresholdCount, moreThresholdCount, lessThresholdPercent, moreThresholdPercent, countFlag,
					lessCount, moreCount, 
					lessPercent, morePercent, 
					taxUnit);
		}
		else if(TaxFilterCondition.isAnyAdd(condition, id)){
			// The sp are first stripped from every condition of every kind, so each ends up only
			// in the condition with this id. If that condition held only these sp, the removal
			// drops it first and the lookup then finds nothing, leaving the sp just removed.
			isChanged = isChanged | removeCondition(spList.keySet());
			isChanged = isChanged | addAnyCondition(id, spList);
		}
		else if(TaxFilterCondition.isExclude(condition)){
			// Exclude only removes the sp from every condition, dropping any condition that
			// becomes empty.
			isChanged = isChanged | removeCondition(spList.keySet());
		}
		if(isChanged){
			updateFilterConditionSpMap();
		}
		return isChanged;
	}
	
	/**
	 * Clears and refills the cache from the list, so it matches the list at the time of the call;
	 * addAll merges the sp of several conditions that share a code.
	 */
	private void updateFilterConditionSpMap() {
		filterConditionSpMap.clear();
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			int condition = tfc.getCondition();
			Set condSet = (Set)filterConditionSpMap.get(new Integer(condition));
			if(condSet == null){
				condSet = new HashSet();
				filterConditionSpMap.put(new Integer(condition), condSet);
			}
			condSet.addAll(tfc.getSpSet());
		}
	}

	/**
	 * filterConditionListのなかのAll conditionを返す
	 * 基本的には一つ
	 * @return
	 */
	public TaxFilterCondition getAllCondition(){
		TaxFilterCondition allCondition = null;
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			// The break keeps the first All condition in list order should more than one exist;
			// null is returned when there is none.
			if(tfc.isAll()){
				allCondition = tfc;
				break;
			}
		}
		return allCondition;
	}
	
	private boolean setAllCondition(Map spList){
		boolean isSet = false;
		TaxFilterCondition allCondition = getAllCondition();
		if(allCondition != null){
			// An existing All condition is extended and addSpList reports whether it changed;
			// otherwise a new condition named "All" with code 1 is appended, which counts as a
			// change.
			isSet = isSet | allCondition.addSpList(spList);
		}
		else{
			allCondition = new TaxFilterCondition(NAME_ALL, 1, spList);
			filterConditionList.add(allCondition);
			isSet = true;
		}
		
		return isSet;
	}
	
	/**
	 * filterConditionListのなかのNone conditionを返す
	 * 基本的には一つ
	 * @return
	 */
	public TaxFilterCondition getNoneCondition(){
		TaxFilterCondition noneCondition = null;
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(tfc.isNone()){
				noneCondition = tfc;
				break;
			}
		}
		return noneCondition;
	}
	
	private boolean setNoneCondition(Map spList){
		boolean isSet = false;
		TaxFilterCondition noneCondition = getNoneCondition();
		if(noneCondition != null){
			isSet = isSet | noneCondition.addSpList(spList);
		}
		else{
			// A missing None condition is created with the name "None" and code 3.
			noneCondition = new TaxFilterCondition(NAME_NONE, 3, spList);
			filterConditionList.add(noneCondition);
			isSet = true;
		}
		
		return isSet;
	}
	
	/**
	 * Returns a fresh list of the Any conditions in list order; changing it does not change the
	 * group.
	 */
	public List getAnyConditionList(){
		List anyConditionList = new ArrayList();
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(tfc.isAny()){
				anyConditionList.add(tfc);
			}
		}
		return anyConditionList;
	}
	
	/**
	 * Matches on id alone without checking the condition's kind; returns null when no id matches.
	 */
	private TaxFilterCondition getAnyCondition(long id){
		TaxFilterCondition anyCondition = null;
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(tfc.getId() == id){
				anyCondition = tfc;
				break;
			}
		}
		return anyCondition;
	}
	
	private boolean addAnyCondition(long id, Map spList){
		boolean isAdded = false;
		
		TaxFilterCondition tfc = getAnyCondition(id);
		if(tfc == null){
			// An unknown id adds nothing and reports no change.
			return false;
		}
		else{
			isAdded = isAdded | tfc.addSpList(spList);
		}
		
		return isAdded;
	}
	
	/**
	 * True when some Any condition already holds exactly the sp in spList, as judged by
	 * equalsSpList; used to avoid creating duplicate Any conditions.
	 */
	private boolean isSameSpListAnyCondition(Collection spList){
		List anyConditionList = getAnyConditionList();
		for(Iterator ite = anyConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition afc = (TaxFilterCondition)ite.next();
			if(afc.equalsSpList(spList)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a unique Any name by appending a counter. Example: name "Filter" with Any conditions
	 * "Filter" and "Filter 1" tries "Filter", then "Filter 1", and returns "Filter 2". Names of
	 * All and None conditions are not checked.
	 */
	private String createFilterConditionName(String name){
		String filterName = name;
		int no = 1;
		
		Set anyFcNameSet = new HashSet();
		List anyFcList = getAnyConditionList();
		for(Iterator ite = anyFcList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			String anyFcName = tfc.getName();
			if(anyFcName.startsWith(name)){
				anyFcNameSet.add(anyFcName);
			}
		}
		while(anyFcNameSet.contains(filterName)){
			filterName = name + " " + no;
			no++;
		}
		
		return filterName;
	}
	
	/**
	 * Supplies the same defaults as the short public setFilterCondition overload.
	 */
	private boolean createAnyCondition(String name, Map spList){
		boolean countFlag = false;//All or None conditionの時には設定されないはず
		int lessThresholdCount = 0;
		int moreThresholdCount = 1;
		double lessThresholdPercent = 0.00d;
		double moreThresholdPercent = 0.5d;
		boolean lessCount = false;
		boolean moreCount = true;
		boolean lessPercent = false;
		boolean morePercent = true;
		String taxUnit = "genome";
		return createAnyCondition(name, spList, lessThresholdCount, moreThresholdCount, 
				lessThresholdPercent, moreThresholdPercent, countFlag,
				lessCount, moreCount, lessPercent, morePercent, taxUnit);
	}
	
	private boolean createAnyCondition(String name, Map spList, 
			int lessThresholdCount, int moreThresholdCount, 
			double lessThresholdPercent, double moreThresholdPercent, boolean countFlag,
			boolean lessCount, boolean moreCount,
			boolean lessPercent, boolean morePercent,
			String taxUnit){
		// Compares key sets only, so the map values play no part in the duplicate check.
		if(isSameSpListAnyCondition(spList.keySet())){
			return false;
		}
		else{
			String filterName = createFilterConditionName(name);
			// Code 2 marks an Any condition; thresholds, flags and taxUnit are set before it is
			// appended to the list.
			TaxFilterCondition tfc = new TaxFilterCondition(filterName, 2, spList);
			tfc.setLessThresholdCount(lessThresholdCount);
			tfc.setMoreThresholdCount(moreThresholdCount);
			tfc.setLessThresholdPercent(lessThresholdPercent);
			tfc.setMoreThresholdPercent(moreThresholdPercent);
			tfc.setCountFlag(countFlag);
			
			tfc.setLessCount(lessCount);
			tfc.setMoreCount(moreCount);
			tfc.setLessPercent(lessPercent);
			tfc.setMorePercent(morePercent);
			
			tfc.setTaxUnit(taxUnit);
			
			filterConditionList.add(tfc);
			return true;
		}
	}
	
	/**
	 * Strips the sp from every condition whatever its kind; the | keeps removeSp running on each
	 * condition after one has already reported a change.
	 */
	private boolean removeCondition(Collection spList) {
		boolean isRemoved = false;
		Set removeConditionSet = new HashSet();
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			isRemoved = isRemoved | tfc.removeSp(spList);
			if(tfc.isEmptySp()){
				// Empty conditions are collected and removed after the loop, since removing from
				// the list while its iterator is in use would throw
				// ConcurrentModificationException.
				removeConditionSet.add(tfc);
			}
		}
		isRemoved = isRemoved | filterConditionList.removeAll(removeConditionSet);
		if(isRemoved){
			updateFilterConditionSpMap();
		}
		return isRemoved;
	}
	
	/**
	 * Like the one-argument removeCondition but limited to conditions whose code equals condition.
	 */
	private boolean removeCondition(int condition, Collection sdpList) {
		boolean isRemoved = false;
		Set removeConditionSet = new HashSet();
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			//ある特定のconditionだけを対象とする
			if(!tfc.equalsCondition(condition)){
				continue;
			}
			isRemoved = isRemoved | tfc.removeSp(sdpList);
			if(tfc.isEmptySp()){
				removeConditionSet.add(tfc);
			}
		}
		isRemoved = isRemoved | filterConditionList.removeAll(removeConditionSet);
		if(isRemoved){
			updateFilterConditionSpMap();
		}
		return isRemoved;
	}
	
	private boolean removeAllNoneCondition(Collection sdpList) {
		boolean isRemoved = false;
		Set removeConditionSet = new HashSet();
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			//anyではない、つまりall or noneの場合を対象にする
			if(tfc.isAny()){
				continue;
			}
			isRemoved = isRemoved | tfc.removeSp(sdpList);
			if(tfc.isEmptySp()){
				removeConditionSet.add(tfc);
			}
		}
		isRemoved = isRemoved | filterConditionList.removeAll(removeConditionSet);
		if(isRemoved){
			updateFilterConditionSpMap();
		}
		return isRemoved;
	}
	
	/**
	 * All conditionに含まれるspをソートしたListで返す
	 * @return
	 */
	public List getSpListForAll(){
		TaxFilterCondition allCondition = getAllCondition();
		return getSpList(allCondition);
	}
	
	/**
	 * None conditionに含まれるspをソートしたListで返す
	 * @return
	 */
	public List getSpListForNone(){
		TaxFilterCondition noneCondition = getNoneCondition();
		return getSpList(noneCondition);
	}

	/**
	 * Returns an empty list for a null condition, otherwise a sorted copy of its sp set; sorting
	 * needs the sp to be mutually comparable.
	 */
	private List getSpList(TaxFilterCondition tc) {
		List spList = null;
		if(tc == null){
			spList = new ArrayList();
		}
		else{
			Set spSet = tc.getSpSet();
			spList = new ArrayList(spSet);
			Collections.sort(spList);
		}
		return spList;
	}

	private void clear() {
		filterConditionList.clear();
		filterConditionSpMap.clear();
	}

	/**
	 * Reads the cached set for code 1, so the answer is only as current as the last rebuild; false
	 * when no All condition exists.
	 */
	public boolean isAll(String taxonomy) {
		Set spSet = (Set)filterConditionSpMap.get(new Integer(1));
		if(spSet == null){
			return false;
		}
		return spSet.contains(taxonomy);
	}

	/**
	 * Same lookup against code 3; the Any lookup below uses code 2.
	 */
	public boolean isNone(String taxonomy) {
		Set spSet = (Set)filterConditionSpMap.get(new Integer(3));
		if(spSet == null){
			return false;
		}
		return spSet.contains(taxonomy);
	}

	public boolean isAny(String taxonomy) {
		Set spSet = (Set)filterConditionSpMap.get(new Integer(2));
		if(spSet == null){
			return false;
		}
		return spSet.contains(taxonomy);
	}
	
	/**
	 * Flags are set before the threshold: the flag step picks whether the more or less check is in
	 * use for count or percent, then the threshold step sets the matching bound. A null list means
	 * every condition in the group, and in both steps only Any conditions are touched.
	 */
	public void setAnyThresholdByMenu(boolean isCount, boolean isMore, double threshold, List taxFclist){
		setMoreLessFlag(isCount, isMore, taxFclist);
		setAnyThreshold(isCount, isMore, threshold, taxFclist);
	}
	
	private void setAnyThreshold(boolean isCount, boolean isMore, double threshold, List anyFcList){
		if(anyFcList == null){
			anyFcList = filterConditionList;
		}
		for(Iterator ite = anyFcList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(tfc.isAny()){
				if(isMore){
					tfc.setMoreThreshold(isCount, threshold);
				}
				else{
					tfc.setLessThreshold(isCount, threshold);
				}
			}
		}
	}
	
	private void setMoreLessFlag(boolean isCount, boolean isMore, List anyFcList){
		if(anyFcList == null){
			anyFcList = filterConditionList;
		}
		for(Iterator ite = anyFcList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(!tfc.isAny()){
				continue;
			}
			if(isCount){
				// Exactly one of less and more stays on for the chosen measure. Example: isCount
				// true and isMore false set lessCount true and moreCount false, leaving the
				// percent flags as they were.
				tfc.setLessCount(!isMore);
				tfc.setMoreCount(isMore);
			}
			else{
				tfc.setLessPercent(!isMore);
				tfc.setMorePercent(isMore);
			}
		}
	}
	
	/**
	 * Reads only the first condition in the list, whatever its kind: 0.5 for an empty group, -1
	 * when that condition is in count mode, otherwise its getMaxThreshold.
	 */
	public double getAnyThreshold(){
		if(filterConditionList.isEmpty()){
			return 0.5d;
		}
		TaxFilterCondition tfc = (TaxFilterCondition)filterConditionList.get(0);
		if(tfc.isCountFlag()){
			return -1;
		}
		else{
			return tfc.getMaxThreshold();
		}
		
	}
	
	public boolean isExistCondition(){
		return !filterConditionList.isEmpty();
	}

	private TaxFilterCondition getFilterCondition(long id){
		TaxFilterCondition filterCondition = null;
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(tfc.equalsId(id)){
				filterCondition = tfc;
				break;
			}
		}
		return filterCondition;
	}
	
	/**
	 * Returns a new list ordered All, then None, then the Any conditions in list order, skipping
	 * kinds that are absent.
	 */
	List getFilterConditionList(){
		List fcList = new ArrayList();
		TaxFilterCondition allCondition = getAllCondition();
		if(allCondition != null){
			fcList.add(allCondition);
		}
		TaxFilterCondition noneCondition = getNoneCondition();
		if(noneCondition != null){
			fcList.add(noneCondition);
		}
		List anyFcList = getAnyConditionList();
		fcList.addAll(anyFcList);
		return fcList;
	}
	
	TaxFilterCondition getFilterCondition(int condition, long filterId){
		TaxFilterCondition filterCondition = null;
		if(TaxFilterCondition.isAll(condition)){
			filterCondition = getAllCondition();
		}
		else if(TaxFilterCondition.isNone(condition)){
			filterCondition = getNoneCondition();
		}
		else if(TaxFilterCondition.isAny(condition)){
			// An Any id that is not found falls back to the condition with the largest id, but
			// only when that one is itself Any; otherwise null. A code that is none of All, None
			// or Any also gives null.
			filterCondition = getAnyCondition(filterId);
			if(filterCondition == null){
				filterCondition = getMaxIdFilterCondition();
				if(filterCondition != null && !filterCondition.isAny()){
					filterCondition = null;
				}
			}
		}
		return filterCondition;
	}
	
	/**
	 * Linear scan for the highest id; on a tie the earlier condition wins because the comparison
	 * is strict, and an empty group gives null.
	 */
	TaxFilterCondition getMaxIdFilterCondition(){
		TaxFilterCondition maxIdFc = null;
		for(Iterator ite = filterConditionList.iterator(); ite.hasNext();){
			TaxFilterCondition tfc = (TaxFilterCondition)ite.next();
			if(maxIdFc == null){
				maxIdFc = tfc;
			}
			else{
				if(maxIdFc.getId() < tfc.getId()){
					maxIdFc = tfc;
				}
			}
		}
		return maxIdFc;
	}

	public boolean removeFilterConditions(Collection filterIdList) {
		boolean isRemoved = false;
		for(Iterator ite = filterIdList.iterator(); ite.hasNext();){
			// Each element must be a Long, or the cast throws ClassCastException.
			long filterId = ((Long)ite.next()).longValue();
			isRemoved = isRemoved | removeFilterCondition(filterId);
		}
		if(isRemoved){
			// The cache is rebuilt once after all removals rather than once per id.
			updateFilterConditionSpMap();
		}
		return isRemoved;
	}
	
	private boolean removeFilterCondition(long filterId) {
		boolean isRemoved = false;
		TaxFilterCondition filterCondition = getFilterCondition(filterId);
		if(filterCondition != null){
			isRemoved = filterConditionList.remove(filterCondition);
		}
		return isRemoved;
	}

	public boolean removeSpFromCondition(long filtrId, Collection spList){
		boolean isRemoved = false;
		TaxFilterCondition filterCondition = getFilterCondition(filtrId);
		if(filterCondition != null){
			isRemoved = filterCondition.removeSp(spList);
			// A condition left without sp is dropped from the group, and the result then comes
			// from the list removal.
			if(filterCondition.isEmptySp()){
				isRemoved = filterConditionList.remove(filterCondition);
			}
			if(isRemoved){
				updateFilterConditionSpMap();
			}
		}
		return isRemoved;
	}
	
	/**
	 * 条件がついているものだけ表示できるようにする。
	 * displayLabel => spのカンマ区切り文字列
	 * @return
	 */
	public Map createDisplayOptionMap(ClusterTbl originalClusterTbl){
		// LinkedHashMap keeps the display order All, None, then each Any condition. Keys are
		// labels from FilterConditionLabel, so if two conditions share a label only the later
		// one's sp string is kept.
		Map displayOptionMap = new LinkedHashMap();
		TaxFilterCondition allCondition = getAllCondition();
		if(allCondition != null){
			String condLabel = FilterConditionLabel.getNodeLabel(allCondition, originalClusterTbl);
			String spListString = StringTool.conbineStrList(allCondition.getSpList(), ",");
			displayOptionMap.put(condLabel, spListString);
		}
		TaxFilterCondition noneCondition = getNoneCondition();
		if(noneCondition != null){
			String condLabel = FilterConditionLabel.getNodeLabel(noneCondition, originalClusterTbl);
			String spListString = StringTool.conbineStrList(noneCondition.getSpList(), ",");
			displayOptionMap.put(condLabel, spListString);
		}
		List anyConditionList = getAnyConditionList();
		if(!anyConditionList.isEmpty()){
			for(Iterator ite = anyConditionList.iterator(); ite.hasNext();){
				TaxFilterCondition anyCondition = (TaxFilterCondition)ite.next();
				String condLabel = FilterConditionLabel.getNodeLabel(anyCondition, originalClusterTbl);
				String spListString = StringTool.conbineStrList(anyCondition.getSpList(), ",");
				displayOptionMap.put(condLabel, spListString);
			}
		}
		return displayOptionMap;
	}

	public String getCategory() {
		return "FilterTaxonomy";
	}

	public List getPropertyList(Project project, String category) {
		// The whole group is written as one string under the key FilterTaxonomyCondition;
		// updateProperty reads the same key back.
		String conditionStr = FilterConditionParser.condition2Str(this);
		List propertyList = new ArrayList();
		propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "FilterTaxonomyCondition", conditionStr));
		return propertyList;
	}

	public int getPropertyType() {
		return 2;
	}

	public void updateProperty(Map propertyValueMap, Project project, String category) {
		String conditionStr = (String)propertyValueMap.get("FilterTaxonomyCondition");
		// A value judged null by StringTool.isNull leaves the group unchanged; otherwise
		// FilterConditionParser fills this group from the string.
		if(StringTool.isNull(conditionStr)){
			return;
		}
		FilterConditionParser.str2Condition(this, conditionStr);
	}


}
