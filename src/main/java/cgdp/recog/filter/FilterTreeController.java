/*
 * Builds the Swing tree of filter conditions for a cluster table, its right-click menus and its
 * double-click action. createTree adds one title node per filter category under a given root,
 * reading conditions from the FilterFacade singleton and from the cluster table set through
 * setClusterTbl. Until that table is set, nothing is built, selected or offered in menus. The
 * updateSelection methods search the finished tree breadth-first for condition nodes and select
 * them or their species children. createPopupMenu inspects the first selected path with a series
 * of isShow predicates on its depth and node types, and each matching create method appends items
 * that act through the shared mediator and action listener.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.funccat.FuncCatFilterDeleteItem;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.ptree.bean.filter.FilterNameEditItem;
import cgdp.recog.search.KeywordSearchItem;
import cgdp.recog.search.KeywordSearchResultItem;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.ElementSetGroupFilterTreeNode;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetFilterMenu;
import cgdp.recog.set.SetType;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.taxonomy.map.TaxMapFilterDeleteItem;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 絞込み条件のツリーを構築・操作する
 */
public class FilterTreeController extends AbstractTreeController{
	
	
	/**
	 * Passed to every menu item this controller creates and to the activation request on
	 * double-click; set once in the constructor.
	 */
	private MediatorImpl mediator;
	/**
	 * Source of search results and organism selection. It stays null until setClusterTbl is
	 * called, and while it is null createTree, setSelectSpCodeTreeNode and each menu builder
	 * return without doing anything.
	 */
	private ClusterTbl clusterTbl;
	
	public FilterTreeController(MediatorImpl mediator) {
		this.mediator = mediator;
	}

	/**
	 * Appends the category title nodes to rootNode in a fixed order: taxonomy, count, keyword
	 * search, gene set, cluster set, function category, taxonomy mapping. Taxonomy and count
	 * titles are always added; the others are skipped when they have nothing to show. The popup
	 * predicates later look for these titles at path index 2 and for a filter-type title at index
	 * 1, so rootNode is expected to be that index 1 node.
	 */
	public void createTree(DefaultMutableTreeNode rootNode) {		
		// Returning here also covers createSearchFilterTree, which calls clusterTbl without
		// checking it.
		if(clusterTbl == null){
			return;
		}
		
		TaxFilterConditionGroup taxFilterConditionGroup = FilterFacade.getInstance().getTaxFilterConditionGroup();
		createTaxonomyFilterTree(rootNode, taxFilterConditionGroup);
		createCountFilterTree(rootNode);
		createSearchFilterTree(rootNode);
		// One builder serves both set categories. The title type number, 14 or 15, decides which
		// facade existence check applies and which set type is listed.
		createGeneSetFilterTree(rootNode,"Gene Set Filter",14);
		createGeneSetFilterTree(rootNode,"Cluster Set Filter",15);
		createFuncCatFilterTree(rootNode); //Function Category Filter
		createTaxMapFilterTree(rootNode); //TaxonomyMapping Filter
	}

	/**
	 * Adds the "Taxonomy Filter" title, then one subtree per condition. The All condition comes
	 * first and the None condition second, each only when present. Every Any condition follows in
	 * list order.
	 */
	protected void createTaxonomyFilterTree(
			DefaultMutableTreeNode rootNode,
			TaxFilterConditionGroup taxFilterConditionGroup) 
	{
		ControlTitleNode taxonomyFilterTreeNode = 
			ControlTree.createControlTitleNode("Taxonomy Filter",11);
		rootNode.add(taxonomyFilterTreeNode);		
		
		TaxFilterCondition allCondition = taxFilterConditionGroup.getAllCondition();
		if(allCondition != null){
			taxonomyFilterTreeNode.add(createFilterTreeStructure(allCondition,clusterTbl));	
		}
		TaxFilterCondition noneCondition = taxFilterConditionGroup.getNoneCondition();
		if(noneCondition != null){
			taxonomyFilterTreeNode.add(createFilterTreeStructure(noneCondition,clusterTbl));	
		}
		for(ListIterator iter = taxFilterConditionGroup.getAnyConditionList().listIterator(); iter.hasNext(); ){
			TaxFilterCondition taxFilterCondition = (TaxFilterCondition)iter.next();
			taxonomyFilterTreeNode.add(createFilterTreeStructure(taxFilterCondition,clusterTbl));	
		}
	}


	/**
	 * Builds a condition node with one SpCodeTreeNode child per species code. Codes are sorted by
	 * their natural order, so display order does not depend on set iteration; codes {"c","a"} give
	 * children a then c. setSelectSpCodeTreeNode relies on every child here being an
	 * SpCodeTreeNode.
	 */
	private static TaxFilterConditionTreeNode createFilterTreeStructure(TaxFilterCondition taxFilterCondition, ClusterTbl clusterTbl) {
		List spCodeList = new ArrayList(taxFilterCondition.getSpSet());
		Collections.sort(spCodeList);
		TaxFilterConditionTreeNode filterTreeNode = new TaxFilterConditionTreeNode(taxFilterCondition, clusterTbl); 		
		
		for(ListIterator iter = spCodeList.listIterator(); iter.hasNext(); ){
			String spCode = (String)iter.next();
			String organismName = taxFilterCondition.getSpName(spCode);
			filterTreeNode.add(new SpCodeTreeNode(taxFilterCondition,spCode,organismName));	
		}
		return filterTreeNode;
	}
	
