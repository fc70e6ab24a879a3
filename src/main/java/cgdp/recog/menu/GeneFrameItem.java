/*
 * "Gene List..." menu item tied to one organism string. execute asks the mediator to open the gene
 * frame for that organism.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Gene List項目のメニュー表示のためのクラス。
 */
public class GeneFrameItem extends JMenuItem implements CommandImpl {
   MediatorImpl m_mediatorImpl;
   String m_organism;

   /**
    * GeneFrameItemクラスのインスタンスを構築する。
    * @param listener
    * @param mediatorImpl
    * @param organism
    */
   public GeneFrameItem(ActionListener listener, MediatorImpl mediatorImpl, String organism) {
      super("Gene List...");
      addActionListener(listener);
      m_mediatorImpl = mediatorImpl;
      // The organism is fixed at construction and passed unchanged on every execute.
      m_organism = organism;
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      m_mediatorImpl.openGeneFrame(m_organism);
   }
}
