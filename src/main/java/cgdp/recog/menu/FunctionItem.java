/*
 * Check-box menu item labelled "Information Pane" whose execute asks the mediator to toggle the
 * function view. It registers with the mediator.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 機能ペイン表示メニュー項目クラス。
 */
public class FunctionItem extends JCheckBoxMenuItem implements CommandImpl {
   MediatorImpl m_mediatorImpl;

   /**
    * FunctionItemクラスのインスタンスを構築する。
    * @param listener
    * @param mediatorImpl
    */
   public FunctionItem(ActionListener listener, MediatorImpl mediatorImpl) {
      // The initial check state is copied from the functionView option when the item is built.
      super("Information Pane", OptionTbl.getInstance().getOptionValues().isFunctionView());
      addActionListener(listener);
      m_mediatorImpl = mediatorImpl;
      m_mediatorImpl.register(this);
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // No argument is passed, so the mediator decides the new visibility itself.
      m_mediatorImpl.functionView();
   }
}
