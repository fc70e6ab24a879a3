/*
 * Holds the program's filter conditions in one FilterConditionManager and decides whether a row of
 * the cluster table passes them. createInstance must run first, as the static clearCondition and
 * setClusterTbl reach the shared instance directly. The conditions saved for a table are pulled in
 * lazily by restore, once per cluster id, when isMatchFilter or getTaxFilterConditionGroup is
 * called; setClusterTbl resets that record. Apart from setTaxTree, the rest pass calls straight to
 * the manager.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.TaxonomyTree;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The filter conditions of the program: a singleton that hands on to its
 * {@link FilterConditionManager} and adds the row test of the cluster table.
 */
public class FilterFacade {

    /**
     * Null until createInstance; the static methods below then throw NullPointerException.
     */
    private static FilterFacade instance;

    private FilterConditionManager manager;

    /**
     * Kept beside the manager's copy so restore can read the table's cluster id.
     */
    private ClusterTbl clusterTbl;

    /** The saved conditions of the table are read once, when the filter is first used. */
    private String restoredClusterId;

    private FilterFacade(MediatorImpl mediator) {
        manager = new FilterConditionManager(mediator);
    }

    public static void createInstance(MediatorImpl mediator) {
        // Each call builds a new manager, dropping the conditions held by the previous instance.
        instance = new FilterFacade(mediator);
    }

    public static FilterFacade getInstance() {
        return instance;
    }

    /** Starts empty conditions for a newly loaded cluster table. */
    public static void clearCondition() {
        instance.manager.clearCondition();
    }

    public static void setClusterTbl(ClusterTbl clusterTbl) {
        instance.manager.setClusterTbl(clusterTbl);
        instance.clusterTbl = clusterTbl;
        // Clearing the record makes the next isMatchFilter or getTaxFilterConditionGroup read the
        // saved conditions again, even for the same cluster id.
        instance.restoredClusterId = null;
    }

    private void restore() {
        // Nothing is read without a table or an id, or when this id was already read.
        if (clusterTbl == null || clusterTbl.getClusterId() == null
                || clusterTbl.getClusterId().equals(restoredClusterId)) {
            return;
        }
        // The id is recorded before the load, so the load runs at most once per id until
        // setClusterTbl clears it.
        restoredClusterId = clusterTbl.getClusterId();
        ApplicationPropertyFacade.updateDomClustAccessable(restoredClusterId, manager);
    }

    /** The taxonomy tree by which Any conditions count organisms of one taxon once. */
    public void setTaxTree(TaxonomyTree taxTree) {
        // Stored statically on TaxFilterCondition, so it holds for every condition, not only this
        // facade's.
        TaxFilterCondition.setTaxTree(taxTree);
    }

    /**
     * @return the conditions that the intersection and union items switch together
     */
    public List getConditionList() {
        // Delegates to the manager's activation list; the list is not copied here.
        return manager.getFilterActivationList();
    }

    public void saveFilterCondition() {
        // Saves the taxonomy, organism/gene count and set conditions in that order.
        manager.saveTaxFilterCondition();
        manager.saveOrganismGeneFilterCondition();
        manager.saveSetFilterCondition();
    }

    /**
     * Whether a row of the PPM passes every active filter.
     *
     * @param clusters the clusters of the row (one cluster, or the sub-clusters of one cluster id)
     * @param spCdList the shown organisms with genes in the row
     * @param excludeOrganismSet organisms the taxonomy filter leaves out of its counts
     */
    public boolean isMatchFilter(Collection clusters, Collection spCdList, Collection excludeOrganismSet) {
        // Runs first so the tests below see the table's saved conditions.
        restore();
        // Tests stop at the first failure: taxonomy, then counts, sets, taxonomy map and
        // functional category.
        if (!manager.isTaxFilterMatch(spCdList, excludeOrganismSet)) {
            return false;
        }
        if (manager.isEnableGeneCountFilter() || manager.isEnableOrganismCountFilter()) {
            // The count tests need one Cluster: the single cluster itself, or, e.g., three
            // sub-clusters of one id wrapped in a SuperCluster over a copied list; it is built
            // only when a count filter is on.
            Cluster row = clusters.size() == 1 ? (Cluster) clusters.iterator().next()
                    : new SuperCluster(new ArrayList(clusters));
            if (manager.isEnableGeneCountFilter() && !manager.isMatchGeneCount(row)) {
                return false;
            }
            if (manager.isEnableOrganismCountFilter() && !manager.isMatchOrganismCount(row)) {
                return false;
            }
        }
        if (manager.isEnableSetFilter() && !manager.isMatchSetFilter(clusters)) {
            return false;
        }
        if (manager.isEnableTaxMapFilter() && !manager.isMatchTaxMapFilter(clusters)) {
            return false;
        }
        // With the functional category filter off this returns true.
        return !manager.isEnableFuncCatFilter() || manager.isMatchFuncCatFilter(clusters);
    }

