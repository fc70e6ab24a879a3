/*
 * Wraps the category canvas in a scroll pane with both built-in scroll bars turned off and no
 * border. Resizes are forwarded to the mediator's category map resize. Unit wheel scrolls become a
 * vertical zoom, a horizontal zoom or a category scroll, depending on which modifier check in
 * KeyBindUtil matches.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.system.KeyBindUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;

/**
 * カテゴリマップを表示するスクロールパネルです。
 * マウスホイールのイベントを処理します。
 *
 */
public class CategoryScrollPane extends JScrollPane implements ComponentListener, MouseWheelListener {
	private MediatorImpl mediator;


	/*-------------*/
	/*コンストラクタ*/
	/*-------------*/
	public CategoryScrollPane(MediatorImpl mediator, Component canvas) {
		super(canvas);

		this.mediator = mediator;
		this.mediator.register(this);

		// 境界は不要
		setBorder(null);

		// Default size of 200 by 500 pixels, and never narrower or shorter than 200.
		setPreferredSize(new Dimension(200, 500));
		setMinimumSize(new Dimension(200, 200));

		// The built-in bars are never shown; scrolling is done through the mediator instead.
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);

		// リスナ設定
		addComponentListener(this);
		// The listener sits on the viewport, so wheel events over the canvas arrive here.
		getViewport().addMouseWheelListener(this);
	}
	
	
	/*-------------------------------------------------*/
	/*	ComponentListener インタフェースのメソッド	   */
	/*-------------------------------------------------*/
	public void componentHidden(ComponentEvent ce) {
	}
	public void componentMoved(ComponentEvent ce) {
	}
	public void componentShown(ComponentEvent ce) {
	}
	public void componentResized(ComponentEvent ce) {
		// Every size change makes the mediator redo the category map layout.
		mediator.resizeCategoryMap();
	}

	
	/*-------------------------------------------------------*/
	/*	 MouseWheelListener インタフェースのメソッド		     */
	/*-------------------------------------------------------*/
	/**
	 * マウスホイールのイベントを検知し、mediatorに通知します。
	 *
	 * @param me マウスホイールイベント
	 */
	public void mouseWheelMoved(MouseWheelEvent me) {
		// Only unit scrolls are handled; block scrolls are ignored. The vertical zoom check comes
		// first, so it wins if both zoom key checks hold, and the unit count passed on keeps its
		// sign.
		if (me.getScrollType() == me.WHEEL_UNIT_SCROLL) {
			if (KeyBindUtil.isKeyPressedForVerticalWheelZoom(me)) {
				// 縦方向ズーム
				mediator.verticalZoomClusterMap(me.getUnitsToScroll());
			}
			else if (KeyBindUtil.isKeyPressedForHorizontalWheelZoom(me)) {
				// 横方向ズーム
				mediator.horizontalZoomClusterMap(me.getUnitsToScroll());
			}
			else {
				// カテゴリイメージのマウスホイールイベント処理
				mediator.scrollCategoryMap(me.getUnitsToScroll());
			}
		}
	}

} /* end of CategoryScrollPane */
