/*
 * Holds the filter state for one cluster table. That state is a taxonomy filter condition group, a
 * gene-count and an organism-count condition, and three set-condition groups: a general one, a
 * tax-map one and a func-cat one. Callers change conditions through these methods and ask the
 * match methods whether a cluster passes. Each change to the taxonomy group is saved at once under
 * the cluster table's id. Count and set conditions are saved only when their own save method is
 * called. setClusterTbl must run first, because saving, createPropertyMap and updateProperty read
 * the id or the set conditions from that table.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.property.PropertyTableCellRenderer;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**カラーフィルタ表示機能を提供するクラス
 */
public class FilterConditionManager implements ApplicationPropertyAccessable {

    private static final ApplicationLogger logger = new ApplicationLogger(FilterConditionManager.class);

    /**
     * Passed to the threshold dialog, and used to register an organism set after a new condition
     * is confirmed.
     */
    private MediatorImpl mediator;

    /**
     * Starts as null and is filled by setClusterTbl. It supplies the id used as the save key, the
     * display map and the set conditions restored by updateProperty.
     */
    private ClusterTbl clusterTbl;

    private TaxFilterConditionGroup taxFilterConditionGroup = TaxFilterConditionGroup.getInstance();
    /**
     * These two fields can be replaced, and even set to null, through their setters. That is why
     * the isExist methods test for null before isFilterActive is read.
     */
    private CountFilterCondition geneCountFilterCondition = new GeneCountFilterCondition();
    private CountFilterCondition organismCountFilterCondition = new OrganismCountFilterCondition();
    /**
     * Holds the gene and cluster set conditions that act as a general filter. It is the only set
     * group exported by getPropertyList and saved by saveSetFilterCondition.
     */
    private SetConditionGroup filterSetConditionGroup = new SetConditionGroup();

    /**
     * The setters for these two groups clear the group before adding. As a result, the group holds
     * at most one condition, which the matching getter returns as element 0.
     */
    private SetConditionGroup taxMapSetConditionGroup = new SetConditionGroup();
    private SetConditionGroup funcCatSetConditionGroup = new SetConditionGroup();

