/*
 * Draws the taxonomy tree through a TaxTreeRenderer bound to the shared TaxMapModel and turns
 * mouse input into model changes. A single click selects a node and can sync gene filtering and
 * cluster selection through the mediator; a double click toggles child visibility; the popup menu
 * offers filtering, mode, save, print and detached-view commands. Menu items that are CommandImpl
 * use this panel as their listener and are run in actionPerformed. As an observer it repaints on
 * events from other sources and skips its own. It can open a copy of itself in a TaxMapViewDialog
 * that shares the same model.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.gene.GeneSetAddItem;
import cgdp.recog.system.OS;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.AbstractPrintExecuter;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ImageUtil;
import cgdp.recog.util.MathUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

// 系統分類樹性状ＧＵＩ
// 系統分類樹をＧＵＩとして表示する
class TaxTreePanel extends JPanel implements ActionListener, MouseListener, MouseMotionListener,
        ApplicationObserver, TaxMapViewHandler {
	
    /**
     * Swapped in mouseMoved: the hand cursor over rank areas and tree icons, the default cursor
     * elsewhere.
     */
    private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    // 系統分類樹ＧＵＩのタイトル
    private static final String TITLE = "Taxonomy Tree";

    /**
     * Action commands that identify the plain menu items in actionPerformed; CommandImpl sources
     * are dispatched before these are compared.
     */
    private static final String VIEW_COMMAND = "VIEW";
    private static final String SAVE_COMMAND = "SAVE";
    private static final String PRINT_COMMAND = "PRINT";
    
    /**
     * Owner for dialogs, save and print. A detached copy gets its hosting dialog here through
     * setParent.
     */
    private Component parent;

    private MediatorImpl mediator;

    // 系統分類樹マップ用描画処理部
    private TaxTreeRenderer taxTreeRenderer;

    /**
     * Shared with the renderer, the menu items and any detached copy, so a change made in one view
     * reaches the others through observer events.
     */
    private TaxMapModel taxMapModel;

    //表示モード
    private boolean showView = true;

    // マップ用表示コンポーネント自身
    private TaxMapViewDialog view;

    /**
     * The public constructor enables the detached-view menu entry; only createView builds panels
     * with it disabled.
     */
    TaxTreePanel(Component parent, MediatorImpl mediator, TaxMapModel taxMapModel) {
        this(parent, mediator, taxMapModel, true);
    }
    
    // コンストラクタ
    private TaxTreePanel(Component parent, MediatorImpl mediator, TaxMapModel 
            taxMapModel, boolean showView) {
        this.parent = parent;
        this.mediator = mediator;
        this.taxMapModel = taxMapModel;
        this.showView = showView;
        // The renderer keeps the model it was given, so it must be rebuilt whenever the model
        // changes.
        taxTreeRenderer = new TaxTreeRenderer(this.taxMapModel);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Setting a non-null tooltip registers the panel with Swing's tooltip manager, which then
        // asks getToolTipText(MouseEvent) for each position.
        setToolTipText("");
    }

    void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
        // Replaces the renderer so drawing uses the new model, then repaints.
        taxTreeRenderer = new TaxTreeRenderer(this.taxMapModel);
        repaint();
    }

    private void setParent(Component parent) {
        this.parent = parent;
    }
    
    /*
     * 描画処理をtaxTreeRendererに委譲する。
     * 背景を白で塗りつぶしてから描画し、描画サイズに合わせて推奨サイズを更新する。
     */
    protected void paintComponent(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, getSize().width, getSize().height);
        taxTreeRenderer.draw((Graphics2D)g);
        taxTreeRenderer.drawSelectArea((Graphics2D)g);
        // The preferred size follows the renderer's extents after drawing (for example, a width of
        // 812.7 becomes 812), and revalidate lets an enclosing scroll pane update its scroll
        // range.
        double width = taxTreeRenderer.getWidth();
        double height = taxTreeRenderer.getHeight();
        setPreferredSize(new Dimension((int)width, (int)height));
        revalidate();
    }
    
    /*
     * マウスイベント用メニューの配置
     */
    private void showPopup(java.awt.Point point) {
        // ポップアップボタンの配置
        JPopupMenu popupMenu = new JPopupMenu();
        
        // ノードのフィルタリングメニュー
        //すべて表示
        popupMenu.add(new TaxMapShowAllNodeItem(this, taxMapModel));
        //マッピングされたノードのみ表示
        popupMenu.add(new TaxMapShowMappingNodeItem(this, taxMapModel));
        //スコアによるフィルタリング
        popupMenu.add(new TaxMapFilterScoreItem(this, parent, taxMapModel));        
        // The menu is rebuilt on every popup, so the mode check marks and the node-specific
        // entries reflect the model at that moment.
        popupMenu.addSeparator();
        
        //Action mode / View mode
        TaxMapDisplayModeItem actionModeItem= new TaxMapDisplayModeItem(this, taxMapModel, "Action Mode", 1);
        // The ButtonGroup keeps the two mode items mutually exclusive, and their initial check
        // marks mirror the model's current mode.
        TaxMapDisplayModeItem viewModeItem= new TaxMapDisplayModeItem(this, taxMapModel, "View Mode", 2);
        ButtonGroup group = new ButtonGroup();
        group.add(actionModeItem);
        group.add(viewModeItem);
        actionModeItem.setSelected(taxMapModel.isActionMode());
        viewModeItem.setSelected(taxMapModel.isViewMode());
        popupMenu.add(actionModeItem);
        popupMenu.add(viewModeItem);
        popupMenu.addSeparator();

        // 保存メニュー
        JMenuItem saveMenuItem = new JMenuItem("Save...");
        // Save and print are plain items identified by action command and handled in
        // actionPerformed.
        saveMenuItem.setActionCommand(SAVE_COMMAND);
        saveMenuItem.addActionListener(this);
        popupMenu.add(saveMenuItem);

        // 印刷メニュー
        JMenuItem printMenuItem = new JMenuItem("Print...");
        printMenuItem.setActionCommand(PRINT_COMMAND);
        printMenuItem.addActionListener(this);
        popupMenu.add(printMenuItem);
        
        // 選択されているノードを対象とするコマンドの配置
        List taxMapInfoList = taxMapModel.getSelectedTaxMapInfoList();
        // Node-specific entries appear only when the selection has mapping info. The gene info
        // list is built once and given to both items, so they act on the selection as it was when
        // the menu opened.
        if (!CollectionUtil.isNull(taxMapInfoList)) {
            popupMenu.addSeparator();
            // 帰属遺伝子をもとにするセット追加機能
            // 帰属クラスタに属する遺伝子の情報を取得する
            List geneInfoList = TaxMapUtil.createGeneInfoList(taxMapInfoList);
            // 機能の配置
            popupMenu.add(new GeneSetAddItem(this, mediator, parent, "Register gene set...", geneInfoList));
            //マップのフィルタ機能
            popupMenu.add(new TaxMapFilterItem(this, mediator, geneInfoList));
        }

        // 別ウィンドウ表示機能
        if (isShowView()) {
            // Offered only when showView is true; detached copies have it false, so a detached
            // window cannot open further windows.
            popupMenu.addSeparator();
            JMenuItem viewMenuItem = new JMenuItem("Show in another window...");
            viewMenuItem.setActionCommand(VIEW_COMMAND);
            viewMenuItem.addActionListener(this);
            popupMenu.add(viewMenuItem);
        }
        
        // 表示 
        popupMenu.show(this, point.x, point.y);
    }
    
    /*
     * 選択ノードを変更。点をもとにマップ上のあるノードのTaxonomyTreeNodeを選択する。
     */    	
    private TaxonomyTreeNode updateSelectedNode(java.awt.Point point) {
        // Both branches update the selection and fire a RankChangeEvent: a point inside a rank
        // area selects that node, and any other point clears the selection to null. The event's
        // source is this panel, so its own update skips it while other observers, such as a
        // detached copy, scroll to the new selection.
        TaxonomyTreeNode taxonomyTreeNode;
    	if(taxMapModel.containsRankArea(point)) {
    		taxonomyTreeNode = taxMapModel.getTaxonomyTreeNode(point);
    	    taxMapModel.setSelectNode(taxonomyTreeNode);
	        RankChangeEvent rankChangeEvent = new RankChangeEvent(this);
    	    taxMapModel.nodifyObservers(rankChangeEvent);
    	   	return taxonomyTreeNode;
    	} else {
    	   taxonomyTreeNode = null;
    	   taxMapModel.setSelectNode(null);
           RankChangeEvent rankChangeEvent = new RankChangeEvent(this);
           taxMapModel.nodifyObservers(rankChangeEvent);
           return null;
    	}
    }
    
	// 親クラス JComponentのメソッドをオーバーライド
	public String getToolTipText(MouseEvent event) {
		String toolTip;
		// Returning null outside rank areas means no tooltip is shown there.
		if(taxMapModel.containsRankArea(event.getPoint()) == false) {
			return null;
		}
		TaxonomyTreeNode node = taxMapModel.getTaxonomyTreeNode(event.getPoint());		
		// Either gene-count mode shows the count format; every other mode shows the score
		// breakdown.
		if(taxMapModel.isModeGeneCountLower() ||taxMapModel.isModeGeneCountUpper()) {
			toolTip = getTooltipStringForGeneCount(node);
		} else {
			toolTip = getToolTipStringForScore(node);
		}
		return toolTip;
	}
    
    private String getTooltipStringForGeneCount(TaxonomyTreeNode node) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<HTML>");
		buffer.append(node.getName());
		buffer.append("<BR>");
		// The model's score is shown as a gene count, rounded by MathUtil.roundDecimal with 3
		// decimal places.
		buffer.append("Gene Count: " + MathUtil.roundDecimal(taxMapModel.getScore(node),3));
		buffer.append("</HTML>");
		return buffer.toString();
    }
    
    private String getToolTipStringForScore(TaxonomyTreeNode node) {
    	// Nodes whose key is a no-hits code fall back to the gene-count format even in score mode.
    	if(TaxMapModel.isNoHitsCode(TaxMapModel.getKeyName(node))) {
    		return getTooltipStringForGeneCount(node);
    	}
		StringBuffer buffer = new StringBuffer();
		buffer.append("<HTML>");
		buffer.append(node.getName());
		buffer.append("<BR>");
		buffer.append("Total Score: " + taxMapModel.getTotalScore(node));
		buffer.append("<BR>");
		buffer.append("Score: " + taxMapModel.getScore(node));
		buffer.append("<BR>");
		buffer.append("Score(from child): " + taxMapModel.getChildScore(node));
		buffer.append("</HTML>");
		return buffer.toString();
    }
    
    // 親クラス JComponentのメソッドをオーバーライド
	public Point getToolTipLocation(MouseEvent event) {
		// Places the tooltip 20 pixels below the pointer.
		return new Point(event.getX(), event.getY() + 20);
	}
    
    // 以下、MouseListenerのメソッド
    public void mouseClicked(MouseEvent event) {
        // マウスクリックによるtaxMapModelの選択ノードの変更
        if(event.getClickCount() == 1) {
            // The selection is updated first so that getSelectedTaxMapInfoList reflects the
            // clicked node. Clicking empty space clears the selection, and the null-list check
            // then skips both syncs.
            updateSelectedNode(event.getPoint());
            // マッピングされた遺伝子のフィルタリング機能
            List taxMapInfoList = taxMapModel.getSelectedTaxMapInfoList();
            if(!CollectionUtil.isNull(taxMapInfoList)) {                
                // Two independent model flags decide whether the PPM gene filter and the PPM
                // cluster selection follow the click.
                if (taxMapModel.isSyncPPMFilter()) {
                    List geneInfoList = TaxMapUtil.createGeneInfoList(taxMapInfoList);
                    mediator.setTaxMapFilter(geneInfoList);
                }
                // クラスタ選択機能
                if (taxMapModel.isSyncPPMSelect()) {
                    TaxMapFacade.selectClusterOnPPM(taxMapInfoList, mediator);
                }
            }
        }
        // ダブルクリック
        if(event.getClickCount() == 2) {
            // Swing delivers a single-click event before the double-click event, so the node under
            // the pointer is already selected here. For each node whose tree icon contains the
            // point, child display is flipped; when children become shown, the node and its direct
            // children are made visible, and leaf children are also marked child-visible.
            for(Iterator i = taxMapModel.getTaxonomyTreeNodeSetOnTreeIcon(event.getPoint()).iterator(); i.hasNext();) {
                DisplayTaxonomyTreeNode node = (DisplayTaxonomyTreeNode)i.next();
                node.flipVisibledChild();
                if(node.isVisibledChild()) {
                    node.setVisibled(true);
                    for(Enumeration e = node.children(); e.hasMoreElements();) {
                    	DisplayTaxonomyTreeNode childNode = (DisplayTaxonomyTreeNode)e.nextElement();
                        childNode.setVisibled(true);
                        // すべての子ノードを表示状態にした場合、そのノードも直系子ノード表示状態にする
                        if(childNode.isLeaf()) {
                            childNode.setVisibledChild(true);
                        }
                    }
                }
            }
            // Visibility of the node chosen by the preceding single click is then flipped; nothing
            // happens when the selection is null.
            TaxonomyTreeNode node = taxMapModel.getSelectNode(); 
            if(node != null && node instanceof DisplayTaxonomyTreeNode) {
            	((DisplayTaxonomyTreeNode)node).flipVisibled();
            }
        }
        // Repaints after any click, including clicks that changed nothing.
        repaint();
    }

    public void mousePressed(MouseEvent event) {
        // Popup triggers are checked on press for non-Windows systems and on release for Windows.
        // Tying each check to one OS means the menu opens once per click.
        if (!OS.isWindows() && event.isPopupTrigger()) {
            showPopup(event.getPoint());
        }
    }

    public void mouseReleased(MouseEvent event) {
        if (OS.isWindows() && event.isPopupTrigger()) {
            showPopup(event.getPoint());
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
    
    public void mouseMoved(MouseEvent event) {
    	// Only points over a rank area or a tree icon react to clicks, so only those show the hand
    	// cursor.
    	if(taxMapModel.containsRankArea(event.getPoint())
    	    || taxMapModel.containsTreeIcon(event.getPoint())) {
            setCursor(HAND_CURSOR);
    	} else {
    		setCursor(DEFAULT_CURSOR);
    	}
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void update(Observable o, Object arg) {
        // The argument must be an ApplicationObserverEvent. Events sent by this panel are skipped,
        // because mouseClicked already repaints after sending them.
        if(((ApplicationObserverEvent)arg).getSource() == this) {
            return ;
        }
        if(arg instanceof RankChangeEvent) {
            // On a selection change from elsewhere, the panel scrolls only when the selected
            // rectangle is not fully visible, so the view does not jump when the node is already
            // on screen.
            Rectangle selectedNodeRect = taxMapModel.getSelectedNodeRect();
            if(selectedNodeRect != null) {
                // 選択されたノードが現在の描画エリア内に存在しない場合のみ移動する
                if(!getVisibleRect().contains(selectedNodeRect)) {
            	    scrollRectToVisible(selectedNodeRect);
                }
            }
            repaint();
        } else if(arg instanceof TaxTreeStructureChangeEvent) {
            repaint();
        }
    }
    
    public void actionPerformed(ActionEvent event) {
        // Menu items that carry their own command are executed directly; only plain items fall
        // through to the action-command checks.
        if (event.getSource() instanceof CommandImpl) {
            ((CommandImpl)event.getSource()).execute();
        } else if(event.getActionCommand().equals(VIEW_COMMAND)) {
            // 別ウィンドウへ dialogの配置
            TaxMapViewDialog dialog = getView();
            // The dialog is created lazily and reused. disposeView clears it, so the next request
            // builds a new one.
            if (dialog == null) {
                setView(createView());
                dialog = getView();
            }
            dialog.setVisible(true);
        } else if (event.getActionCommand().equals(SAVE_COMMAND)) {
            // Save and print use the panel's current width and height, so the output covers the
            // area as it is now sized.
            ImageUtil.doSaveAsPNG(taxTreeRenderer, getWidth(), getHeight(), parent);
        } else if (event.getActionCommand().equals(PRINT_COMMAND)) {       	
        	// Printing draws only the tree, without the selection highlight that paintComponent
        	// adds.
        	AbstractPrintExecuter printExecuter = new AbstractPrintExecuter(parent, getWidth(), getHeight()) {
        		protected void draw(Graphics2D g2, int width, int height) {
        			taxTreeRenderer.draw(g2);
        		}
        	};
        	printExecuter.execute();
        }
    }
    
    /**
     * Called by the dialog's exit through the handler interface. When no window is open it does
     * nothing, and after it runs view is null so a later request creates a new window.
     */
    public void disposeView() {
        if (view == null) {
            return ;
        }
        view.dispose();
        view.setVisible(false);
        view = null;
    }

    public TaxMapViewDialog getView() {
        return view;
    }

    /**
     * The copy shares the model and mediator but gets its own renderer, has the detached-view
     * entry disabled and prefers 600x400. The dialog scrolls and uses this panel as its handler,
     * so Close comes back to disposeView here. Because the copy is an ApplicationObserver, the
     * dialog registers it with the model.
     */
    public TaxMapViewDialog createView() {
        TaxTreePanel treePanel = 
            new TaxTreePanel(parent, mediator, taxMapModel, false);
        treePanel.setShowView(false);
        treePanel.setPreferredSize(new Dimension(600, 400));
        TaxMapViewDialog dialog = new TaxMapViewDialog(parent, TITLE, treePanel, taxMapModel, this, true);
        // The copy's parent becomes the dialog, so its save and print dialogs are owned by the
        // detached window instead of the main one.
        treePanel.setParent(dialog);
        return dialog;
    }

    public void setView(TaxMapViewDialog view) {
        this.view = view;
    }

    public boolean isShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }
}
