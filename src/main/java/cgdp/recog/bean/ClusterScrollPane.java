package cgdp.recog.bean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * クラスタ表示に使用されるスクロールパネルのクラスです。
 */
public class ClusterScrollPane extends JScrollPane implements ComponentListener {

	// メディエータ実装クラス
    MediatorImpl m_mediatorImpl;

    /**
     * 指定されたコンポーネントを配置したクラスタスクロールパネルを作成します。
     *
     * @param mediatorImpl メディエータ
     * @param component 表示するコンポーネント
     */
    public ClusterScrollPane(MediatorImpl mediatorImpl, Component component) {
    	
    	// Both scrollbar policies are NEVER; scrolling goes through the separate ClusterVScrollBar
    	// and ClusterHScrollBar.
    	super(component);
    	
    	m_mediatorImpl = mediatorImpl;
    	m_mediatorImpl.register(this);

    	// デフォルト設定
    	setBorder(null);
    	setPreferredSize(new Dimension(500, 400));
    	setMinimumSize(new Dimension(300, 200));
    	// If the built-in bars were enabled, they would compete with the mediator-driven external
    	// bars.
    	setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    	setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    	
    	// コンポーネントの状態変化を受け取る
    	addComponentListener(this);
    	
    }

    /**
     * コンポーネントが隠れたことを通知します。
     * 
     * @param e 発生したイベント
     */
    public void componentHidden(ComponentEvent e) {

    	//Do nothing
    	
    }

    /**
     * コンポーネントが移動したことを通知します。
     * 
     * @param e 発生したイベント
     */
    public void componentMoved(ComponentEvent e) {
    	
    	//Do nothing
    	
    }

    /**
     * コンポーネントの大きさが変化したことを通知します。<br>
     * {@link cgdp.recog.bean.MediatorImpl#resizeClusterMap()}を呼び出します。
     * 
     * @param e 発生したイベント
     */
    public void componentResized(ComponentEvent e) {
    	
    	// サイズ変更を通知
    	m_mediatorImpl.resizeClusterMap();
    	
    }

    /**
     * コンポーネントが表示されたことを通知します。
     * 
     * @param e 発生したイベント
     */
    public void componentShown(ComponentEvent e) {
    	
    	//Do nothing
    	
    }

}
