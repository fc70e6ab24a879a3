/*
 * Tree node that wraps one display organism and its outgroup flag and is labelled with the
 * organism's taxonomy name. It always reports itself as a leaf and serves as the activation holder
 * for double clicks, returning the organism itself.
 */
package cgdp.recog.ppm;

import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.active.OrganismColumnActivationHolder;
import cgdp.recog.organism.DisplayOrganism;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * オーガニズムを並べ替える画面用のオーガニズムカラムのノードクラス
 */
public class OrganismTreeNode extends DefaultMutableTreeNode implements OrganismColumnActivationHolder{

	//表示オーガニズム
	private DisplayOrganism displayOrganism;
	private boolean outgroup;
	
	/**
	 * コンストラクタ
	 * @param displayOrganism 表示オーガニズム
	 */
	OrganismTreeNode(DisplayOrganism displayOrganism, boolean outgroup) {
		this.displayOrganism = displayOrganism;
		this.outgroup = outgroup;
		
		// ラベルに表示する文字列の設定
		setUserObject(getLabelText());
	}

	/**
	 * ラベルに表示する文字列を返す。
	 * @return ラベルに表示する文字列
	 */
	private String getLabelText() {
		// The label is stored as the user object only once, in the constructor, so a later name
		// change shows only after the node is rebuilt.
		return displayOrganism.getNameForTaxonomy();
	}
	
	/**
	 * @return 表示オーガニズムを返す。
	 */
	public DisplayOrganism getDisplayOrganism() {
		return displayOrganism;
	}

	/**
	 * @return 表示オーガニズムのオーガニズムコードを返す。
	 */
	public String getOrganismCode() {
		return getDisplayOrganism().getOrganismCode();
	}

	/**
	 * @see cgdp.recog.active.OrganismColumnActivationHolder#getOrganismColumnActivation()
	 */
	public OrganismColumnActivation getOrganismColumnActivation() {
		return getDisplayOrganism();
	}
	
	public boolean isOutgroup(){
		return outgroup;
	}

	/**
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 * @return 常に真の値を返す。
	 */
	public boolean isLeaf() {
		// Forced to true, so even a node with children counts as a leaf, which the controller's
		// double-click handling requires.
		return true;
	}
	
	/**
	 * 対象のオブジェクトと自身を比較し真偽値を返す。
	 * 引数で受け取った対象オブジェクトがオーガニズムノードクラスのインスタンスの場合で
	 * 表示オーガニズムが同一の場合に真を返す。なお、親ノードは比較に影響を与えない。
	 * @param obj オーガニズムノードクラスのインスタンス
	 * @return 表示オーガニズムが同一の場合は真を返し、異なる場合は否を返す。
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof OrganismTreeNode)) {
			return false;
		}

		OrganismTreeNode typeN = (OrganismTreeNode) obj;
		return getDisplayOrganism().equalsOrganism(typeN.getDisplayOrganism());
	}
	
	/**
	 * @return ハッシュ値を返す
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hashing uses only the organism code, so equalsOrganism must never treat organisms with
		// different codes as equal, or hash-based sets of nodes would misbehave.
		return getDisplayOrganism().getOrganismCode().hashCode();
	}
}
