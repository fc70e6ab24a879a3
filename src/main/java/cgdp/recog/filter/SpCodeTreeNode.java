/*
 * Filter-tree node that binds one group code to the taxonomy filter condition it belongs to, and
 * hands that condition out as its filter activation. The text shown in the tree is the code or,
 * with the three-argument constructor, a separate name, while matching always uses the code.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * フィルタウィンドウのフィルターツリーに登録されるオブジェクト。
 *
 */
class SpCodeTreeNode extends DefaultMutableTreeNode implements FilterActivationHolder {
	private String groupCode;
	
	SpCodeTreeNode(TaxFilterCondition filter, String groupCode){
		super(groupCode);
		this.filter = filter;
		this.groupCode = groupCode;
	}
	
	/**
	 * The node shows groupName, but getSp and equalsSp still work on groupCode.
	 */
	SpCodeTreeNode(TaxFilterCondition filter, String groupCode, String groupName){
		super(groupName);
		this.filter = filter;
		this.groupCode = groupCode;
	}
	
	TaxFilterCondition getFilterCondition(){
		return this.filter;
	}
	
	String getSp() {
		return this.groupCode;
	}
	
	boolean equalsFilterId(long filterId) {
		return this.filter.equalsId(filterId);
	}
	
	boolean equalsSp(String sp) {
		// A null argument gives false instead of reaching equals.
		if( sp == null ) return false; 
		return this.groupCode.equals(sp);
	}
	
	public FilterActivation getFilterActivation() {
		return this.getFilterCondition();
	}
	
	private TaxFilterCondition filter;
}
