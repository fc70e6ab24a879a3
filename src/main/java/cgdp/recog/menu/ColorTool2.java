/*
 * Toolbar button that shows a palette icon with a "Color Setting" tooltip. Its execute asks the
 * mediator to open the colour dialog.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * アミノ酸色情報設定ツール項目クラス。
 */
public class ColorTool2 extends JButton implements CommandImpl {
   MediatorImpl m_mediatorImpl;

   /**
    * ColorTool2クラスのインスタンスを構築する。
    * @param listener
    * @param mediatorImpl
    */
   public ColorTool2(ActionListener listener, MediatorImpl mediatorImpl) {
      setToolTipText("Color Setting");
      // A zero margin lets the icon fill the button.
      setMargin(new Insets(0, 0, 0, 0));
      try {
         setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
            "images/palette.png")));
      }
      catch (Exception e) {
         // If the icon fails to load, the text "0" keeps the button visible.
         setText("0");
      }
      addActionListener(listener);
      m_mediatorImpl = mediatorImpl;
   }

   /**
    * ツール項目を実行する。
    */
   public void execute() {
      // Clicks reach this method through the supplied listener.
      m_mediatorImpl.colorDialog2();
   }

   /**
    * The tooltip is shown just below the button, at the pointer's x position.
    */
   public Point getToolTipLocation(MouseEvent event) {
      return(new Point(event.getX(), getSize().height));
   }
}
