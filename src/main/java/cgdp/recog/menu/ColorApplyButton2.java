/*
 * "Apply" button in the colour dialog whose execute asks the mediator to apply the edited colours.
 * ColorDialog2 passes itself as the listener, and its actionPerformed calls execute.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * アミノ酸色情報の適用ボタンクラス。
 */
public class ColorApplyButton2 extends JButton implements CommandImpl {
   MediatorImpl m_mediatorImpl;

   /**
    * ColorApplyButton2クラスのインスタンスを構築する。
    * @param listener
    * @param mediatorImpl
    */
   public ColorApplyButton2(ActionListener listener, MediatorImpl mediatorImpl) {
      super("Apply");
      addActionListener(listener);
      m_mediatorImpl = mediatorImpl;
   }

   @Override
   public void execute() {
      // This is the only action, and what applying means is decided by the mediator.
      m_mediatorImpl.applyColor2();
   }
}
