/*
 * Shows the organism taxonomy as a Swing tree whose leaves are keyed by abbreviation, and turns
 * selections on it into mediator calls and context-menu commands. Construction registers with the
 * mediator, reads the flat node list through TaxFacade, then builds the tree from the selected
 * project's organism codes, or shows a placeholder for the TaxonomyTreeEx subclass. Each build
 * creates a root from m_nodeList, filters ranks, labels inner nodes with leaf counts, installs a
 * new model and expands it. m_nodeList, m_root and m_clusterTbl are shared by building, lookup and
 * selection, so the node list must be read before a tree is built from it.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.data.RankDif;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.mapping.MapMenu;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.spgroup.NewSpGroupItem;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroupAddItem;
import cgdp.recog.system.OS;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree is its own mouse listener, for selection and popups, and its own action listener, for
 * menu commands.
 */
public class TaxonomyTree extends JTree implements MouseListener,ActionListener {

	private static final ApplicationLogger logger = new ApplicationLogger(TaxonomyTree.class);

	/**
	 * Receives this tree on registration and every selection change, and is handed to each popup
	 * menu item.
	 */
	protected MediatorImpl m_mediatorImpl;
	protected OptionTbl m_optionTbl;
	protected ClusterTbl m_clusterTbl;
	protected OuterTbl m_outerTbl;
	protected InnerTbl m_innerTbl;
	protected PublicSpecTbl m_publicSpecTbl;
	protected ServerTbl m_serverTbl;
	/**
	 * Flat list of every taxonomy node from the last read; trees are built from it,
	 * getOrganismName searches it and removeNode() strips its child links.
	 */
	protected List m_nodeList;
	/**
	 * Root of the displayed tree; replaced by each build or placeholder.
	 */
	protected TaxonomyTreeNode m_root;

	/**
	 * Only consulted when the node list is read, so it must be set before readTaxonomyDat to take
	 * effect.
	 */
	protected boolean enableShowModifiedOrganism = false;
	
	public TaxonomyTree(MediatorImpl mediatorImpl) throws Exception{
		super();
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);


		// The field initializer has left the modified-organism flag false here, so this first read
		// uses the plain list unless isEnableShowModifiedOrganism is overridden.
		clear();

		// The Ex subclass gets drag support, its own renderer and a transfer handler; the plain
		// tree gets the basic renderer.
		if(this instanceof TaxonomyTreeEx){
			setDragEnabled(true);
			setCellRenderer(new TaxonomyTreeExCellRenderer());
			this.setTransferHandler(new TreeExTransferHandler());

		}else{
			setCellRenderer(new TaxonomyTreeCellRenderer());
		}
		addMouseListener(this);

		if(this instanceof TaxonomyTreeEx){
			addNoData();
		}else{
			Project selectedProject = ProjectAccesser.getSelectedProject();
			if(selectedProject != null) {
				createComponent(selectedProject.getOrganismCodeList());
			}else {
				createComponent(null);
			}
		}

