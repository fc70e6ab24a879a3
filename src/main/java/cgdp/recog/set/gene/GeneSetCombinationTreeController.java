/*
 * Builds the right-click popup for the gene set combination tree by classifying the first selected
 * path by its depth and node types. A three-component path under a gene set combination title
 * gives color, filter, color-condition and delete items for the selected set conditions. A
 * four-component path ending in a gene set group node gives an item that deletes the selected
 * groups from their condition. Only the first path picks the menu, and the inherited helpers
 * collect the selected conditions and groups.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.set.ElementSetGroupTreeNode;
import cgdp.recog.set.SetCombinationTreeController;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionAddColorItem;
import cgdp.recog.set.SetConditionAddFilterItem;
import cgdp.recog.set.SetConditionDeleteItem;
import cgdp.recog.set.color.SetFilerColorItem;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class GeneSetCombinationTreeController extends SetCombinationTreeController {
	
	public GeneSetCombinationTreeController(Frame frame, MediatorImpl mediator) {
		super(frame, mediator, 1);
	}
	
	public JPopupMenu createPopupMenu(JTree tree, ActionListener actionListener) {
		TreePath[] selectPaths = tree.getSelectionPaths();
		
		// No selection means no popup, so callers must handle a null return.
		if (selectPaths == null || selectPaths.length == 0) {
			return null;
		}
		
		// If no branch matches, including a selection of the title row, the popup is returned
		// empty rather than null.
		JPopupMenu popupMenu = new JPopupMenu();
		
		//set combination title
		if (this.isShowSetCombinationTitleMenu(selectPaths)) {
			//none
		}
		
		//set combination
		if (this.isShowSetCombinationMenu(selectPaths)) {
			List setCondList = this.getSetConditionList(selectPaths);
			// The color item uses only the first selected condition, while the filter,
			// color-condition and delete items act on the whole list.
			SetCondition setCond = (SetCondition)setCondList.get(0); 
			
		
			SetFilerColorItem colorMenuItem = new SetFilerColorItem(
					actionListener, mediator, setCond);
			popupMenu.add(colorMenuItem);
			popupMenu.addSeparator();
			
			SetConditionAddFilterItem addFilterMenuItem = new SetConditionAddFilterItem(
					actionListener, mediator, setCondList);
			popupMenu.add(addFilterMenuItem);
			
			SetConditionAddColorItem addColorMenuItem = new SetConditionAddColorItem(
					actionListener, mediator, setCondList);
			popupMenu.add(addColorMenuItem);
			popupMenu.addSeparator();
			
			SetConditionDeleteItem deleteMenuItem = new SetConditionDeleteItem(
					actionListener, mediator, setCondList);
			popupMenu.add(deleteMenuItem);
			
		//set condition
		} else if(this.isShowSetConditionMenu(selectPaths)) {
			// The cast holds because isShowSetConditionMenu has already checked component 3, which
			// is the last one in a four-component path.
			ElementSetGroupTreeNode treeNode = (ElementSetGroupTreeNode)selectPaths[0].getLastPathComponent();
			SetCondition setCond = treeNode.getElementSetGroup().getSetCondition();
			List elementSetGroupList = this.getElementSetGroupList(setCond, selectPaths);
			SetCondElementDeleteItem deleteMenuItem = new SetCondElementDeleteItem(
					actionListener, mediator, setCond, elementSetGroupList);
			popupMenu.add(deleteMenuItem);
		}
		
		return popupMenu;
	}
	
	/**
	 * True when the first path has exactly two components, root and title node, and the title's
	 * control type is a gene set combination. Selecting the title row itself gives such a path.
	 */
	private boolean isShowSetCombinationTitleMenu(TreePath[] treePaths) {
		if (treePaths[0].getPathCount() != 2) {
			return false;
		}
		DefaultMutableTreeNode treeNode
			= (DefaultMutableTreeNode)treePaths[0].getPathComponent(1);
		if (!(treeNode instanceof ControlTitleNode)) {
			return false;
		}
		int controlType = ((ControlTitleNode)treeNode).getControlTitleType();
		if (!ControlTitleType.isGeneSetCombination(controlType)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The same test as the title check, but for three components, meaning an item directly under a
	 * gene set combination title.
	 */
	private boolean isShowSetCombinationMenu(TreePath[] treePaths) {
		if (treePaths[0].getPathCount() != 3) {
			return false;
		}
		DefaultMutableTreeNode treeNode
			= (DefaultMutableTreeNode)treePaths[0].getPathComponent(1);
		if (!(treeNode instanceof ControlTitleNode)) {
			return false;
		}
		int controlType = ((ControlTitleNode)treeNode).getControlTitleType();
		if (!ControlTitleType.isGeneSetCombination(controlType)) {
			return false;
		}
		return true;
	}
	

	/**
	 * Accepts a four-component path whose fourth component is a group node marked as a gene set.
	 * The title type is not checked here.
	 */
	private boolean isShowSetConditionMenu(TreePath[] treePaths) {
		if (treePaths[0].getPathCount() != 4) {
			return false;
		}
		DefaultMutableTreeNode treeNode
			= (DefaultMutableTreeNode)treePaths[0].getPathComponent(3);
		if (!(treeNode instanceof ElementSetGroupTreeNode)) {
			return false;
		}
		return ((ElementSetGroupTreeNode)treeNode).isGeneSet();
	}
	
}
