/*
 * A fixed-size colour swatch whose background is its colour. Clicking it opens a colour chooser
 * and applies the chosen colour. Colours pass in and out as strings through ColorUtil. Subclasses
 * can react after the chooser closes by overriding afterAction().
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * このインスタンスは、カラー凡例指定GUIを提供します。<br>
 * 具体的には、色見本の矩形を表示し、クリックするとカラーパレットを表示します。<br>
 */
public class ColorLegendPanel extends JPanel implements MouseListener {

	/** 色見本の矩形サイズ */
	private static final Dimension PANEL_SIZE = new Dimension(30, 20);
	
	/**
	 * コンストラクタです。<br>
	 * 
	 * @param colorStr 色表現("red","cyan"など)。
	 */
	public ColorLegendPanel(String colorStr) {
		this(ColorUtil.str2Color(colorStr));
	}
	
	/**
	 * コンストラクタです。<br>
	 * 
	 * @param color カラー
	 */
	public ColorLegendPanel(Color color) {
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setPreferredSize(PANEL_SIZE);
		// Preferred, current, maximum and minimum sizes are all the same 30 by 20, so layouts keep
		// the swatch at that size.
		setSize(PANEL_SIZE);
		
		setMaximumSize(PANEL_SIZE);
		setMinimumSize(PANEL_SIZE);
		
        setBackground(color);
        
        // The panel listens to its own mouse events, and only mouseClicked does anything.
        addMouseListener(this);
	}
	
	/**
	 * 色を変更します。
	 * 
	 * @param colorStr 色表現("red","cyan"など)。
	 */
	public void setColor(String colorStr) {
		setBackground(ColorUtil.str2Color(colorStr));
	}
	
	/**
	 * 色を取得します。
	 * 
	 * @return 色表現
	 */
	public String getColor() {
		// The background is the only place the colour is stored, so the string is read back from
		// it.
		return ColorUtil.color2Str(getBackground());
	}

	/** {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent e) {
		showColorChooser();
	}
	
	/**
     * カラーパレットが閉じられた時に呼び出されます。
     * カラーパレットを閉じた後になんらかの処理したい場合は
     * 本メソッドをオーバライドしてください。
     */
	protected void afterAction() {}
	
	/**
	 * カラーパレットを表示します。
	 */
	private void showColorChooser() {
		Color newColor = JColorChooser.showDialog(this
				, "Color palette"
				, getBackground());
		// The chooser returns null on cancel, and the old colour stays.
		if (newColor != null) {
			setBackground(newColor);
		}
		
		// The hook runs whether or not a colour was picked.
		afterAction();
	}

	/** {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent e) {

	}

	/** {@inheritDoc}
	 */
	public void mouseExited(MouseEvent e) {

	}

	/** {@inheritDoc}
	 */
	public void mousePressed(MouseEvent e) {

	}

	/** {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent e) {

	}

}