		// A non-null tooltip text registers the tree with Swing's ToolTipManager, which is what
		// makes getToolTipText(MouseEvent) get called at all.
		setToolTipText("");
	}

	/**
	 * Dropping the cluster table here makes readTaxonomyDat take its full-list branch.
	 */
	private void clear() throws Exception{

		m_optionTbl = OptionTbl.getInstance();

		m_clusterTbl = null;
		m_outerTbl = OuterTbl.getInstance();
		m_innerTbl = InnerTbl.getInstance();
		m_publicSpecTbl = PublicSpecTbl.getInstance();

		m_serverTbl = ServerTbl.getInstance();

		m_nodeList = new ArrayList();
		m_root = null;


		//READ TAXONOMY
		readTaxonomyDat();
	}
	

	/**
	 * Reloads only the flat list; the displayed tree is unchanged until createTaxonomyTree
	 * rebuilds it. A set cluster table narrows the list to that cluster's id.
	 */
	public void readTaxonomyDat() throws Exception{

		if(m_clusterTbl != null) {
			m_nodeList = TaxFacade.getTaxonomyTreeNodeList(m_clusterTbl.getClusterId());
		}else {
			m_nodeList = TaxFacade.getTaxonomyTreeNodeList();
		}
		if(isEnableShowModifiedOrganism()) {
			m_nodeList = ModifiedOrganismManager.getInstance().modifyTaxonomyTreeNodeList(m_nodeList);
		}
	}

	
	/**
	 * Same as the no-argument read but the list comes from the given server; the cluster table is
	 * ignored.
	 */
	public void readTaxonomyDat(String serverURL) throws Exception{

		m_nodeList = TaxFacade.getTaxonomyTreeNodeList(serverURL);
		if(isEnableShowModifiedOrganism()) {
			m_nodeList = ModifiedOrganismManager.getInstance().modifyTaxonomyTreeNodeList(m_nodeList);
		}
	}
	
	public void setEnableShowModifiedOrganism(boolean v) {
		enableShowModifiedOrganism = v;
	}
	protected boolean isEnableShowModifiedOrganism() {
		return enableShowModifiedOrganism;
	}
	
	
	/**
	 * Old child links are stripped from both the displayed tree and the flat list before the root
	 * is swapped for a single "No Data" node, so a later build does not inherit stale children.
	 */
	public void addNoData() {
		if(m_root != null) {
			removeNode(m_root);
			removeNode();
		}
		m_root = new TaxonomyTreeNode(1,"No Data","nd","null",0,0,0L);
		setModel(new DefaultTreeModel(m_root));

	}


	/**
	 * A null root from the facade leaves the current model in place. Any exception logs, shows an
	 * error dialog and falls back to the placeholder, which also clears the cluster table and node
	 * list.
	 */
	private void createComponent(Collection orgCodeList){
		try{
			m_root = createTreeStructure(m_nodeList,orgCodeList);
			if(m_root==null) {
				return;
			}

			// The tree option decides whether all ranks are kept, with only the sibling-less
			// filter applied, or the rank filter is applied.
			if(m_optionTbl.getOptionValues().isShowAllRankOnTree()){
				TaxFacade.filterNoBrother(m_root);
			}else{
				TaxFacade.filterRank(m_root);
			}

			// Labels are set before the model is installed so the first paint already shows
			// counts.
			setCount(m_root);

			setModel(new DefaultTreeModel(m_root));
			// Expansion works on paths of the current model, so it must follow setModel.
			expandAll();


		}catch(Exception e){
			String message = "Failed to create taxonomy tree structure.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(this, message);
			initTaxonomyTree();
		}
	}

	private TaxonomyTreeNode createTreeStructure(List nodeList,Collection orgCodeList){
		return TaxFacade.createTaxonomyTree(nodeList,orgCodeList);
	}

	/**
	 * Depth-first pre-order walk that appends leaves in display order, left to right.
	 */
	private void setLeafList(TaxonomyTreeNode node,List list){
		if(node.isLeaf()){
			list.add(node);
		}
		int childCount = node.getChildCount();
		TaxonomyTreeNode childNode;
		for(int k1 = 0;k1 < childCount;k1++){
			childNode = (TaxonomyTreeNode)node.getChildAt(k1);
			setLeafList(childNode,list);
		}
	}


	/**
	 * Each leaf's abbreviation maps to its name; if two leaves share an abbreviation, the one
	 * later in depth-first order wins.
	 */
	public Map getSpNameMap(){
		Map map = new HashMap();
		List list = new ArrayList();
		setLeafList(m_root,list);
		TaxonomyTreeNode treeNode;
		for(Iterator iterator=list.iterator();iterator.hasNext();){
			treeNode = (TaxonomyTreeNode)iterator.next();
			map.put(treeNode.getAbbreviation(),treeNode.getName());
		}
		return map;


	}

	/**
	 * Each non-leaf's user object becomes "name(n)", n being the number of leaves beneath it; for
	 * example, a node with two children holding 3 leaves each shows "Name(6)". Leaves keep their
	 * own user object.
	 */
	protected void setCount(TaxonomyTreeNode parentNode){

		if(parentNode.isLeaf()){
			return;

		}else{
			int childCount = parentNode.getLeafCount();
			parentNode.setUserObject(parentNode.getName()+"("+childCount+")");
		}

		int childCount2  = parentNode.getChildCount();
		for(int k1 = 0;k1 < childCount2;k1++){
			setCount((TaxonomyTreeNode)parentNode.getChildAt(k1));
		}



	}


	/**
	 * Post-order: descendants are emptied before this node's own child links are removed.
	 */
	private void removeNode(TaxonomyTreeNode treeNode){
		if(treeNode == null) {
			return;
		}
		int childCount = treeNode.getChildCount();
		for(int i=0; i<childCount; i++){
			removeNode((TaxonomyTreeNode)treeNode.getChildAt(i));
		}

		treeNode.removeAllChildren();
	}

	/**
	 * Strips children from every node in the flat list, including nodes not under the current
	 * root.
	 */
	private void removeNode(){
		TaxonomyTreeNode node;
		Iterator iterator = m_nodeList.iterator();
		while(iterator.hasNext()){
			node = (TaxonomyTreeNode)iterator.next();
			if(node.getChildCount() != 0){
				node.removeAllChildren();
			}
		}
	}
	/**
	 * The menu is rebuilt on each call so the species-group entries match the current groups.
	 * Group items pass 2 for ingroup, 1 for outgroup and 0 for cancel.
	 */
	private void showPopup(Map selectedNodeMap,Point point){

		JPopupMenu popup = new JPopupMenu();
		JMenu groupMenu = new JMenu("Group");
		popup.add(groupMenu);
		//ingroup
		groupMenu.add(new GroupItem(this,m_mediatorImpl, selectedNodeMap,"Ingroup",2));
		//outgroup
		groupMenu.add(new GroupItem(this,m_mediatorImpl, selectedNodeMap,"Outgroup",1));
		groupMenu.add(new AutoGroupItem(this,m_mediatorImpl, selectedNodeMap,"Auto Ingroup",2));
		groupMenu.add(new AutoGroupItem(this,m_mediatorImpl, selectedNodeMap,"Auto Outgroup",1));
		groupMenu.add(new GroupItem(this,m_mediatorImpl, selectedNodeMap,"Cancel",0));

		JMenu menu = new JMenu("Color");
		popup.add(menu);
		menu.add(new OrganismColorItem(this,m_mediatorImpl,selectedNodeMap.keySet()));
		menu.add(new OrganismColorCancelItem(this,m_mediatorImpl,selectedNodeMap.keySet()));

		JMenu spGroupMenu = new JMenu("Species Group");
		popup.add(spGroupMenu);
		List spGroupList = SpGroupTbl.getInstance().getSpGroups().getSpGroupList();
		// The default name counts on from the existing groups: with 3 groups the new one is
		// offered as "Group4".
		spGroupMenu.add(new NewSpGroupItem(this, m_mediatorImpl, "Group" + (spGroupList.size() + 1), selectedNodeMap));
		for (Iterator it = spGroupList.iterator(); it.hasNext();) {
			spGroupMenu.add(new SpGroupAddItem(this, m_mediatorImpl, selectedNodeMap, (SpGroup) it.next()));
		}

		// The map submenu appears only for exactly one selected organism whose code the property
		// facade reports as incomplete.
		if(!MapUtil.isNull(selectedNodeMap) && selectedNodeMap.size()==1) {

			String selectedOrgCode = (String)selectedNodeMap.keySet().iterator().next();
			if(ApplicationPropertyFacade.isIncompleteOrganismCode(selectedOrgCode)) {
				popup.addSeparator();
				MapMenu mapMenu = new MapMenu(this, m_mediatorImpl, selectedOrgCode);


				popup.add(mapMenu);
			}
		}


		popup.show(this,point.x,point.y);
	}

	/**
	 * Only stored; it takes effect on the next readTaxonomyDat or createTaxonomyTree.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl){
		m_clusterTbl = clusterTbl;
	}

	public ClusterTbl getClusterTbl() {
		return m_clusterTbl;
	}
	/**
	 * Rebuilds from the node list already read, using the cluster's organism codes if a cluster is
	 * set, otherwise the selected project's, so a project must be selected when no cluster is set.
	 */
	public void createTaxonomyTree(){

		removeNode(m_root);
		removeNode();

		if(m_clusterTbl != null){
			createComponent(m_clusterTbl.getOrganismCodeList());
		}else{
			createComponent(ProjectAccesser.getSelectedProject().getOrganismCodeList());
		}

		repaint();
	}

	/**
	 * Among flat-list nodes with this abbreviation, takes the name of the one with the greatest
	 * getLevel(); with levels 3 and 5 the level-5 name wins, and on ties the first one found is
	 * kept. Nodes at level 0 or below never match, and an empty result falls back to the
	 * abbreviation.
	 */
	public String getOrganismName(String abbreviation){
		int level=0;
		String name=null;
		TaxonomyTreeNode node;
		Iterator iterator=m_nodeList.iterator();
		while(iterator.hasNext()){
			node=(TaxonomyTreeNode)iterator.next();
			if(node.getAbbreviation().equals(abbreviation) && level<node.getLevel()){
				level=node.getLevel();
				name=node.getName();
			}
		}

		if(!StringTool.isNull(name)) {
			return name;
		}
		return abbreviation;

	}

	private List getInnerNodeList(){
		List list = new ArrayList();
		setInnerList(m_root,list);
		return list;
	}
	/**
	 * Abbreviations of displayed leaves that have an entry in the inner table; the set collapses
	 * duplicates.
	 */
	public Set getInnerSpSet(){
		List list = getInnerNodeList();
		TaxonomyTreeNode node;
		Set set = new HashSet();
		for(Iterator it=list.iterator();it.hasNext();){
			node = (TaxonomyTreeNode)it.next();
			set.add(node.getAbbreviation());
		}
		return set;
	}

	public boolean isExistInner() {
		List list = getInnerNodeList();
		return !list.isEmpty();
	}

	/**
	 * Same depth-first walk as setLeafList, but keeps only leaves found in InnerTbl.
	 */
	private void setInnerList(TaxonomyTreeNode node,List list){
		if(node.isLeaf()){
			if(m_innerTbl.get(node.getAbbreviation())!=null){
				list.add(node);
			}
		}
		int childCount = node.getChildCount();
		TaxonomyTreeNode childNode;
		for(int k1 = 0;k1 < childCount;k1++){
			childNode = (TaxonomyTreeNode)node.getChildAt(k1);
			setInnerList(childNode,list);
		}
	}

	private List getOuterNodeList(){
		List list = new ArrayList();
		setOuterList(m_root,list);
		return list;
	}

	/**
	 * Abbreviations of displayed leaves that have an entry in the outer table.
	 */
	public Set getOuterSpSet(){
		List list = getOuterNodeList();
		TaxonomyTreeNode node;
		Set set = new HashSet();
		for(Iterator it=list.iterator();it.hasNext();){
			node = (TaxonomyTreeNode)it.next();
			set.add(node.getAbbreviation());
		}
		return set;
	}


	/**
	 * Same walk, keeping only leaves found in OuterTbl.
	 */
	private void setOuterList(TaxonomyTreeNode node,List list){
		if(node.isLeaf()){
			if(m_outerTbl.get(node.getAbbreviation())!=null){
				list.add(node);
			}
		}
		int childCount = node.getChildCount();
		TaxonomyTreeNode childNode;
		for(int k1 = 0;k1 < childCount;k1++){
			childNode = (TaxonomyTreeNode)node.getChildAt(k1);
			setOuterList(childNode,list);
		}
	}


	/**
	 * Adds every leaf under the node, or the node itself if it is a leaf, keyed by abbreviation;
	 * for a repeated abbreviation the first node stays in the map.
	 */
	protected void setSelectedOrganism(TaxonomyTreeNode node, Map selectedNodeMap){
		if(node.isLeaf()){
			if(selectedNodeMap.get(node.getAbbreviation()) == null){
				selectedNodeMap.put(node.getAbbreviation(),node);
			}
		}

		int childCount = node.getChildCount();
		TaxonomyTreeNode childNode;
		for(int k1 = 0;k1 < childCount;k1++){
			childNode = (TaxonomyTreeNode)node.getChildAt(k1);
			setSelectedOrganism(childNode,selectedNodeMap);
		}

	}


	public void setSelectNode(String abbreviation){
		Set set = new HashSet();
		set.add(abbreviation);
		setSelectGenomeNode(set);
	}

	/**
	 * Nodes must belong to the current model. Rows hidden under collapsed parents give -1, so they
	 * are selected but left out of the scroll rectangle; an empty collection leaves the selection
	 * as it was.
	 */
	public void setSelectNode(Collection nodes){
		Set set = new HashSet();
		TaxonomyTreeNode node;
		TreePath path;
		int row;
		Rectangle bounds = null;
		Rectangle unionBounds;
		for(Iterator i=nodes.iterator();i.hasNext();){
			node = (TaxonomyTreeNode)i.next();
			path = new TreePath(node.getPath());
			set.add(path);
			row = this.getRowForPath(path);
			if(row != -1){
				unionBounds = getRowBounds(row);
				if(bounds == null){
					bounds = unionBounds;
				}else{
					bounds = bounds.union(unionBounds);
				}
			}
		}
		if(!set.isEmpty()){
			setSelectionPaths((TreePath[])set.toArray(new TreePath[set.size()]));
			if(bounds != null){
				this.scrollRectToVisible(bounds);
			}
		}
	}

	/**
	 * Matches displayed leaves by abbreviation, selects them all and scrolls to the union of their
	 * visible rows. Unlike setSelectNode(Collection), no match clears the selection; null changes
	 * nothing.
	 */
	public void setSelectGenomeNode(Collection abbreviations){
		if(abbreviations == null) {
			return;
		}

		List list = getAllLeafList(m_root);
		Set set = new HashSet();
		TaxonomyTreeNode node;
		TreePath path;
		int row;
		Rectangle bounds = null;
		Rectangle unionBounds;

		for(Iterator i=list.iterator();i.hasNext();){
			node = (TaxonomyTreeNode)i.next();
			if(abbreviations.contains(node.getAbbreviation())){
				path = new TreePath(node.getPath());
				set.add(path);
				row = this.getRowForPath(path);
				if(row != -1){
					unionBounds = getRowBounds(row);
					if(bounds == null){
						bounds = unionBounds;
					}else{
						bounds = bounds.union(unionBounds);
					}
				}
			}
		}
		if(!set.isEmpty()){
			setSelectionPaths((TreePath[])set.toArray(new TreePath[set.size()]));
			if(bounds != null){
				this.scrollRectToVisible(bounds);
			}
		}else{
			this.clearSelection();
		}
	}


	/**
	 * Resets to the placeholder and empties the node list, so createTaxonomyTree has nothing to
	 * build from until the list is read again.
	 */
	public void initTaxonomyTree(){
		m_clusterTbl = null;
		addNoData();
		m_nodeList.clear();
		repaint();
	}


	public TaxonomyTreeNode getTaxonomyTreeNode(String abbreviation){
		return getTaxonomyTreeNode(m_root,abbreviation);
	}

	/**
	 * Depth-first search for the first leaf with this abbreviation; the start node itself is never
	 * tested, and a non-matching leaf just returns null from its recursive call.
	 */
	private TaxonomyTreeNode getTaxonomyTreeNode(TaxonomyTreeNode parentNode, String abbreviation) {
		TaxonomyTreeNode result = null;
		int childCount = parentNode.getChildCount();
		TaxonomyTreeNode treeNode;
		for(int i = 0;i< childCount;i++){
			treeNode = (TaxonomyTreeNode)parentNode.getChildAt(i);
			if(treeNode.isLeaf() && abbreviation.equals(treeNode.getAbbreviation())) {
				result = treeNode;
			}else {
				result = getTaxonomyTreeNode(treeNode,abbreviation);
			}
			if(result != null) {
				break;
			}
		}
		return result;
	}

	/**
	 * Groups leaves by their ancestor at the given rank and returns one representative per group,
	 * the leaf with the highest spec weight. It builds a separate tree from the full taxonomy
	 * rather than using the displayed one, and the result order follows HashMap iteration, not the
	 * tree.
	 */
	public List getTaxonomyTreeNodeListByMaxSpecweight(String rank,Collection abbreviationList){

		Map baseLeafNodeMap = createBaseLeafNodeMap(rank, abbreviationList);
		List result = new ArrayList();
		Set baseLeafNodeSet;
		for(Iterator iterator=baseLeafNodeMap.keySet().iterator();iterator.hasNext();){
			baseLeafNodeSet = (Set)baseLeafNodeMap.get(iterator.next());
			TaxonomyTreeNode maxSpecTbl = getTaxonomyTreeNodeByMaxSepcweight(baseLeafNodeSet);
			result.add(maxSpecTbl);
		}
		return result;

	}


	/**
	 * Starting from Long.MIN_VALUE lets any weight become the first maximum. With weights 5, 7 and
	 * 7 both 7-weight nodes are kept, sorted by TaxonomyTreeNodeComparator, and the first is
	 * returned.
	 */
	private TaxonomyTreeNode getTaxonomyTreeNodeByMaxSepcweight(Set samespecList){

		long maxSpecweight = Long.MIN_VALUE;
		List result = new ArrayList();
		TaxonomyTreeNode node;
		for(Iterator iterator=samespecList.iterator();iterator.hasNext();){
			node = (TaxonomyTreeNode)iterator.next();
			if(maxSpecweight < node.getSpecWeight()){
				maxSpecweight = node.getSpecWeight();
				result.clear();
				result.add(node);
			}else if(maxSpecweight == node.getSpecWeight()){
				result.add(node);
			}
		}

		if(result.size() > 1){
			Collections.sort(result,new TaxonomyTreeNodeComparator());
		}

		if(result.isEmpty()) {
			result.clear();
		}
		return (TaxonomyTreeNode)result.get(0);

	}



	/**
	 * Only children are enumerated, so a root that is itself a leaf is not returned.
	 */
	private List getAllLeafList(TaxonomyTreeNode root) {
		List answer = new ArrayList();
		Enumeration e = root.children();
		TaxonomyTreeNode parent;
		List tmp;
		while(e.hasMoreElements()) {
			parent = (TaxonomyTreeNode)e.nextElement();
			if(parent.isLeaf()) {
				answer.add(parent);
				continue;
			}
			tmp = getAllLeafList(parent);
			answer.addAll(tmp);
		}
		return answer;
	}


	/**
	 * A failed load gives an empty map, so the caller returns an empty list. Each kept leaf's path
	 * is walked from the root and the leaf is filed under the first node whose rank equals the
	 * base rank.
	 */
	private Map createBaseLeafNodeMap(String baseRank, Collection abbreviationList) {

		List nodeList = null;
		try {
			nodeList = TaxFacade.getTaxonomyTreeNodeList();
		}catch(Exception ex) {
			logger.warn("Fail to load taxonomy.dat.", ex);
			return new HashMap();
		}

		TaxonomyTreeNode root = createTreeStructure(nodeList,abbreviationList);

		List allLeaf = new ArrayList();

		setLeafList(root,allLeaf);
		// Key: node at the base rank, Value: Set of leaf nodes under it
		Map baseLeafNodeMap = new HashMap();

		TaxonomyTreeNode leaf;
		for(Iterator it=allLeaf.iterator();it.hasNext();){
			leaf = (TaxonomyTreeNode)it.next();

			// A null list keeps every leaf; otherwise leaves outside it are skipped.
			if(abbreviationList != null && !abbreviationList.contains(leaf.getAbbreviation())){continue;}

			TreeNode[] pathNodes = leaf.getPath();

			TaxonomyTreeNode preNode = null;
			for(int i=0;i<pathNodes.length;i++){
				TaxonomyTreeNode node = (TaxonomyTreeNode)pathNodes[i];
				if(node.equalsRank(baseRank)){
					Set baseLeafNodeSet = (Set)baseLeafNodeMap.get(node);
					if(baseLeafNodeSet == null){
						baseLeafNodeSet = new HashSet();
						baseLeafNodeMap.put(node,baseLeafNodeSet);
					}
					baseLeafNodeSet.add(leaf);
					break;
				}else if(node.isMinRank(baseRank)){
					Set baseLeafNodeSet = (Set)baseLeafNodeMap.get(preNode);
					if(baseLeafNodeSet == null){
						baseLeafNodeSet = new HashSet();
						baseLeafNodeMap.put(preNode,baseLeafNodeSet);
					}
					baseLeafNodeSet.add((TaxonomyTreeNode)leaf);
					break;
				}else if(preNode != null && RankDif.isNoRank((node.getRank()))){
					// keep the last ranked ancestor
				}else{
					preNode = node;
				}
			}
		}
		return baseLeafNodeMap;
	}

	public void mouseClicked(MouseEvent mouseEvent){}
	public void mouseEntered(MouseEvent mouseEvent){}
	public void mouseExited(MouseEvent mouseEvent){}



	/**
	 * Popup triggers arrive on press on most platforms but on release on Windows, so each click is
	 * handled once, on the event that carries the trigger.
	 */
	public void mousePressed(MouseEvent mouseEvent){
		if( !OS.isWindows() ) {
			controlMouseForShowPopup(mouseEvent);
		}
	}

	public void mouseReleased(MouseEvent mouseEvent){
		if( OS.isWindows() ) {
			controlMouseForShowPopup(mouseEvent);
		}
	}

	/**
	 * Leaves are gathered before the selection is widened to visible descendants, then the Ex-tree
	 * mediator call is made. A popup trigger opens the menu only over a selected row, while a
	 * plain click broadcasts the selection; an empty selection broadcasts an empty set.
	 */
	private void controlMouseForShowPopup(MouseEvent mouseEvent) {
		if(getSelectionPaths() != null){
			Map selectedNodeMap = createSelectedOrganismMap();

			setSelectChileNode();

			m_mediatorImpl.selectOrganismOnTaxonomyTreeEx(selectedNodeMap.keySet());

			if(mouseEvent.isPopupTrigger()){
				//The row that corresponds to the passed-in location.
				if(isRowSelected(getRowForLocation(mouseEvent.getX(),mouseEvent.getY()))){
					showPopup(selectedNodeMap, mouseEvent.getPoint());
				}
			}else{
				m_mediatorImpl.setSelectedOrganism(selectedNodeMap.keySet(),this);
			}

		}else{
			m_mediatorImpl.setSelectedOrganism(new HashSet(),this);
		}
	}

	/**
	 * Callers must make sure a selection exists; a null path array cannot be looped.
	 */
	protected Map createSelectedOrganismMap() {
		TreePath[] paths = getSelectionPaths();
		Map selectedNodeMap = new HashMap();
		for(int i=0;i<paths.length;i++){
			setSelectedOrganism((TaxonomyTreeNode)paths[i].getLastPathComponent(),selectedNodeMap);
		}
		return selectedNodeMap;
	}

	/**
	 * Visible descendants of a selected row occupy the rows right after it, so each scan stops at
	 * the first row that is not a descendant. For example, with row 2 selected, children at rows 3
	 * and 4 and a sibling at row 5, the selection becomes rows 2, 3 and 4.
	 */
	protected void setSelectChileNode() {
		TreePath[] nodeList = getSelectionPaths();
		int[] rows = getSelectionRows();
		Map rowMap = new HashMap();
		for(int i=0;i<rows.length;i++){
			rowMap.put(new Integer(rows[i]),"OK");
		}

		for(int i=0;i<nodeList.length;i++){
			TreePath path = nodeList[i];
			int startRow = getRowForPath(path);
			int rowCount = getRowCount();
			for(int j=startRow + 1;j<rowCount;j++){
				TreePath childPath = getPathForRow(j);
				if(!path.isDescendant(childPath)){
					break;
				}else if(!isRowSelected(j) && rowMap.get(new Integer(j)) == null){
					rowMap.put(new Integer(j),"OK");
				}
			}
		}

		// The selection is reset, in ascending row order, only when rows were added, so an
		// unchanged selection fires no extra events.
		if(rows.length != rowMap.size()){
			List list = new ArrayList();
			for(Iterator it=rowMap.keySet().iterator();it.hasNext();){
				list.add(it.next());
			}
			Collections.sort(list,new Comparator(){
				public int compare(Object o1, Object o2) {
					return ((Integer)o1).intValue() - ((Integer)o2).intValue();
				}
			});

			rows = null;
			rows = new int[list.size()];
			for(int i=0;i<list.size();i++){
				rows[i] = ((Integer)list.get(i)).intValue();
			}
			setSelectionRows(rows);

			list.clear();
			list = null;
			rowMap.clear();
			rowMap = null;
		}

	}

	/**
	 * Every action source must be a CommandImpl, since it is cast without a check.
	 */
	public void actionPerformed(ActionEvent actionEvent){
		CommandImpl commandImpl = (CommandImpl)actionEvent.getSource();
		commandImpl.execute();
	}

	/**
	 * The model is cast to DefaultTreeModel, which holds for every model this class installs; the
	 * nodes must belong to it.
	 */
	public void nodeChanged(Collection treeNodeList) {
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		TreeNode node;
		for(Iterator iterator=treeNodeList.iterator();iterator.hasNext();){
			node = (TreeNode)iterator.next();
			model.nodeChanged(node);
		}
		repaint();
	}

	public void nodeChanged(TreeNode treeNode) {
		((DefaultTreeModel)getModel()).nodeChanged(treeNode);
		repaint();
	}

	private void expandAll(){
		expandAll(m_root);
	}

	/**
	 * Expands every non-leaf path below the node; a change in the child count during the walk is
	 * only reported on stderr.
	 */
	private void expandAll(DefaultMutableTreeNode parentNode){
		DefaultMutableTreeNode childNode;
		int orgChildCount = parentNode.getChildCount();
		Enumeration e = parentNode.children();
		int count = 0;
		while(e.hasMoreElements()){
			childNode = (DefaultMutableTreeNode)e.nextElement();
			count++;
			if(orgChildCount != parentNode.getChildCount()){
				System.err.println("Warning: Count:"+parentNode+" "+orgChildCount+" "+parentNode.getChildCount());
			}
			expandPath(new TreePath(childNode.getPath()));
			if(!childNode.isLeaf()){
				expandAll(childNode);
			}
		}
	}


	/**
	 * Finds the shallowest depth holding a collapsed non-leaf node and expands every node down to
	 * that depth. With the root expanded and a depth-1 node collapsed, the minimum is 1, so depths
	 * 0 and 1 are expanded.
	 */
	public void expandByOneStep(){
		int minLayerCount = getMinLayerCountOfCollapseNode(m_root,0);
		expandByOneStep(m_root,0,minLayerCount);
	}


	/**
	 * Leaf children are skipped, so a fully expanded subtree yields Integer.MAX_VALUE and the
	 * caller then expands the whole tree.
	 */
	private int getMinLayerCountOfCollapseNode(DefaultMutableTreeNode parentNode,int layerCount){
		if(!isExpanded(new TreePath(parentNode.getPath()))) {
			return layerCount;
		}
		int result = Integer.MAX_VALUE;
		int chCount = parentNode.getChildCount();
		DefaultMutableTreeNode childNode;
		for(int i=0;i<chCount;i++){
			childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			if(!childNode.isLeaf()){
				result = Math.min(getMinLayerCountOfCollapseNode(childNode,layerCount + 1),result);
			}
		}
		return result;
	}


	private void expandByOneStep(DefaultMutableTreeNode parentNode,int layerCount,int min){
		if(layerCount > min) {
			return;
		}
		expandPath(new TreePath(parentNode.getPath()));
		int chCount = parentNode.getChildCount();
		for(int i=0;i<chCount;i++){
			expandByOneStep((DefaultMutableTreeNode)parentNode.getChildAt(i),layerCount + 1,min);
		}
	}


	/**
	 * JTree reports leaves as collapsed, so the maximum is the depth of the deepest visible row;
	 * nodes one level above it are collapsed. With the root and its depth-1 children expanded and
	 * leaves at depth 2, the maximum is 2 and the depth-1 nodes collapse.
	 */
	public void collapseByOneStep(){
		int maxLayerCount = getMaxLayerCountOfExpandNode(m_root,0);
		collapseByOneStep(m_root,0,maxLayerCount - 1);
	}

	private int getMaxLayerCountOfExpandNode(DefaultMutableTreeNode parentNode,int layerCount){
		TreePath path = new TreePath(parentNode.getPath());

		if(isCollapsed(path)) {
			return layerCount;
		}
		int result = Integer.MIN_VALUE;
		int chCount = parentNode.getChildCount();
		for(int i = 0;i < chCount;i++){
			result = Math.max(getMaxLayerCountOfExpandNode((DefaultMutableTreeNode)parentNode.getChildAt(i),layerCount + 1),result);
		}
		return result;
	}


	/**
	 * Nodes at or below the target depth are collapsed if still open; shallower levels are only
	 * descended through non-leaf children.
	 */
	private void collapseByOneStep(DefaultMutableTreeNode parentNode,int layerCount,int min){

		if(layerCount >= min){

			TreePath path = new TreePath(parentNode.getPath());
			if(!isCollapsed(path)) {
				collapsePath(path);
			}
		}else{
			int chCount = parentNode.getChildCount();
			DefaultMutableTreeNode childNode;
			for(int i=0;i<chCount;i++){
				childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
				if(!childNode.isLeaf()){
					collapseByOneStep(childNode,layerCount + 1,min);
				}
			}
		}
	}


	@Override
	public Point getToolTipLocation(MouseEvent event){
		return new Point(event.getX(),event.getY() + 20);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		//The path to the closest node to the specified location, or null
		//if no path exists to an item in the display area.

		TreePath path = getClosestPathForLocation(event.getPoint().x,event.getPoint().y);
		if(path == null) {
			return null;
		}

		TaxonomyTreeNode node = (TaxonomyTreeNode)path.getLastPathComponent();
		if(node.isGenome()) {
			String abbreviation = node.getAbbreviation();
			if(StringTool.isNull(abbreviation)) {
				return null;
			}
			Organism org = ModifiedOrganismManager.getInstance().getModifiedOrganism(abbreviation);
			if(org!=null) {
				return org.getToolTipString();
			}else {
				return OrganismUtil.getOrganism(abbreviation).getToolTipString();
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<HTML>");
		sb.append(node.getName());
		sb.append("</HTML>");

		return sb.toString();
	}



}