    // ------------------------------------------------------------------
    // handed on to the manager

    public TaxFilterConditionGroup getTaxFilterConditionGroup() {
        // One of the two calls, with isMatchFilter, that load the saved conditions first.
        restore();
        return manager.getTaxFilterConditionGroup();
    }

    public TaxFilterCondition getTaxFilterCondition(int type, long id) {
        // Reads the manager without restore, unlike getTaxFilterConditionGroup.
        return manager.getTaxFilterCondition(type, id);
    }

    public List getTaxFilterConditionList() {
        return manager.getTaxFilterConditionList();
    }

    public List getAnyConditionList() {
        return manager.getAnyConditionList();
    }

    public boolean setFilterCondition(Frame parent, Map spCdMap, int type, String filterName, long id) {
        return manager.setFilterCondition(parent, spCdMap, type, filterName, id);
    }

    public boolean setAnyFilterCondition(Map spCdMap, String filterName, double threshold,
            boolean isCountFlag, boolean isMoreFlag) {
        return manager.setAnyFilterCondition(spCdMap, filterName, threshold, isCountFlag, isMoreFlag);
    }

    public void setAnyThreshold(boolean hasLess, boolean hasMore, double threshold, List filterNameList) {
        manager.setAnyThreshold(hasLess, hasMore, threshold, filterNameList);
    }

    public boolean removeFilterConditions(Collection filterNameList) {
        return manager.removeFilterConditions(filterNameList);
    }

    public boolean removeSpFromCondition(long id, Collection spCdList) {
        return manager.removeSpFromCondition(id, spCdList);
    }

    public CountFilterCondition getGeneCountFilterCondition() {
        return manager.getGeneCountFilterCondition();
    }

    public CountFilterCondition getOrganismCountFilterCondition() {
        return manager.getOrganismCountFilterCondition();
    }

    public void setGeneCountFilterCondition(CountFilterCondition condition) {
        manager.setGeneCountFilterCondition(condition);
    }

    public void setOrganismCountFilterCondition(CountFilterCondition condition) {
        manager.setOrganismCountFilterCondition(condition);
    }

    public List getCountFilterConditionList() {
        return manager.getCountFilterConditionList();
    }

    /**
     * Saves only the count conditions, a subset of saveFilterCondition.
     */
    public void saveOrganismGeneFilterCondition() {
        manager.saveOrganismGeneFilterCondition();
    }

    public SetConditionGroup getFilterSetConditionGroup() {
        return manager.getFilterSetConditionGroup();
    }

    public List getSetConditionList(int type) {
        return manager.getSetConditionList(type);
    }

    public boolean isExistGeneSetCondition() {
        return manager.isExistGeneSetCondition();
    }

    public boolean isExistClusterSetCondition() {
        return manager.isExistClusterSetCondition();
    }

    public boolean containsSetCondition(SetCondition setCondition) {
        return manager.containsSetCondition(setCondition);
    }

    public void addSetCondition(Collection setConditionList) {
        manager.addSetCondition(setConditionList);
    }

    public void removeSetCondition(SetCondition setCondition) {
        manager.removeSetCondition(setCondition);
    }

    public void setTaxMapSetCondition(SetCondition setCondition) {
        manager.setTaxMapSetCondition(setCondition);
    }

    public void removeTaxMapSetCondition(SetCondition setCondition) {
        manager.removeTaxMapSetCondition(setCondition);
    }

    public boolean isExistTaxMapSetCondition() {
        return manager.isExistTaxMapSetCondition();
    }

    public SetCondition getTaxMapSetCondition() {
        return manager.getTaxMapSetCondition();
    }

    public void setFuncCatSetCondition(SetCondition setCondition) {
        manager.setFuncCatSetCondition(setCondition);
    }

    public void removeFuncCatSetCondition(SetCondition setCondition) {
        manager.removeFuncCatSetCondition(setCondition);
    }

    public boolean isExistFuncCatSetCondition() {
        return manager.isExistFuncCatSetCondition();
    }

    public SetCondition getFuncCatSetCondition() {
        return manager.getFuncCatSetCondition();
    }

    public Map createPropertyMap() {
        // Passes the manager's map through without copying it here.
        return manager.createPropertyMap();
    }
}