    public FilterConditionManager(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    public TaxFilterConditionGroup getTaxFilterConditionGroup() {
        return taxFilterConditionGroup;
    }

    private void clearFilterConditionGroup() {
        // Replaces the whole group and saves it straight away, so the stored state is also reset.
        taxFilterConditionGroup = TaxFilterConditionGroup.getInstance();
        this.saveTaxFilterCondition();
    }

    /**
     * Each mutator of the taxonomy group goes through a helper like this one, so the group is
     * saved right after every change, whatever the change returned.
     */
    private boolean setFilterConditionSub(long id, String filterName, int type, Map spCdMap) {
        boolean result = this.taxFilterConditionGroup.setFilterCondition(id, filterName, type, spCdMap);
        saveTaxFilterCondition();
        return result;
    }

    private boolean setFilterConditionSub(long id, String filterName, int type,
            Map spCdMap, TaxFilterCondition newCondition) {
        boolean result = this.taxFilterConditionGroup.setFilterCondition(id, filterName, type, spCdMap, newCondition);
        saveTaxFilterCondition();
        return result;
    }

    public boolean isAll(String sp_cd) {
        return this.taxFilterConditionGroup.isAll(sp_cd);
    }

    public boolean isNone(String sp_cd) {
        return this.taxFilterConditionGroup.isNone(sp_cd);
    }

    public boolean isAny(String sp_cd) {
        return this.taxFilterConditionGroup.isAny(sp_cd);
    }

    public void setAnyThreshold(boolean hasLess, boolean hasMore,
            double threshold, List filterNameList) {
        this.taxFilterConditionGroup.setAnyThresholdByMenu(hasLess, hasMore,
                threshold, filterNameList);
        this.saveTaxFilterCondition();
    }

    public boolean removeFilterConditions(Collection filterNameList) {
        boolean result = this.taxFilterConditionGroup.removeFilterConditions(filterNameList);
        this.saveTaxFilterCondition();
        return result;
    }

    public boolean removeSpFromCondition(long id, Collection spCdList) {
        boolean result = this.taxFilterConditionGroup.removeSpFromCondition(id, spCdList);
        this.saveTaxFilterCondition();
        return result;
    }

    public void saveTaxFilterCondition() {
        // Without a cluster id there is no key, so nothing is saved. A failed write is only logged
        // as a warning and is not passed on to the caller.
        if (StringTool.isNull(this.getDomClustId())) {
            return;
        }
        try {
            ApplicationPropertyFacade.saveProperty(this.getDomClustId(), this.taxFilterConditionGroup);
        } catch (IOException ex) {
            logger.warn("Fail to save taxonomy filter condition.",ex);
        }
    }

    public boolean isTaxFilterMatch(Collection spCdList, Collection spCountList) {
        return this.taxFilterConditionGroup.isMatch(spCdList, spCountList);
    }

    public boolean setFilterCondition(Frame parent, Map spCdMap, int type,
            String filterName, long id) {
        boolean success = false;
        // The dialog path runs only when TaxFilterCondition.isAnyNew accepts the type and id. Any
        // other case stores the condition directly with the given name.
        if (TaxFilterCondition.isAnyNew(type, id)) {
            FilterThresholdDialog dialog = new FilterThresholdDialog(parent, this.mediator, true);
            // The name is set on the condition before the dialog opens, and read back from it
            // after the dialog closes. The stored name is therefore whatever the dialog left in
            // the condition.
            TaxFilterCondition condition = TaxFilterCondition.createFilterCondition(filterName, type, spCdMap);
            condition.setName(filterName);
            dialog.setFilterCondition(condition);
            dialog.setUpdateMainFlag(false);
            dialog.setVisible(true);
            // When the dialog is cancelled, the method returns false and stores and saves nothing.
            if (dialog.isCanceled()) {
                return success;
            }
            success = setFilterConditionSub(id, condition.getName(), type, spCdMap, condition);

            // The organism set is created only after the condition has been stored, using the keys
            // of spCdMap as its members.
            if (dialog.isRegisterOrganismSet()) {
                this.mediator.createOrganismSet(spCdMap.keySet(), condition.getName(), 1);
            }
            dialog.dispose();
        } else {
            success = setFilterConditionSub(id, filterName, type, spCdMap);
        }
        return success;
    }

    /** ANYフィルタ条件を追加します。。
     */
    public boolean setAnyFilterCondition(Map spCdMap, String filterName,
            double threshold, boolean isCountFlag,
            boolean isMoreFlag) {
        boolean success = false;
        int lessCount = 0;
        // The branch picks either a count or a percent condition. The side whose flag is false
        // gets a fixed value. For example, count with isMoreFlag true and threshold 5.7 gives
        // hasLess false, hasMore true, less 0 and more 5. Percent with isMoreFlag false and
        // threshold 0.2 gives hasLess true, less 0.2 and more 0.5.
        if (isCountFlag) {
            success = setAnyCountFilterCondition(
                    spCdMap, filterName,
                    !isMoreFlag, isMoreFlag,
                    isMoreFlag ? 0 : (int) threshold, isMoreFlag ? (int) threshold : 1);
        } else {
            success = setAnyPercentFilterCondition(
                    spCdMap, filterName,
                    !isMoreFlag, isMoreFlag,
                    isMoreFlag ? 0.0 : threshold, isMoreFlag ? threshold : 0.5);
        }
        return success;
    }

    /** Count指定のANYフィルタ条件を追加します。
     */
    private boolean setAnyCountFilterCondition(Map spCdMap, String filterName,
            boolean hasLessThreshold, boolean hasMoreThreshold,
            int countLessThreshold, int countMoreThreshold) {
        TaxFilterCondition condition = TaxFilterCondition.createAnyCountFilterCondition(filterName, spCdMap,
                hasLessThreshold, hasMoreThreshold, countLessThreshold, countMoreThreshold);
        // The condition is always stored with id -1 and type 2. Like the percent variant below, it
        // is saved at once through setFilterConditionSub.
        return setFilterConditionSub(-1, condition.getName(), 2, spCdMap, condition);
    }

    /** Percent指定のANYフィルタ条件を追加します。
     */
    private boolean setAnyPercentFilterCondition(Map spCdMap, String filterName,
            boolean hasLessThreshold, boolean hasMoreThreshold,
            double percentLessThreshold, double percentMoreThreshold) {
        TaxFilterCondition condition = TaxFilterCondition.createAnyPercentFilterCondition(filterName, spCdMap,
                hasLessThreshold, hasMoreThreshold, percentLessThreshold, percentMoreThreshold);
        return setFilterConditionSub(-1, condition.getName(), 2, spCdMap, condition);
    }

    public List getAnyConditionList() {
        return this.taxFilterConditionGroup.getAnyConditionList();
    }

    public List getTaxFilterConditionList() {
        return this.taxFilterConditionGroup.getFilterConditionList();
    }

    public TaxFilterCondition getTaxFilterCondition(int type, long id) {
        return this.taxFilterConditionGroup.getFilterCondition(type, id);
    }

    public void setGeneCountFilterCondition(CountFilterCondition geneCountFilterCondition) {
        this.geneCountFilterCondition = geneCountFilterCondition;
    }

    public void setOrganismCountFilterCondition(CountFilterCondition organismCountFilterCondition) {
        this.organismCountFilterCondition = organismCountFilterCondition;
    }

    /** 遺伝子数フィルタの有無を返します。
     */
    public boolean isExistGeneCountFilter() {
        return this.geneCountFilterCondition != null;
    }

    /** 遺伝子数フィルタが有効化の有無を返す。
     */
    public boolean isEnableGeneCountFilter() {
        // A missing condition counts as disabled, so callers need no null check of their own here.
        return isExistGeneCountFilter() && this.geneCountFilterCondition.isFilterActive();
    }

    /** 生物種数フィルタの有無を返します。
     */
    public boolean isExistOrganismCountFilter() {
        return this.organismCountFilterCondition != null;
    }

    /** 生物種数フィルタが有効化の有無を返す。
     */
    public boolean isEnableOrganismCountFilter() {
        return isExistOrganismCountFilter() && this.organismCountFilterCondition.isFilterActive();
    }

    public void saveOrganismGeneFilterCondition() {
        if (StringTool.isNull(this.getDomClustId())) {
            return;
        }
        try {
            // Both count conditions are written together in one save call under the cluster id.
            List<ApplicationPropertyAccessable> accessableList = new ArrayList<ApplicationPropertyAccessable>();
            accessableList.add(this.geneCountFilterCondition);
            accessableList.add(this.organismCountFilterCondition);
            ApplicationPropertyFacade.saveProperty(this.getDomClustId(), accessableList);
        } catch (IOException ex) {
            logger.warn("Fail to save taxonomy filter condition.",ex);
        }

    }

    /** 生物種数・遺伝子数フィルタの一覧を返します。
     */
    public List getCountFilterConditionList() {
        // The list always has two entries, organism first and then gene. Either entry may be null
        // if its setter was given null.
        List list = new ArrayList();
        list.add(this.getOrganismCountFilterCondition());
        list.add(this.getGeneCountFilterCondition());
        return list;

    }

    /** 一覧からGeneCountFilterに一致するものだけを抜き取る。 
     */
    public List getMatchGeneCountCluster(List clusterList) {
        return geneCountFilterCondition.getMatchCountCluster(clusterList);
    }

    /** 一覧からOrganismCountFilterに一致するものだけを抜き取る。 
     */
    public List getMatchOrganismCountCluster(List clusterList) {
        return organismCountFilterCondition.getMatchCountCluster(clusterList);
    }

    public boolean isMatchGeneCount(Cluster cluster) {
        return geneCountFilterCondition.isMatchCount(cluster);
    }

    public boolean isMatchOrganismCount(Cluster cluster) {
        return organismCountFilterCondition.isMatchCount(cluster);
    }

    /** Gene/ClusterSetによるフィルタに登録する。
     */
    public void addSetCondition(SetCondition setCondition) {
        this.filterSetConditionGroup.addSetCondition(setCondition);
    }

    /** Gene/ClusterSetによるフィルタに登録する。
     */
    public void addSetCondition(Collection setConditionList) {
        for (Iterator ite = setConditionList.iterator(); ite.hasNext();) {
            SetCondition setCondition = (SetCondition) ite.next();
            this.addSetCondition(setCondition);
            // Unlike the single-condition overload, this version also marks each condition active
            // after adding it. Every element must be a SetCondition, or the cast throws a
            // ClassCastException.
            setCondition.setFilterActive(true);
        }
    }

    public void removeSetCondition(SetCondition setCondition) {
        this.filterSetConditionGroup.removeSetCondition(setCondition);
    }

    public void clearSetCondition() {
        this.filterSetConditionGroup.clearSetCondition();
    }

    public List getSetConditionList() {
        return this.filterSetConditionGroup.getSetConditionList();
    }

    public List getSetConditionList(int type) {
        return this.filterSetConditionGroup.getSetConditionList(type);
    }

    public SetConditionGroup getSetConditionGroup() {
        return this.filterSetConditionGroup;
    }

    public boolean isExistGeneSetCondition() {
        return this.filterSetConditionGroup.isExistGeneSetCondition();
    }

    public boolean isExistClusterSetCondition() {
        return this.filterSetConditionGroup.isExistClusterSetCondition();
    }

    public boolean isEnableSetColor() {
        return this.filterSetConditionGroup.isEnableColor();
    }

    public boolean isEnableSetFilter() {
        return this.filterSetConditionGroup.isEnableFilter();
    }

    public boolean isMatchSetFilter(Cluster cluster) {
        return this.filterSetConditionGroup.isMatchFilter(cluster);
    }

    public boolean isMatchSetFilter(Collection cluster) {
        return this.filterSetConditionGroup.isMatchFilter(cluster);
    }

    public void saveSetFilterCondition() {
        if (StringTool.isNull(this.getDomClustId())) {
            return;
        }
        try {
            // Set conditions are saved together with the color drawable manager from ColorFacade,
            // in one call.
            List<ApplicationPropertyAccessable> accessableList = new ArrayList<ApplicationPropertyAccessable>();
            accessableList.add(this.filterSetConditionGroup);
            accessableList.add(ColorFacade.getInstance().getColorDrawableManager());
            ApplicationPropertyFacade.saveProperty(this.getDomClustId(), accessableList);
        } catch (IOException ex) {
            logger.warn("Fail to save taxonomy filter condition.",ex);
        }
    }

    public boolean containsSetCondition(SetCondition setCondition) {
        // Only conditions of the same set type are compared, using equalsSetCondition rather than
        // equals.
        List setConditionList = this.filterSetConditionGroup.getSetConditionList(setCondition.getSetType());
        for (Iterator ite = setConditionList.iterator(); ite.hasNext();) {
            SetCondition childCondition = (SetCondition) ite.next();
            if (childCondition.equalsSetCondition(setCondition)) {
                return true;
            }
        }
        return false;
    }

    public void setTaxMapSetCondition(SetCondition setCondition){
        // Clearing first keeps at most one tax-map condition. The new condition is then marked
        // active.
        this.clearTaxMapSetCondition();
        this.getTaxMapSetConditionGroup().addSetCondition(setCondition);
        setCondition.setFilterActive(true);
    }

    public void removeTaxMapSetCondition(SetCondition setCondition){
        this.getTaxMapSetConditionGroup().removeSetCondition(setCondition);
    }

    public void clearTaxMapSetCondition(){
        this.getTaxMapSetConditionGroup().clearSetCondition();
    }

    public SetConditionGroup getTaxMapSetConditionGroup(){
        return this.taxMapSetConditionGroup;
    }

    public boolean isEnableTaxMapFilter(){
        return this.getTaxMapSetConditionGroup().isEnableFilter();
    }

    public boolean isMatchTaxMapFilter(Cluster cluster){
        return this.getTaxMapSetConditionGroup().isMatchFilter(cluster);
    }

    public boolean isMatchTaxMapFilter(Collection clusterList){
        return this.getTaxMapSetConditionGroup().isMatchFilter(clusterList);
    }

    public boolean isExistTaxMapSetCondition(){
        return this.getTaxMapSetConditionGroup().isExistSetCondition();
    }

    public SetCondition getTaxMapSetCondition(){
        List setConditionList = this.getTaxMapSetConditionGroup().getSetConditionList();

        // Returns null when CollectionUtil.isNull reports the list as absent. Otherwise it returns
        // the single condition kept by setTaxMapSetCondition.
        if(CollectionUtil.isNull(setConditionList)){
            return null;
        }

        return (SetCondition)setConditionList.get(0);
    }

    public void setFuncCatSetCondition(SetCondition setCondition){
        // Clearing first keeps at most one func-cat condition, which is then marked active.
        this.clearFuncCatSetCondition();
        this.getFuncCatSetConditionGroup().addSetCondition(setCondition);
        setCondition.setFilterActive(true);
    }

    public void removeFuncCatSetCondition(SetCondition setCondition){
        this.getFuncCatSetConditionGroup().removeSetCondition(setCondition);
    }

    public void clearFuncCatSetCondition(){
        this.getFuncCatSetConditionGroup().clearSetCondition();
    }

    public SetConditionGroup getFuncCatSetConditionGroup(){
        return this.funcCatSetConditionGroup;
    }

    public boolean isEnableFuncCatFilter(){
        return this.getFuncCatSetConditionGroup().isEnableFilter();
    }

    public boolean isMatchFuncCatFilter(Cluster cluster){
        return this.getFuncCatSetConditionGroup().isMatchFilter(cluster);
    }

    public boolean isMatchFuncCatFilter(Collection clusterList){
        return this.getFuncCatSetConditionGroup().isMatchFilter(clusterList);
    }

    public boolean isExistFuncCatSetCondition(){
        return this.getFuncCatSetConditionGroup().isExistSetCondition();
    }

    public SetCondition getFuncCatSetCondition(){
        List setConditionList = this.getFuncCatSetConditionGroup().getSetConditionList();
        // Returns null when CollectionUtil.isNull reports the list as absent. Otherwise it returns
        // the first, and normally the only, condition.
        if(CollectionUtil.isNull(setConditionList)){
            return null;
        }
        return (SetCondition)setConditionList.get(0);
    }

    /** 表示用のフィルタ条件のプロパティを作成します。
     */
    public Map createPropertyMap() {
        Map propertyMap = new HashMap();
        // The "Filter" title row, with an empty value, is added only when at least one of the rows
        // below will appear. The map is a HashMap, so it keeps no order of its own.
        if (this.taxFilterConditionGroup.isExistCondition() || this.isEnableOrganismCountFilter() || this.isEnableGeneCountFilter()) {
            propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Filter"), "");
        }
        if (this.taxFilterConditionGroup.isExistCondition()) {
            // The taxonomy rows need clusterTbl, so setClusterTbl must have been called before
            // this method.
            propertyMap.putAll(this.taxFilterConditionGroup.createDisplayOptionMap(this.clusterTbl));
        }
        if (this.isEnableOrganismCountFilter()) {
            CountFilterCondition condition = this.getOrganismCountFilterCondition();
            propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Organism Count Filter"), condition.getConditionString());
        }
        if (this.isEnableGeneCountFilter()) {
            CountFilterCondition condition = this.getGeneCountFilterCondition();
            propertyMap.put(PropertyTableCellRenderer.addTitlePrefix("Gene Count Filter"), condition.getConditionString());
        }
        return propertyMap;
    }

    /**
     * @return geneCountFilterCondition
     */
    public CountFilterCondition getGeneCountFilterCondition() {
        return geneCountFilterCondition;
    }

    /**
     * @return organismCountFilterCondition
     */
    public CountFilterCondition getOrganismCountFilterCondition() {
        return organismCountFilterCondition;
    }

    public SetConditionGroup getFilterSetConditionGroup() {
        return filterSetConditionGroup;
    }

    public void clearCondition() {
        // Replaces the taxonomy, count, general set and tax-map state with fresh instances and
        // saves nothing. funcCatSetConditionGroup keeps its current contents.
        this.taxFilterConditionGroup = TaxFilterConditionGroup.getInstance();
        this.geneCountFilterCondition = new GeneCountFilterCondition();
        this.organismCountFilterCondition = new OrganismCountFilterCondition();
        this.filterSetConditionGroup = new SetConditionGroup();
        this.taxMapSetConditionGroup = new SetConditionGroup();
    }

    public List getFilterActivationList() {
        // The order is: taxonomy conditions, then the gene count condition, then the organism
        // count condition, then the set group. The set group is added only if a gene or cluster
        // set condition exists.
        List list = new ArrayList();
        list.addAll(this.getTaxFilterConditionGroup().getFilterConditionList());
        if (this.isExistGeneCountFilter()) {
            list.add(this.getGeneCountFilterCondition());
        }
        if (this.isExistOrganismCountFilter()) {
            list.add(this.getOrganismCountFilterCondition());
        }
        if (this.isExistGeneSetCondition() || this.isExistClusterSetCondition()) {
            list.add(this.getSetConditionGroup());
        }
        return list;
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    private String getDomClustId() {
        // Throws a NullPointerException if setClusterTbl has not been called, so every save method
        // depends on that call having happened.
        return this.clusterTbl.getClusterId();
    }

    public String getCategory() {
        return null;
    }

    public List getPropertyList(Project project, String category) {
        List accessableList = new ArrayList();
        // Gathers the properties of the taxonomy group and both count conditions. It then adds two
        // name lists under "ColorFilterSet", for set types 1 and 2. Each list's value is null when
        // that type has no conditions.
        accessableList.addAll(this.taxFilterConditionGroup.getPropertyList(project, category));
        accessableList.addAll(this.geneCountFilterCondition.getPropertyList(project, category));
        accessableList.addAll(this.organismCountFilterCondition.getPropertyList(project, category));
        accessableList.add(ApplicationProperty.createProjectProperty("ColorFilterSet", "ColorFilterSetGeneFilterNameList", this.createSetCondition2Str(1)));
        accessableList.add(ApplicationProperty.createProjectProperty("ColorFilterSet", "ColorFilterSetClusterFilterNameList", this.createSetCondition2Str(2)));
        return accessableList;
    }

    private String createSetCondition2Str(int setType) {
        List conditionNameList = new ArrayList();
        List conditionList = this.getSetConditionList(setType);
        if (CollectionUtil.isNull(conditionList)) {
            // The null return becomes the property value. updateProperty reads such a key back by
            // splitting it on ",".
            return null;
        }
        for (Iterator ite = conditionList.iterator(); ite.hasNext();) {
            SetCondition condition = (SetCondition) ite.next();
            conditionNameList.add(condition.getName());
        }
        // The names are joined with "," as the separator, which is the same separator
        // updateProperty splits on.
        return StringTool.conbineStrList(conditionNameList, ",");
    }

    public int getPropertyType() {
        return 2;
    }

    public void updateProperty(final Map valueMap, Project project, String category) {
        // Each child restores its own keys from the same map. Set conditions are then restored by
        // name afterwards.
        this.taxFilterConditionGroup.updateProperty(valueMap, project, category);
        this.geneCountFilterCondition.updateProperty(valueMap, project, category);
        this.organismCountFilterCondition.updateProperty(valueMap, project, category);
        if (valueMap.containsKey("ColorFilterSetGeneFilterNameList")) {
            // The names are matched against the set conditions already held by clusterTbl. For
            // example, a value "A,B" with table conditions A and C adds only A. Existing
            // conditions are not cleared first, and the single-condition add does not mark the
            // condition active.
            Set filterNameSet = new HashSet();
            String filterListString = (String) valueMap.get("ColorFilterSetGeneFilterNameList");
            filterNameSet.addAll(new ArrayList(StringTool.splitString(filterListString, ",")));
            for (Iterator ite = this.clusterTbl.getSetConditionList(1).iterator(); ite.hasNext();) {
                SetCondition setCondition = (SetCondition) ite.next();
                if (filterNameSet.contains(setCondition.getName())) {
                    this.addSetCondition(setCondition);
                }
            }
        }
        if (valueMap.containsKey("ColorFilterSetClusterFilterNameList")) {
            Set filterNameSet = new HashSet();
            String filterListString = (String) valueMap.get("ColorFilterSetClusterFilterNameList");
            filterNameSet.addAll(new ArrayList(StringTool.splitString(filterListString, ",")));
            // Same matching as above, applied to the cluster set conditions of type 2.
            for (Iterator ite = this.clusterTbl.getSetConditionList(2).iterator(); ite.hasNext();) {
                SetCondition setCondition = (SetCondition) ite.next();
                if (filterNameSet.contains(setCondition.getName())) {
                    this.addSetCondition(setCondition);
                }
            }
        }
    }
}
