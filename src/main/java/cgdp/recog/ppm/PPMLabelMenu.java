/*
 * Menu of PPM label conditions that is rebuilt each time it opens. The items come from the cluster
 * table's condition list and share one button group, so at most one is selected, and they are
 * followed by a separator and the label show/hide toggle. The menu registers itself with the
 * mediator and starts disabled, and opening it before setClusterTbl leaves its contents unchanged.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * PPMのラベル設定メニュー
 *
 */
public class PPMLabelMenu extends JMenu implements MenuListener{

	/** メディエーター*/
	private MediatorImpl mediator;

	/** クラスタテーブル*/
	private ClusterTbl clusterTbl;
	
	/** リスナ*/
	private ActionListener actionListener;
	/** ボタングループ*/
	private ButtonGroup bg = new ButtonGroup();
	
	/**
	 * コンストラクタ
	 * @param actionListener リスナ
	 * @param mediator メディエーター
	 */
	public PPMLabelMenu(ActionListener actionListener, MediatorImpl mediator){
		super("PPM Label");
		
		this.mediator = mediator;
		this.mediator.register(this);
		this.actionListener = actionListener;
		
		addMenuListener(this);
		
		this.setEnabled(false);
	}

	/**
	 * クラスタテーブルを設定します。
	 * @param clusterTbl クラスタテーブル
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
	 */
	public void menuSelected(MenuEvent e) {
		if (clusterTbl == null) {
			return;
		}
		
		// メニューの表示・更新
		updateMenuItem();
		setSelectedMenuItem();		
	}

	/**
	 * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
	 */
	public void menuDeselected(MenuEvent e) {}

	/**
	 * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
	 */
	public void menuCanceled(MenuEvent e) {}
	
	/**
	 * メニュー項目を更新
	 */
	private void updateMenuItem() {
		// removeAll only detaches the components; the old items stay in the button group until
		// they are removed below, and if left there they would share one exclusive group with the
		// new items.
		this.removeAll();

		// 前ボタンを削除
		Set<AbstractButton> abSet = new HashSet<AbstractButton>();
		// The buttons are copied into a set first, so the group is not changed while its element
		// enumeration is still being walked.
		for (Enumeration<AbstractButton> en = bg.getElements(); en.hasMoreElements();) {
			abSet.add(en.nextElement());
		}
		for (Iterator<AbstractButton> it = abSet.iterator(); it.hasNext();) {
			bg.remove(it.next());
		}

		for (PPMLabelCondition cdt : (List<PPMLabelCondition>) clusterTbl.getPpmLabelConditionList()) {
			PPMLabelItem item = new PPMLabelItem(actionListener, mediator, cdt);
			this.add(item);
			bg.add(item);
		}
		
		this.addSeparator();
		
		this.add(new PPMLabelDisplayItem(actionListener, mediator));
	}
	
	/**
	 * 選択しているPPMラベル条件のメニュー項目を選択した状態にする。
	 */
	private void setSelectedMenuItem() {
		if (clusterTbl == null) {
			return;
		}
		
		// Only the first condition that matches the selected one is marked; if none matches, no
		// radio item is selected, since new items start unselected.
		for (int i = 0; i < this.getItemCount(); ++i) {
			if (!(this.getItem(i) instanceof PPMLabelItem)) {
				continue;
			}

			PPMLabelItem item = (PPMLabelItem) this.getItem(i);
			PPMLabelCondition item2 = ((PPMLabelItem) item)
				.getPpmLabelCondition();
			if (clusterTbl.equalsSelectedPPMLabelCondition(item2)) {
				item.setSelected(true);
				break;
			}
		}
	}
	
}