	/**
	 * True only when every path ends at a taxonomy condition node whose condition is Any. A single
	 * species node, title node or non-Any condition in the selection makes it false, and an empty
	 * array yields true.
	 */
	private static boolean isAllAnyCondition(TreePath[] paths){
		for(int i = 0; i < paths.length; i++){
			MutableTreeNode lastNode = 
				(MutableTreeNode)paths[i].getLastPathComponent();
			if(! (lastNode instanceof TaxFilterConditionTreeNode )){
				return false;
			}
			TaxFilterConditionTreeNode taxFilterConditionTreeNode = 
				(TaxFilterConditionTreeNode) lastNode;
			if(! taxFilterConditionTreeNode.getTaxFilterCondition().isAny()){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Keeps only the Any conditions among the selected condition nodes, in selection order.
	 * Species nodes, title nodes and non-Any conditions are skipped without notice.
	 */
	private static List getAnyConditionList(TreePath[] paths) {
		List anyConditionList = new ArrayList();
		for(int i = 0; i < paths.length; i++){
			MutableTreeNode lastNode = (MutableTreeNode)paths[i].getLastPathComponent();
			if(lastNode instanceof TaxFilterConditionTreeNode){
				TaxFilterCondition taxFilterCondition = 
					((TaxFilterConditionTreeNode)lastNode).getTaxFilterCondition();
				if(taxFilterCondition.isAny()){
					anyConditionList.add(taxFilterCondition);
				}
			}
		}
		return anyConditionList;
	}

	
	/**
	 * Must be called before createTree for anything to be built; it does not rebuild a tree that
	 * already exists.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * Selects the node of the condition found by element type and id. setSelectionPath replaces
	 * the selection, so if several nodes carry the same id, the last one in breadth-first order
	 * stays selected.
	 */
	public void updateSelection(JTree filterTree, int elementType, long conditionId) {
		TaxFilterCondition taxFilterCondition = 
			FilterFacade.getInstance().getTaxFilterCondition(elementType, conditionId);

		if(clusterTbl == null){
			return;
		}
		DefaultTreeModel filterTreeModel = (DefaultTreeModel)filterTree.getModel();
		MutableTreeNode rootNode = (MutableTreeNode)filterTreeModel.getRoot();
		Enumeration filterConditionElements = ((DefaultMutableTreeNode)rootNode).breadthFirstEnumeration();
		while(filterConditionElements.hasMoreElements()){
			Object element = filterConditionElements.nextElement();
			if(!(element instanceof TaxFilterConditionTreeNode)){
				continue;
			}
			TaxFilterConditionTreeNode filterConditionTreeNode =
				(TaxFilterConditionTreeNode)element;
			// Condition nodes are matched by id rather than by object, so a node built from an
			// earlier lookup of the same condition still matches.
			if(! filterConditionTreeNode.equalsFilterId(taxFilterCondition.getId())){
				continue;
			}
			filterTree.setSelectionPath(
					new TreePath(filterTreeModel.getPathToRoot(filterConditionTreeNode)));
		}
		
	
	}

	/**
	 * Looks up the condition and, if it exists, selects the species nodes under it whose codes
	 * appear in spCodes. An unknown condition leaves the current selection as it was.
	 */
	public void updateSelection(JTree filterTree, int elementType, long conditionId, Collection spCodes) {

		TaxFilterCondition taxFilterCondition = 
			FilterFacade.getInstance().getTaxFilterCondition(elementType, conditionId);
		
		if(taxFilterCondition == null){
			return;
		}
		setSelectSpCodeTreeNode(filterTree, taxFilterCondition.getId(), spCodes);		
	}

	/**
	 * Clears the selection first and then adds one path per matching species child. The result is
	 * exactly those codes in spCodes that have a node under the condition. Codes without a node
	 * are ignored, and an empty collection leaves nothing selected.
	 */
	private void setSelectSpCodeTreeNode(JTree filterTree, long filterId, Collection spCodes) {
		if(clusterTbl == null){
			return;
		}
		filterTree.clearSelection();
		DefaultTreeModel filterTreeModel = (DefaultTreeModel)filterTree.getModel();
		MutableTreeNode rootNode = (MutableTreeNode)filterTreeModel.getRoot();
		Enumeration filterConditionElements = ((DefaultMutableTreeNode)rootNode).breadthFirstEnumeration();
		while(filterConditionElements.hasMoreElements()){
			Object element = filterConditionElements.nextElement();
			if(!(element instanceof TaxFilterConditionTreeNode)){
				continue;
			}
			TaxFilterConditionTreeNode filterConditionTreeNode =
				(TaxFilterConditionTreeNode)element;
			if(! filterConditionTreeNode.equalsFilterId(filterId)){
				continue;
			}
			// Children are cast to SpCodeTreeNode without a check, relying on the shape built by
			// createFilterTreeStructure.
			for(Enumeration enumeration = filterConditionTreeNode.children();
			enumeration.hasMoreElements();){
				SpCodeTreeNode spCodeTreeNode = (SpCodeTreeNode)enumeration.nextElement();
				if(spCodes.contains(spCodeTreeNode.getSp())){
					filterTree.addSelectionPath(
							new TreePath(filterTreeModel.getPathToRoot(spCodeTreeNode)));
				}
			}
		}
	}

	/**
	 * Returns null when nothing is selected, so callers must check before showing the menu. Only
	 * the first selected path drives the predicates. The other paths matter only to builders that
	 * read the whole array, such as the taxonomy delete, threshold and set group items. If no
	 * predicate matches, an empty popup is returned.
	 */
	public JPopupMenu createPopupMenu(JTree filterTree, java.awt.event.ActionListener actionListener) {
		TreePath[] selectedPaths = filterTree.getSelectionPaths();
		if(selectedPaths == null || selectedPaths.length == 0){
			return null;
		}
		
		JPopupMenu popupMenu = new JPopupMenu();
		
		if(isShowFilterMenu(selectedPaths)){
			createFilterMenu(popupMenu,actionListener,selectedPaths);
		}
		if(isShowTaxonomyFilterMenu(selectedPaths)){
			createTaxonomyMenu(popupMenu,actionListener,selectedPaths);
		}
		if(isShowCountFilterMenu(selectedPaths)){
			createCountMenu(popupMenu,actionListener,selectedPaths);
		}
		if(isShowSearchFilterMenu(selectedPaths)){
			createSearchMenu(popupMenu,actionListener,selectedPaths);	
		}	
		if(isShowGeneSetMenu(selectedPaths) || isShowClusterSetMenu(selectedPaths)){
			createSetFilterMenu(popupMenu,actionListener,selectedPaths);	
		}
		if(isShowGeneSetTitleMenu(selectedPaths) || isShowClusterSetTitleMenu(selectedPaths)){
			createSetFilterTitleMenu(popupMenu,actionListener,selectedPaths);	
		}
		if(isShowGeneSetConditionMenu(selectedPaths) || isShowClusterSetConditionMenu(selectedPaths)){
			createSetFilterConditionMenu(popupMenu,actionListener,selectedPaths);
		}
		//TaxonomyMapping
		if(isShowTaxMapFilterTitleMenu(selectedPaths) ){
			createTaxMapFilterTitleMenu(popupMenu,actionListener,selectedPaths);	
		}
		// A selected set node uses the same builder as the selected title;
		// createTaxMapFilterTitleMenu works out the set condition from either node kind.
		if(isShowTaxMapFilterMenu(selectedPaths) ){
			createTaxMapFilterTitleMenu(popupMenu,actionListener,selectedPaths);	
		}
		//FuncCat_Filter
		if(isShowFuncCatFilterTitleMenu(selectedPaths) ){
			createFuncCatFilterTitleMenu(popupMenu,actionListener,selectedPaths);	
		}
		// Same pattern as the taxonomy mapping case: selecting the function category title or its
		// set node produces the same items.
		if(isShowFuncCatFilterMenu(selectedPaths) ){
			createFuncCatFilterTitleMenu(popupMenu,actionListener,selectedPaths);	
		}
		
		return popupMenu;
	}


	/**
	 * Builds the "Any Threshold" submenu. Every fixed threshold item receives the Any conditions
	 * found among the selected paths, so with a mixed selection only the Any conditions are
	 * affected. Each item gets a fraction, two flags and a label. The second flag is true for the
	 * "or more" items and false for the "or less" ones. The first flag is true only for "One or
	 * more", which is paired with 1.0.
	 */
	private JMenu createAnyThresholdMenu(
			java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		JMenu anyThresholdMenu = new JMenu("Any Threshold");
		
		List anyConditionList = getAnyConditionList(selectedPaths);
		
		AnyThresholdItem oneOrMore = new AnyThresholdItem(
			actionListener, mediator,
			1.0, true, true, anyConditionList,	"One or more");
		AnyThresholdItem twentyOrMore = new AnyThresholdItem(
			actionListener, mediator,
			0.2, false, true, anyConditionList,	"20% or more");
		AnyThresholdItem fortyOrMore = new AnyThresholdItem(
			actionListener, mediator,
			0.4, false, true, anyConditionList,	"40% or more");
		AnyThresholdItem sixtyOrMore = new AnyThresholdItem(
			actionListener, mediator,
			0.6, false, true, anyConditionList,	"60% or more");
		AnyThresholdItem eightyOrMore = new AnyThresholdItem(
			actionListener, mediator,
			0.8, false, true, anyConditionList,	"80% or more");
		AnyThresholdItem twentyOrLess = new AnyThresholdItem(
			actionListener, mediator,
			0.2, false, false, anyConditionList,	"20% or less");
		AnyThresholdItem fortyOrLess = new AnyThresholdItem(
			actionListener, mediator,
			0.4, false, false, anyConditionList,	"40% or less");
		AnyThresholdItem sixtyOrLess = new AnyThresholdItem(
			actionListener, mediator,
			0.6, false, false, anyConditionList,	"60% or less");
		AnyThresholdItem eightyOrLess = new AnyThresholdItem(
			actionListener, mediator,
			0.8, false, false, anyConditionList,	"80% or less");
		
		// The per-condition "Edit" item, followed by a separator, is offered only when the whole
		// selection consists of Any condition nodes.
		if(isAllAnyCondition(selectedPaths)){
			AnyThresholdEachItem anyThresholdEachItem = new AnyThresholdEachItem(
				actionListener, mediator, anyConditionList, "Edit");	
			anyThresholdMenu.add(anyThresholdEachItem);
			anyThresholdMenu.addSeparator();
		}
		
		anyThresholdMenu.add(new JLabel("For all Any Conditions"));
		anyThresholdMenu.add(oneOrMore);
		anyThresholdMenu.add(twentyOrMore);
		anyThresholdMenu.add(fortyOrMore);
		anyThresholdMenu.add(sixtyOrMore);
		anyThresholdMenu.add(eightyOrMore);
		anyThresholdMenu.add(twentyOrLess);
		anyThresholdMenu.add(fortyOrLess);
		anyThresholdMenu.add(sixtyOrLess);
		anyThresholdMenu.add(eightyOrLess);
		
		return anyThresholdMenu;
	}
	
	/**
	 * Maps each condition id to the species codes to delete. A selected condition node contributes
	 * a new set holding its full species set, and a selected species node adds its code to its
	 * condition's entry. Example: condition 5 with {a,b} plus species c of condition 7 gives
	 * {5={a,b}, 7={c}}. Selecting condition 5 and its species a gives {5={a,b}} in either order,
	 * because put replaces a partial set and adding a to the full set changes nothing.
	 */
	private Map getFilterIDMap(TreePath[] selectedPaths) {
		Map filterIdMap = new HashMap();
		for(int i = 0; i < selectedPaths.length; i++){
			MutableTreeNode lastNode = 
				(MutableTreeNode)selectedPaths[i].getLastPathComponent();
			if(lastNode instanceof TaxFilterConditionTreeNode){
				TaxFilterConditionTreeNode conditionNode = 
					(TaxFilterConditionTreeNode)lastNode;
				TaxFilterCondition condition = conditionNode.getTaxFilterCondition();
				filterIdMap.put(new Long(condition.getId()), new HashSet(condition.getSpSet()));
			
			}else if(lastNode instanceof SpCodeTreeNode){
				SpCodeTreeNode spNode = (SpCodeTreeNode)lastNode;
				TaxFilterCondition condition = spNode.getFilterCondition();
				Long id = new Long(condition.getId());
				Set spCodeSet = (Set)filterIdMap.get(id);
				if(spCodeSet == null){
					spCodeSet = new HashSet();
					filterIdMap.put(id, spCodeSet);
				}
				spCodeSet.add(spNode.getSp());
			}
		}
		return filterIdMap;
	}

	/**
	 * Adds the count title with two children, the organism count node before the gene count node,
	 * whatever state the conditions are in.
	 */
	private void createCountFilterTree(DefaultMutableTreeNode rootNode) {
		ControlTitleNode countFilterControlTitleNode = 
			ControlTree.createControlTitleNode("Gene/Organism Count Filter",12);
		rootNode.add(countFilterControlTitleNode);
		
		FilterFacade filterFacade = FilterFacade.getInstance();
		CountFilterTreeNode organismCountFilterTreeNode = 
			new CountFilterTreeNode(filterFacade.getOrganismCountFilterCondition());
		countFilterControlTitleNode.add(organismCountFilterTreeNode);
		CountFilterTreeNode geneCountFilterTreeNode = 
			new CountFilterTreeNode(filterFacade.getGeneCountFilterCondition());
		countFilterControlTitleNode.add(geneCountFilterTreeNode);

	}

	/**
	 * Adds the keyword search title only when the cluster table holds a search result. It needs a
	 * non-null clusterTbl, which createTree ensures.
	 */
	private void createSearchFilterTree(DefaultMutableTreeNode rootNode) {
		if(! clusterTbl.isExistSearchResult()){
			return;
		}
		ControlTitleNode searchFilterControlTitleNode = 
			ControlTree.createControlTitleNode("Keyword Search",13);
		rootNode.add(searchFilterControlTitleNode);
		
		SearchFilterTreeNode searchFilterTreeNode = 
			new SearchFilterTreeNode(clusterTbl.getSearchCondition(),clusterTbl.getSearchResultGroup());
		searchFilterControlTitleNode.add(searchFilterTreeNode);
	}

	/**
	 * Builds a set title for the given title type. Under it goes one SetFilterTreeNode per set
	 * condition of the derived set type, each with one ElementSetGroupFilterTreeNode per element
	 * set group. Paths of count 3 therefore end at the title, count 4 at a set node and count 5 at
	 * a group, and the set menu predicates rely on this.
	 */
	private void createGeneSetFilterTree(DefaultMutableTreeNode rootNode,String titleName,int controlTitleType) {	
		FilterFacade filterFacade = FilterFacade.getInstance();
		
		// A category with no conditions gets no title node at all, so none of its menus can
		// appear.
		if(ControlTitleType.isFilterGeneSet(controlTitleType) 
				&& !(filterFacade.isExistGeneSetCondition())){
			return;
		}
		if(ControlTitleType.isFilterClusterSet(controlTitleType) 
				&& !(filterFacade.isExistClusterSetCondition())){
			return;
		}
		ControlTitleNode geneSetControlTitleNode = 
			ControlTree.createControlTitleNode(
					titleName,controlTitleType);
		rootNode.add(geneSetControlTitleNode);
		
		int setType = SetType.getSetTypeFromControlTitleType(controlTitleType);
		
		List setConditionList = FilterFacade.getInstance().getSetConditionList(setType);
		for(ListIterator iter = setConditionList.listIterator(); iter.hasNext(); ){		
			SetCondition setCondition = (SetCondition)iter.next();
			SetFilterTreeNode setFilterTreeNode = 
				new SetFilterTreeNode(filterFacade.getFilterSetConditionGroup(),setCondition);
			geneSetControlTitleNode.add(setFilterTreeNode);
			
			List elementSetGroupList = setCondition.getElementSetGroupList();
			for(ListIterator iterator = elementSetGroupList.listIterator(); iterator.hasNext(); ){
				ElementSetGroup elementSetGroup = (ElementSetGroup)iterator.next();
				ElementSetGroupFilterTreeNode groupFilterTreeNode = 
					new ElementSetGroupFilterTreeNode(elementSetGroup);
				setFilterTreeNode.add(groupFilterTreeNode);
			}
		}	
	}
	
	
	
	
	/*TaxonomyMap */
	

	private void createTaxMapFilterTree(DefaultMutableTreeNode rootNode) {
		
		
		// Adds "Taxonomy Mapping Filter" with title type 16 and a single SetFilterTreeNode child,
		// with no group nodes beneath it. createTaxMapFilterTitleMenu reads that one child when
		// the title is selected.
		FilterFacade filterFacade = FilterFacade.getInstance();
		
		if(! (filterFacade.isExistTaxMapSetCondition())){
			return;
		}
		ControlTitleNode geneSetControlTitleNode = 
			ControlTree.createControlTitleNode(
					"Taxonomy Mapping Filter", 16);
		rootNode.add(geneSetControlTitleNode);
		
		//TaxonomyMapping
		SetCondition taxmapCondition = FilterFacade.getInstance().getTaxMapSetCondition();
		SetFilterTreeNode setFilterTreeNode = new SetFilterTreeNode(filterFacade.getFilterSetConditionGroup(),taxmapCondition);
		geneSetControlTitleNode.add(setFilterTreeNode);
	
	}	
	
	/*FuncCat*/
	

	private void createFuncCatFilterTree(DefaultMutableTreeNode rootNode) {

		// Function category counterpart of createTaxMapFilterTree, using title type 17 and the
		// facade's function category set condition.
		FilterFacade filterFacade = FilterFacade.getInstance();
	
		
		if(! (filterFacade.isExistFuncCatSetCondition())){
			return;
		}
		ControlTitleNode funcCatControlTitleNode = 
			ControlTree.createControlTitleNode(
					"Function Category Filter", 17);
		rootNode.add(funcCatControlTitleNode);
		
		SetCondition funcCatCondition = FilterFacade.getInstance().getFuncCatSetCondition();
		SetFilterTreeNode setFilterTreeNode = new SetFilterTreeNode(filterFacade.getFilterSetConditionGroup(),funcCatCondition);
		funcCatControlTitleNode.add(setFilterTreeNode);
	
	}
	
	/*popup menu*/
	private boolean isShowFilterMenu(TreePath[] paths) {	
		// A path count of 2 means the first selection is the node at index 1 itself. The general
		// filter menu is offered only when that node is a filter-type title.
		if(paths[0].getPathCount() != 2){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(1);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilter(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		return true;
	}

	
	private boolean isShowTaxonomyFilterMenu(TreePath[] paths) {	
		// Matches any selection at or below a taxonomy title at index 2, whether the title itself,
		// a condition node or a species node.
		if(paths[0].getPathCount() <= 2){
			return false;
		}
		
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterTaxonomy(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		return true;
	}

	/**
	 * Builds the general menu: the taxonomy filter submenu, creation items for count, keyword
	 * search, gene set and cluster set filters, then two multi-enable items over every facade
	 * condition plus the search result group. The two multi-enable items differ only in the mode
	 * argument, 1 or 2, as in every builder here.
	 */
	private void createFilterMenu(JPopupMenu filterMenu, 
											ActionListener actionListener,
											TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
	
		List conditionList = new ArrayList();
		conditionList.addAll(FilterFacade.getInstance().getConditionList());
		// Appending the search result group makes the multi-enable items cover keyword search as
		// well as the facade's conditions.
		conditionList.add(clusterTbl.getSearchResultGroup());
		
		createTaxonomyFilterMenu(actionListener, filterMenu);
		CountFilterPopupItem countFilterMenuItem = new CountFilterPopupItem(actionListener,mediator);
		filterMenu.add(countFilterMenuItem);
		KeywordSearchItem createKeywordSearchItem = 
			new KeywordSearchItem(actionListener,mediator,"Keyword Search Filter...");
		filterMenu.add(createKeywordSearchItem);
		
		SetFilterMenu createGeneSetFilterMenuItem = 
			new SetFilterMenu(actionListener,mediator,clusterTbl,
					"Gene Set Filter...",1);
		filterMenu.add(createGeneSetFilterMenuItem);
		SetFilterMenu createClusterSetFilterMenu = 
			new SetFilterMenu(actionListener,mediator,clusterTbl,
					"Cluster Set Filter...",2);
		filterMenu.add(createClusterSetFilterMenu);

		filterMenu.addSeparator();
		FilterMultiEnableItem multiIntersectionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,conditionList,1);
		filterMenu.add(multiIntersectionMenuItem);
		FilterMultiEnableItem multiUnionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,conditionList,2);
		filterMenu.add(multiUnionMenuItem);
		
	}

	/**
	 * Chooses the items from the node at the end of the first path. On the taxonomy title, it
	 * offers multi-enable items and a delete item covering every taxonomy condition with its whole
	 * species set. On a condition node, it offers rename and threshold items for Any conditions,
	 * then an enable item and a delete item built from all selected paths. A species node as first
	 * selection matches neither branch and gets no items here.
	 */
	private void createTaxonomyMenu(JPopupMenu taxonomyMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		
		MutableTreeNode pathNode = 
			(MutableTreeNode)selectedPaths[0].getLastPathComponent();
		if(pathNode instanceof ControlTitleNode
				&&	ControlTitleType.isFilterTaxonomy((
						(ControlTitleNode)pathNode).getControlTitleType())){
			List conditionList = 
				FilterFacade.getInstance().getTaxFilterConditionList();
			FilterMultiEnableItem multiIntersectionMenuItem = 
				new FilterMultiEnableItem(actionListener,mediator,conditionList,1);
			taxonomyMenu.add(multiIntersectionMenuItem);
			FilterMultiEnableItem multiUnionMenuItem = 
				new FilterMultiEnableItem(actionListener,mediator,conditionList,2);
			taxonomyMenu.add(multiUnionMenuItem);
			
			Map filterIdMap = new HashMap();
			for(Iterator iter = conditionList.iterator(); iter.hasNext(); ){
				TaxFilterCondition condition = (TaxFilterCondition)iter.next();
				// Each id maps to the condition's full species set, so this delete item covers
				// every taxonomy condition completely.
				filterIdMap.put(new Long(condition.getId()), condition.getSpSet());
			}
			FilterDeleteItem createFilterDeleteMenuItem = 
				new FilterDeleteItem(actionListener,mediator,filterIdMap);
			taxonomyMenu.add(createFilterDeleteMenuItem);
		}
		
		if(pathNode instanceof TaxFilterConditionTreeNode){
			TaxFilterConditionTreeNode conditionTreeNode = (TaxFilterConditionTreeNode)pathNode;
			TaxFilterCondition condition = conditionTreeNode.getTaxFilterCondition();
			
			if(conditionTreeNode.getTaxFilterCondition().isAny()){
				taxonomyMenu.add(
					new FilterNameEditItem(actionListener,mediator,condition,"Rename"));
				taxonomyMenu.add(createAnyThresholdMenu(actionListener,selectedPaths));
				taxonomyMenu.addSeparator();
			}			
			FilterEnableItem createFilterEnableMenuCheckBoxItem = 
				new FilterEnableItem(actionListener,mediator,condition);
			taxonomyMenu.add(createFilterEnableMenuCheckBoxItem);

			Map filterIdMap = getFilterIDMap(selectedPaths);
			FilterDeleteItem createFilterDeleteMenuItem = 
				new FilterDeleteItem(actionListener,mediator,filterIdMap);
			taxonomyMenu.add(createFilterDeleteMenuItem);
		}
	}
	
	private boolean isShowCountFilterMenu(TreePath[] paths) {	
		// Same depth test as the taxonomy predicate, applied to a count title at index 2.
		if(paths[0].getPathCount() <= 2){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterCount(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		return true;
	}

	/**
	 * On the count title, offers the count dialog item and multi-enable items over all count
	 * conditions. On a count node, offers the dialog item and an enable item for that node's
	 * activation. Other nodes under the count title get nothing.
	 */
	private void createCountMenu(JPopupMenu countMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		
		MutableTreeNode pathNode = 
			(MutableTreeNode)selectedPaths[0].getLastPathComponent();
		
		if(pathNode instanceof ControlTitleNode
				&& ControlTitleType.isFilterCount(
						((ControlTitleNode)pathNode).getControlTitleType())){
			List countFilterConditionList = FilterFacade.getInstance().getCountFilterConditionList();
			
			CountFilterPopupItem setCountFilterMenu = new CountFilterPopupItem(actionListener,mediator);
			countMenu.add(setCountFilterMenu);
			countMenu.addSeparator();	
		
			FilterMultiEnableItem multiIntersectionMenuItem = 
				new FilterMultiEnableItem(actionListener,mediator,countFilterConditionList,1);
			countMenu.add(multiIntersectionMenuItem);
			FilterMultiEnableItem multiUnionMenuItem = 
				new FilterMultiEnableItem(actionListener,mediator,countFilterConditionList,2);
			countMenu.add(multiUnionMenuItem);
			
		}else if(pathNode instanceof CountFilterTreeNode){
			
			CountFilterPopupItem setCountFilterMenu = new CountFilterPopupItem(actionListener,mediator);
			countMenu.add(setCountFilterMenu);
			countMenu.addSeparator();	
			
			FilterActivation filterActivation = ((CountFilterTreeNode)pathNode).getFilterActivation();
			FilterEnableItem countFilterCheckBoxMenu = new FilterEnableItem(actionListener,mediator,filterActivation);
			countMenu.add(countFilterCheckBoxMenu);
		}
	}
	
	private boolean isShowSearchFilterMenu(TreePath[] paths) {	
		if(paths[0].getPathCount() <= 2){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterSearch(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		return true;
	}

	/**
	 * On the search title, the multi-enable items work on a one-element list holding the search
	 * result group. On the search node, an enable item acts on that group directly. The node-level
	 * KeywordSearchItem uses the constructor without a label, unlike the title-level one.
	 */
	private void createSearchMenu(JPopupMenu searchMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		
		MutableTreeNode pathNode = 
			(MutableTreeNode)selectedPaths[0].getLastPathComponent();
		if(pathNode instanceof ControlTitleNode
				&& ControlTitleType.isFilterSearch(
						((ControlTitleNode)pathNode).getControlTitleType())){
			List searchFilterConditionList = new ArrayList();
			searchFilterConditionList.add(clusterTbl.getSearchResultGroup());
			KeywordSearchItem setKeywordSearchFilterMenu = new KeywordSearchItem(actionListener,mediator,"Keyword Search Filter...");	
			KeywordSearchResultItem keywordSearchItem = new KeywordSearchResultItem(actionListener,mediator);
			searchMenu.add(setKeywordSearchFilterMenu);
			searchMenu.add(keywordSearchItem);
			searchMenu.addSeparator();
		
			FilterMultiEnableItem multiIntersectionMenuItem = 
				new FilterMultiEnableItem(actionListener,mediator,searchFilterConditionList,1);
			searchMenu.add(multiIntersectionMenuItem);
			FilterMultiEnableItem multiUnionMenuItem = 
				new FilterMultiEnableItem(actionListener,mediator,searchFilterConditionList,2);
			searchMenu.add(multiUnionMenuItem);
		
		}else if(pathNode instanceof SearchFilterTreeNode){
			KeywordSearchItem setKeywordSearchFilterMenu = new KeywordSearchItem(actionListener,mediator);
			KeywordSearchResultItem keywordSearchItem = 
				new KeywordSearchResultItem(actionListener,mediator);
			searchMenu.add(setKeywordSearchFilterMenu);
			searchMenu.add(keywordSearchItem);
			searchMenu.addSeparator();			
			
			FilterEnableItem checkedMenuItem = 
				new FilterEnableItem(actionListener,mediator,clusterTbl.getSearchResultGroup());
			searchMenu.add(checkedMenuItem);
		}
	}

	private boolean isShowGeneSetMenu(TreePath[] paths) {	
		// A count of 3 makes the gene set title at index 2 the last component, which
		// createSetFilterMenu then casts to ControlTitleNode.
		if(paths[0].getPathCount() != 3){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterGeneSet(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		return true;
	}

	/**
	 * True for a set node at index 3 whose filter title type is a gene set type. The exception is
	 * a title at index 2 with type 16, the type the taxonomy mapping title is created with; that
	 * title's set node is handled by isShowTaxMapFilterMenu.
	 */
	private boolean isShowGeneSetTitleMenu(TreePath[] paths) {	
		if(paths[0].getPathCount() != 4){
			return false;
		}
		TreePath path = paths[0];
		
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)path.getPathComponent(3);
		if(!(controlType instanceof SetFilterTreeNode)){
			return false;
		}
		if(! ControlTitleType.isFilterGeneSet(((SetFilterTreeNode)controlType).getFilterControlTitleType())){
			return false;
		}
		if(
				path.getPathComponent(2) instanceof ControlTitleNode
				&& ((ControlTitleNode)path.getPathComponent(2)).getControlTitleType() == 16){
			return false;
		}
		
		return true;
	}

	
	private boolean isShowGeneSetConditionMenu(TreePath[] paths) {	
		// Only the node at index 4 is checked, so any path that reaches a gene set group
		// qualifies. In the tree built by createGeneSetFilterTree, that group is the last
		// component, which createSetFilterConditionMenu casts.
		if(paths[0].getPathCount() <= 4){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(4);
		if(!(controlType instanceof ElementSetGroupFilterTreeNode)){
			return false;
		}
		return ((ElementSetGroupFilterTreeNode)controlType).isGeneSet();
	}

	private boolean isShowClusterSetMenu(TreePath[] paths) {	
		if(paths[0].getPathCount() != 3){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterClusterSet(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		return true;
	}

	/**
	 * Cluster set counterpart of isShowGeneSetTitleMenu. Here the excluded title type is 17, the
	 * type the function category title is created with.
	 */
	private boolean isShowClusterSetTitleMenu(TreePath[] paths) {	
		if(paths[0].getPathCount() != 4){
			return false;
		}
		TreePath path = paths[0];
		
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)path.getPathComponent(3);
		if(!(controlType instanceof SetFilterTreeNode)){
			return false;
		}
		if(! ControlTitleType.isFilterClusterSet(((SetFilterTreeNode)controlType).getFilterControlTitleType())){
			return false;
		}
		if(
				path.getPathComponent(2) instanceof ControlTitleNode
				&& ((ControlTitleNode)path.getPathComponent(2)).getControlTitleType() == 17){
			return false;
		}
		
		return true;
	}

	private boolean isShowClusterSetConditionMenu(TreePath[] paths) {	
		if(paths[0].getPathCount() <= 4){
			return false;
		}
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(4);
		if(!(controlType instanceof ElementSetGroupFilterTreeNode)){
			return false;
		}		
		return ((ElementSetGroupFilterTreeNode)controlType).isClusterSet();
	}

	/**
	 * Multi-enable items over everything reachable below the selected set title, collected by
	 * getAccessableList.
	 */
	private void createSetFilterMenu(JPopupMenu setFilterMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		ControlTitleNode controlNode = (ControlTitleNode)selectedPaths[0].getLastPathComponent();
		List accessableList = getAccessableList(controlNode);
		
		FilterMultiEnableItem multiIntersectionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,accessableList,1);
		setFilterMenu.add(multiIntersectionMenuItem);
		FilterMultiEnableItem multiUnionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,accessableList,2);
		setFilterMenu.add(multiUnionMenuItem);
	}

	/**
	 * For a set node: a colour item, multi-enable items over all of its element set groups, and a
	 * delete item for the whole set condition.
	 */
	private void createSetFilterTitleMenu(JPopupMenu setTitleMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		SetFilterTreeNode setFilterTreeNode = (SetFilterTreeNode)selectedPaths[0].getLastPathComponent();
		SetCondition setCondition = setFilterTreeNode.getSetCondition();
		List elementSetGroupList = setCondition.getElementSetGroupList();
		
		SetFilerColorItem setFilterColorPopupMenu =  new SetFilerColorItem(actionListener,mediator,setCondition);
		setTitleMenu.add(setFilterColorPopupMenu);
		setTitleMenu.addSeparator();
				
		FilterMultiEnableItem multiIntersectionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,elementSetGroupList,1);
		setTitleMenu.add(multiIntersectionMenuItem);
		FilterMultiEnableItem multiUnionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,elementSetGroupList,2);
		setTitleMenu.add(multiUnionMenuItem);
		
		setTitleMenu.addSeparator();
		FilterSetConditionDeleteItem setFilterDeleteMenuItem = 
			new FilterSetConditionDeleteItem(actionListener,mediator,setCondition);	
		setTitleMenu.add(setFilterDeleteMenuItem);
	}

	private void createSetFilterConditionMenu(JPopupMenu setTitleMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		// The first selection must be a group node whose parent is a set node, as the condition
		// predicates and createGeneSetFilterTree arrange.
		SetFilterTreeNode setFilterTreeNode = 
			(SetFilterTreeNode)(((ElementSetGroupFilterTreeNode)selectedPaths[0].getLastPathComponent()).getParent());
		SetCondition setCondition = setFilterTreeNode.getSetCondition();

		List elementSetGroupList = getElementSetGroupList(setCondition,selectedPaths);
		FilterMultiEnableItem multiIntersectionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,elementSetGroupList,1);
		setTitleMenu.add(multiIntersectionMenuItem);
		FilterMultiEnableItem multiUnionMenuItem = 
			new FilterMultiEnableItem(actionListener,mediator,elementSetGroupList,2);
		setTitleMenu.add(multiUnionMenuItem);
		
		setTitleMenu.addSeparator();
		SetCondElementDeleteItem deleteMenuItem = 
			new SetCondElementDeleteItem(actionListener,mediator,setCondition,elementSetGroupList);	
		setTitleMenu.add(deleteMenuItem);
	}
	
	
	/**
	 * Keeps selected groups whose parent set node holds a condition equal to setCondition; groups
	 * under other set conditions and non-group nodes are dropped. Example: with groups g1 and g2
	 * of condition A and g3 of B selected, and g1 first, the result is [g1, g2].
	 */
	private List getElementSetGroupList(SetCondition setCondition,TreePath[] paths) {
		List elementSetGroupList = new ArrayList();
		
		for(int i = 0; i < paths.length; i++){
			DefaultMutableTreeNode lastPath = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			if(lastPath instanceof ElementSetGroupFilterTreeNode){
				ElementSetGroupFilterTreeNode elementSetGroupFilterTreeNode = 
					(ElementSetGroupFilterTreeNode)lastPath;
				
				SetCondition selectedSetCondition = 
					((SetFilterTreeNode)elementSetGroupFilterTreeNode.getParent()).getSetCondition();
				if(selectedSetCondition.equals(setCondition)){
					ElementSetGroup group = 
						elementSetGroupFilterTreeNode.getElementSetGroup();
					elementSetGroupList.add(group);
				}	
			}
		}
		return elementSetGroupList;
	}

	private void createTaxonomyFilterMenu(
			java.awt.event.ActionListener actionListener, JPopupMenu filterMenu) {
			
		// When no organism is selected in the cluster table, a disabled "Taxonomy Filter" menu is
		// added as a placeholder and nothing else. Otherwise the selected organism code set
		// becomes a code-to-name map, and FilterMenuFactory fills the menu using the selected
		// organism's name.
		if(! clusterTbl.isSelectedOrganismCode()){
			JMenu taxonomyFilterMenu = new JMenu("Taxonomy Filter");
			taxonomyFilterMenu.setEnabled(false);
			filterMenu.add(taxonomyFilterMenu);
			return;			
		}					
		
		Map spCodeToNameMap = OrganismUtil.createOrganismNameMap(clusterTbl.getSelectedOrganismCodeSet());
		String selectedOrganismName = (String)spCodeToNameMap.get(clusterTbl.getSelectedOrganismCode());
		
		FilterMenuFactory.createTaxonomyMenu(
			actionListener,mediator,clusterTbl, 
			selectedOrganismName,clusterTbl.getSelectedOrganismCodeSet(),spCodeToNameMap,filterMenu);
		
	}	
	
	
	/* TaxMapping*/
	
	private boolean isShowTaxMapFilterTitleMenu(TreePath[] paths) {	
		// Matches when the first selection is the taxonomy mapping title itself.
		if(paths[0].getPathCount() != 3){
			return false;
		}

		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		return ControlTitleType.isFilterTaxMap(((ControlTitleNode)controlType).getControlTitleType());
	}

	/**
	 * Matches when the first selection is the set node directly under a taxonomy mapping title.
	 */
	private boolean isShowTaxMapFilterMenu(TreePath[] paths) {	
		if(paths[0].getPathCount() != 4){
			return false;
		}
		TreePath path = paths[0];
		
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)path.getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterTaxMap(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		controlType = (DefaultMutableTreeNode)path.getPathComponent(3);
		if(! (controlType instanceof SetFilterTreeNode)){
			return false;
		}	
		return true;
	}

	/**
	 * Works out the set condition either from the title, by taking its first child, or from the
	 * set node itself; any other node type gets no items. The title branch relies on the single
	 * SetFilterTreeNode added by createTaxMapFilterTree, because Enumeration.nextElement throws
	 * NoSuchElementException when there is no child.
	 */
	private void createTaxMapFilterTitleMenu(JPopupMenu setTitleMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		SetCondition setCondition = null;
		DefaultMutableTreeNode lastPath = (DefaultMutableTreeNode)selectedPaths[0].getLastPathComponent();
		if(lastPath instanceof ControlTitleNode){
			SetFilterTreeNode child = (SetFilterTreeNode)lastPath.children().nextElement();
			setCondition = child.getSetCondition();
		}else if(lastPath instanceof SetFilterTreeNode){
			SetFilterTreeNode setFilterTreeNode = (SetFilterTreeNode)lastPath;
			setCondition = setFilterTreeNode.getSetCondition();
		}else{
			return;
		}

		FilterEnableItem checkedMenuItem = 
			new FilterEnableItem(actionListener,mediator,setCondition);
		setTitleMenu.add(checkedMenuItem);
		
		setTitleMenu.addSeparator();
		TaxMapFilterDeleteItem deleteMenuItem = 
			new TaxMapFilterDeleteItem(actionListener,mediator,setCondition);	
		setTitleMenu.add(deleteMenuItem);
	}
	
	/* FuncCat */

	private boolean isShowFuncCatFilterTitleMenu(TreePath[] paths) {	
		// Matches when the first selection is the function category title itself.
		if(paths[0].getPathCount() != 3){
			return false;
		}

		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)paths[0].getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		return ControlTitleType.isFilterFuncCat(((ControlTitleNode)controlType).getControlTitleType());
	}

	private boolean isShowFuncCatFilterMenu(TreePath[] paths) {	
		// Matches when the first selection is the set node directly under a function category
		// title.
		if(paths[0].getPathCount() != 4){
			return false;
		}
		TreePath path = paths[0];
		
		DefaultMutableTreeNode controlType = (DefaultMutableTreeNode)path.getPathComponent(2);
		if(!(controlType instanceof ControlTitleNode)){
			return false;
		}
		if(! ControlTitleType.isFilterFuncCat(((ControlTitleNode)controlType).getControlTitleType())){
			return false;
		}
		controlType = (DefaultMutableTreeNode)path.getPathComponent(3);
		if(! (controlType instanceof SetFilterTreeNode)){
			return false;
		}	
		return true;
	}

	/**
	 * Same resolution as createTaxMapFilterTitleMenu, ending in a function category delete item
	 * instead of the taxonomy mapping one.
	 */
	private void createFuncCatFilterTitleMenu(JPopupMenu setTitleMenu, 
		java.awt.event.ActionListener actionListener, TreePath[] selectedPaths) {
		if(clusterTbl == null){
			return;
		}
		SetCondition setCondition = null;
		DefaultMutableTreeNode lastPath = (DefaultMutableTreeNode)selectedPaths[0].getLastPathComponent();
		if(lastPath instanceof ControlTitleNode){
			SetFilterTreeNode child = (SetFilterTreeNode)lastPath.children().nextElement();
			setCondition = child.getSetCondition();
		}else if(lastPath instanceof SetFilterTreeNode){
			SetFilterTreeNode setFilterTreeNode = (SetFilterTreeNode)lastPath;
			setCondition = setFilterTreeNode.getSetCondition();
		}else{
			return;
		}

		FilterEnableItem checkedMenuItem = 
			new FilterEnableItem(actionListener,mediator,setCondition);
		setTitleMenu.add(checkedMenuItem);
		
		setTitleMenu.addSeparator();
		FuncCatFilterDeleteItem deleteMenuItem = 
			new FuncCatFilterDeleteItem(actionListener,mediator,setCondition);	
		setTitleMenu.add(deleteMenuItem);
	}
	
	/**
	 * Collects the set conditions and element set groups below the node, descending into nested title nodes.
	 */
	private List getAccessableList(ControlTitleNode controlNode) {
		List accessableList = new ArrayList();
		for(Enumeration enumeration = controlNode.children(); 
		enumeration.hasMoreElements(); ){
			DefaultMutableTreeNode nextNode = 
				(DefaultMutableTreeNode)enumeration.nextElement();
			// Recursion only enters ControlTitleNode children, so groups under a set node are not
			// collected. A title with set nodes S1 and S2 yields [condition of S1, condition of
			// S2], and groups are added only when they sit directly under a title.
			if(nextNode instanceof SetFilterTreeNode){
				SetFilterTreeNode setFilterTreeNode = (SetFilterTreeNode)nextNode;
				accessableList.add(setFilterTreeNode.getSetCondition());
			}else if(nextNode instanceof ControlTitleNode){
				accessableList.addAll(
						getAccessableList((ControlTitleNode)nextNode));
			}else if(nextNode instanceof ElementSetGroupFilterTreeNode){
				ElementSetGroupFilterTreeNode groupFilterTreeNode = 
					(ElementSetGroupFilterTreeNode)nextNode;
				accessableList.add(groupFilterTreeNode.getElementSetGroup());
			}
			
		}		
		return accessableList;
	}

	/**
	 * Only a leaf node that holds a filter activation triggers activation through the mediator;
	 * title nodes and nodes with children are ignored.
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode selectedObj) {
		if(selectedObj instanceof FilterActivationHolder 
	  			&& selectedObj.isLeaf()){
			FilterActivationHolder filterHolder = 
				(FilterActivationHolder)selectedObj;
			mediator.activeFilter(filterHolder.getFilterActivation());		
		}
	}

}
