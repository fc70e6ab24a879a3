/*
 * Menu item labelled "Data Clear" whose execute asks the mediator to clear the data cache. Clicks
 * are routed through the supplied listener, and the item is not registered with the mediator.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * データキャッシュをクリアするメニュー項目クラス。
 */
public class CacheClearItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * CacheClearItemクラスのインスタンスを構築する。
    */
   public CacheClearItem(ActionListener l, MediatorImpl m) {
      super("Data Clear");

      addActionListener(l);
      mediator = m;
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      mediator.clearDataCache();
   }
}
