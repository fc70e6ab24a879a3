/*
 * Menu item labelled "Clear Cache" whose execute asks the mediator to clear the Phylogenetic
 * Pattern data. Clicks go to the supplied listener, and the item is not registered with the
 * mediator.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Phylogenetic Patternデータキャッシュをクリアするメニュー項目クラス。
 */
public class ClearPhyloPatCacheItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * ClearPhyloPatCacheItemクラスのインスタンスを構築する。
    */
   public ClearPhyloPatCacheItem(ActionListener l, MediatorImpl m) {
      super("Clear Cache");

      addActionListener(l);
      mediator = m;
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      mediator.clearPhyloPatternData();
   }
}
