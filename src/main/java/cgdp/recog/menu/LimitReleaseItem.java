/*
 * "Limitation Release" menu item whose execute asks the mediator to lift the cluster-hiding limit.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * クラスタ非表示制限を解除するメニュー項目クラス。
 */
public class LimitReleaseItem extends JMenuItem implements CommandImpl {
   MediatorImpl m_mediatorImpl;

   /**
    * LimitReleaseItemクラスのインスタンスを構築する。
    * @param listener
    * @param mediatorImpl
    */
   public LimitReleaseItem(ActionListener listener, MediatorImpl mediatorImpl) {
      super("Limitation Release");
      m_mediatorImpl = mediatorImpl;
      addActionListener(listener);
   }

   /**
    * メニュー項目を実行する。
    */
   @Override
   public void execute() {
      // Clicks reach this method through the supplied listener, and the item is not registered
      // with the mediator.
      m_mediatorImpl.limitRelease();
   }
}
