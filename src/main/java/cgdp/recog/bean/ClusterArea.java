/*
 * Builds the cluster analysis panel, with the header map in its own scroll pane at the top and the
 * cluster map below it in a scroll pane flanked by separate vertical and horizontal scroll bars.
 * The panel, its children and both maps share one mediator, and the two maps also share one
 * PPMContext instance. Wheel and key input are not handled here; each one becomes a mediator call
 * that scrolls, zooms, pages or jumps the cluster map. Only this panel is focusable, so the
 * WHEN_FOCUSED key bindings set on it receive the keystrokes.
 */
package cgdp.recog.bean;

import cgdp.recog.ppm.PPMContext;
import cgdp.recog.system.KeyBindUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * クラスタ領域を表します。<br>
 * クラスタ解析画面のクラスタマップやその周辺のスクロールバー、グラフの下に表示される
 * スクロールバー領域、スクロールバーの交差領域、ヘッダマップの周辺のスクロールバーや
 * スクロールバー領域などをまとめて表示します。
 */
public class ClusterArea extends JPanel implements MouseWheelListener {

	// メディエータ実装クラス
	private MediatorImpl m_mediatorImpl;
	// スペース部分のパネル
	private JPanel m_spacePanel;
	
	/**
	 * インスタンスを生成します。
	 */
	public ClusterArea(MediatorImpl mediatorImpl) {
		
		m_mediatorImpl = mediatorImpl;
		// The panel registers with the mediator before createComponent builds and registers its
		// children.
		m_mediatorImpl.register(this);

		createComponent();
		
	}

