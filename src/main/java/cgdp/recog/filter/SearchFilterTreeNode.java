/*
 * Tree node that stands for one keyword search in the filter tree, built from a search condition
 * and the search result group passed to the superclass. The node's displayed text is fixed at
 * construction from the condition's label. Two nodes are equal when both their filter activation
 * and their search condition are equal, and hashCode mixes the same two values so equal nodes hash
 * alike.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.search.SearchResultGroup;

public class SearchFilterTreeNode extends AbstractFilterNode {
	private SearchCondition searchCondition;
	
	public SearchFilterTreeNode(SearchCondition searchCondition, SearchResultGroup searchResultGroup){
		super(searchResultGroup);
		this.searchCondition = searchCondition;
		// The user object is set once here, so a later change to the condition's label does not
		// update the text shown in the tree.
		setUserObject(getLabelText());
	}
	
	private String getLabelText(){
		return "Keyword Search["+this.searchCondition.getLabel()+"]";
	}
	
	private SearchCondition getSearchCondition(){
		return this.searchCondition;
	}

	/**
	 * Always a leaf, so the tree never offers to expand a search node.
	 */
	public boolean isLeaf() {
		return true;
	}

	public boolean equals(Object obj) {
		if( obj == null ) return false;
		if( !(obj instanceof SearchFilterTreeNode) ) return false;
		SearchFilterTreeNode node = (SearchFilterTreeNode)obj;
		return getFilterActivation().equals(node.getFilterActivation()) && getSearchCondition().equals(node.getSearchCondition());
	}

	public int hashCode() {
		int result = 1;
		// Uses the same two values as equals, in the usual 31-multiplier mix, so nodes that
		// compare equal give equal hash codes.
		result = (result*31) + getFilterActivation().hashCode();
		result = (result*31) + getSearchCondition().hashCode();
		return result;
	}
	
	
	/**
	 * {@link SearchResultGroup} と {@link FilterActivation} をつなぐアダプタクラス。
	 *
	 */
	private class SearchResultWrapper implements FilterActivation {
		private SearchResultGroup searchResultGroup;
		
		SearchResultWrapper(SearchResultGroup searchResultGroup){
			this.searchResultGroup = searchResultGroup;
		}
		
		public void flipFilterActive() {
			this.searchResultGroup.flipFilterActive();
		}

		public boolean isFilterActive() {
			return this.searchResultGroup.isFilterActive();
		}

		public void setFilterActive(boolean flag) {
			this.searchResultGroup.setFilterActive(flag);
		}
		
		public boolean isSyncEnable() {
			return false;
		}
	}

}
