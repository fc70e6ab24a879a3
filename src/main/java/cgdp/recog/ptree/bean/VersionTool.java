/*
 * A button that opens the version window through the mediator when its command is executed. The
 * constructor registers the given listener for clicks and keeps the mediator that execute calls
 * into.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class VersionTool extends JButton implements CommandImpl {
		
	/** mediatorImpl */
	MediatorImpl m_mediatorImpl;
	
	/**
	 * コンストラクタ
	 * 
	 * @param al ActionListener
	 * @param mediatorImpl MediatorImpl
	 */
	public VersionTool(ActionListener al, MediatorImpl mediatorImpl) {
		super();
		
		// ツールチップを設定します。
		setToolTipText("Version Information");
		// Zero margins let the icon fill the button without padding.
		setMargin(new Insets(0, 0, 0, 0));

		// アイコンを設定します。
		try {
          	setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/info.png")));
		} catch (Exception ex) {
			// If the icon resource cannot be loaded, a short text label is shown so the button
			// still has visible content.
			setText("0");
		}

		// ActionListener を追加します。
		addActionListener(al);	
		
		this.m_mediatorImpl = mediatorImpl;
	}

	/**
	 * 処理を実行します。
	 */
	public void execute() {
		m_mediatorImpl.versionWindow();
	}

	/**
	 * ツールチップの表示位置を返します。
	 * 
	 * @param e MouseEvent
	 */
	public Point getToolTipLocation(MouseEvent e) {
		// Places the tooltip at the mouse x position and at a y equal to the button height, so it
		// appears just under the button instead of over it.
		return new Point(e.getX(), this.getSize().height);
	}
}