	/*
	 * 部品生成
	 */
	private void createComponent() {
		
		// The header map and the cluster map receive this same instance.
		PPMContext ppmContext = new PPMContext();
		
		HeaderMap headerMap = new HeaderMap(m_mediatorImpl, ppmContext);
		HeaderScrollPane headerScrollPane = new HeaderScrollPane(m_mediatorImpl, headerMap);
		
		ClusterMap clusterMap = new ClusterMap(m_mediatorImpl, ppmContext);
		ClusterScrollPane clusterScrollPane = new ClusterScrollPane(m_mediatorImpl, clusterMap);
		// The listener is on the viewport rather than the scroll pane, which shows no bars of its
		// own, so wheel events over the map come to mouseWheelMoved.
		clusterScrollPane.getViewport().addMouseWheelListener(this);
		registerKeys(this);
		
		// These bars are used in place of the scroll pane's own bars and start hidden, as their
		// constructors set them invisible.
		ClusterVScrollBar clusterVScrollBar = new ClusterVScrollBar(m_mediatorImpl);
		ClusterHScrollBar clusterHScrollBar = new ClusterHScrollBar(m_mediatorImpl);

		// スペース
		Dimension preferredSize = clusterHScrollBar.getPreferredSize();
		m_spacePanel = new JPanel();
		// The spacer is a square whose side is the horizontal bar's preferred height; for example,
		// a 17‑pixel‑high bar gives a 17×17 corner.
		m_spacePanel.setPreferredSize(new Dimension(preferredSize.height, preferredSize.height));
		// The spacer stays hidden until setSpace(true) is called.
		m_spacePanel.setVisible(false);
		
		// 配置
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(clusterScrollPane, BorderLayout.CENTER);
		centerPanel.add(clusterVScrollBar, BorderLayout.EAST);
		
		JPanel southPanel = new JPanel(new BorderLayout());
		// centerPanel's SOUTH region spans the EAST column as well, so the spacer to the right of
		// the horizontal bar sits below the vertical bar.
		centerPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(clusterHScrollBar, BorderLayout.CENTER);
		southPanel.add(m_spacePanel, BorderLayout.EAST);
		
		setLayout(new BorderLayout());
		add(headerScrollPane, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		
		// フォーカス設定
		setFocusable(true);
		// With the scroll pane and bars unfocusable, clicks do not pull focus away from the panel
		// that holds the key bindings.
		clusterScrollPane.setFocusable(false);
		clusterVScrollBar.setFocusable(false);
		clusterHScrollBar.setFocusable(false);
		
	}
	
	/**
	 * スペース部分を表示／非表示にします。
	 * 
	 * @param visible 表示する場合はtrue
	 */
	public void setSpace(boolean visible) {
		
		m_spacePanel.setVisible(visible);
		
	}
	
	/**
	 * ホイールの移動を受け取ります。
	 * 
	 * @param e 発生したイベントを示すオブジェクト
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {

		// Block (page) wheel scrolls are ignored.
		if(e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			
			// 移動量を取得
			int n = e.getUnitsToScroll();
			// The vertical zoom check runs first, so if both modifier tests pass, only the
			// vertical zoom happens. n keeps its sign; for example, one notch away from the user
			// with a scroll amount of 3 gives -3.
			if(KeyBindUtil.isKeyPressedForVerticalWheelZoom(e)) {
				// マウスホイールによる縦方向のズーム
				m_mediatorImpl.verticalZoomClusterMap(n);
				// Returning here keeps a zoom from also scrolling the map.
				return;
			}
			if(KeyBindUtil.isKeyPressedForHorizontalWheelZoom(e)) {
				// マウスホイールによる横方向のズーム
				m_mediatorImpl.horizontalZoomClusterMap(n);
				return;
			}
			// 通常の移動
			m_mediatorImpl.scrollClusterMap(n);
		}
		
	}

	/**
	 * キーストロークの配置を行います。
	 * 
	 * @param component 対象となるコンポーネント
	 */
	private void registerKeys(JComponent component) {
		
		// Keys go into the given component's focused map and actions into this panel's map; this
		// only works because the caller passes this panel itself.
		InputMap inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap actionMap = getActionMap();
		
		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getPageDownKey(), 0, false), "PAGE_DOWN");
		// The Action fields are instance initializers, which Java runs before the constructor
		// body, so they are already set when createComponent reaches this method.
		actionMap.put("PAGE_DOWN", pageDownAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getPageUpKey(), 0, false), "PAGE_UP");
		actionMap.put("PAGE_UP", pageUpAction);

		// Unlike the plain keys, which act on press and so repeat while held, the Ctrl/Meta
		// variants are bound to key release and fire once per release.
		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getPageDownKey(), KeyBindUtil.getCtrlMetaMask(), true), "CTRL_PAGE_DOWN");
		actionMap.put("CTRL_PAGE_DOWN", ctrlPageDownAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getPageUpKey(), KeyBindUtil.getCtrlMetaMask(), true), "CTRL_PAGE_UP");
		actionMap.put("CTRL_PAGE_UP", ctrlPageUpAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getScrollLeftKey(), 0, false), "LEFT");
		actionMap.put("LEFT", scrollLeftAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getScrollRightKey(), 0, false), "RIGHT");
		actionMap.put("RIGHT", scrollRightAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getScrollDownKey(), 0, false), "DOWN");
		actionMap.put("DOWN", scrollDownAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getScrollUpKey(), 0, false), "UP");
		actionMap.put("UP", scrollUpAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getHomeKey(), 0, false), "HOME");
		actionMap.put("HOME", homeAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyBindUtil.getEndKey(), 0, false), "END");
		actionMap.put("END", endAction);
		
	}
	
	/**
	 * 「PAGE DOWN」ボタンが押されたことを通知します。
	 */
	private Action pageDownAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.pageDownClusterMap();
		}
	};

	/**
	 * 「PAGE UP」ボタンが押されたことを通知します。
	 */
	private Action pageUpAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.pageUpClusterMap();
		}
	};

	/**
	 * 「Ctrl + PAGE DOWN」ボタンが押されたことを通知します。
	 */
	private Action ctrlPageDownAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			// Ctrl+Page Down moves by half a page rather than a full one.
			m_mediatorImpl.halfPageDownClusterMap();
		}
	};

	/**
	 * 「Ctrl + PAGE UP」ボタンが押されたことを通知します。
	 */
	private Action ctrlPageUpAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.halfPageUpClusterMap();
		}
	};

	/**
	 * 「↓」ボタンが押されたことを通知します。
	 */
	private Action scrollDownAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.scrollDownClusterMap();
		}
	};

	/**
	 * 「↑」ボタンが押されたことを通知します。
	 */
	private Action scrollUpAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.scrollUpClusterMap();
		}
	};

	/**
	 * 「←」ボタンが押されたことを通知します。
	 */
	private Action scrollLeftAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.scrollLeftClusterMap();
		}
	};

	/**
	 * 「→」ボタンが押されたことを通知します。
	 */
	private Action scrollRightAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.scrollRightClusterMap();
		}
	};

	/**
	 * 「Home」ボタンが押されたことを通知します。
	 */
	private Action homeAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			m_mediatorImpl.moveToHomeClusterMap();
		}
	};

	/**
	 * 「End」ボタンが押されたことを通知します。
	 */
	private Action endAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			// Like every action here, this only forwards to the mediator, which decides what
			// moving to the end means.
			m_mediatorImpl.moveToEndClusterMap();
		}
	};

}
