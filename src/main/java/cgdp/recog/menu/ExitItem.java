/*
 * "Exit" menu item whose execute asks the mediator to exit. Clicks go through the supplied
 * listener, and the item is not registered with the mediator.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * 終了メニュー項目クラス。
 */
public class ExitItem extends JMenuItem implements CommandImpl {
   MediatorImpl m_mediatorImpl;

   /**
    * ExitItemクラスのインスタンスを構築する。
    * @param listener
    * @param mediatorImpl
    */
   public ExitItem(ActionListener listener, MediatorImpl mediatorImpl) {
      super("Exit");
      try {
         // If the icon fails to load, the error is swallowed and only the text shows.
         setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
            "images/exit.png")));
      }
      catch (Exception e) {
      }

      addActionListener(listener);
      m_mediatorImpl = mediatorImpl;
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // Shutdown is handled entirely by the mediator.
      m_mediatorImpl.exit();
   }
}
