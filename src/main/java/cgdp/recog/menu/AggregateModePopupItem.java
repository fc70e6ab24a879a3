/*
 * Popup version of the aggregate-mode toggle, with the same label, icon and execute logic as the
 * menu item. It is built enabled and is not registered with the mediator. Its text therefore
 * reflects the option at construction, or at any later explicit changeMode call.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * アミノ酸ファミリーの集計モードを切り替えるファミリー集計表示ポップアップメニュー項目クラス。
 */
public class AggregateModePopupItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * AggregateModePopupItemクラスのインスタンスを構築する。
    */
   public AggregateModePopupItem(ActionListener l, MediatorImpl mediator, String organism) {
      // The label and icon are fixed from the option value at this moment, because no registration
      // follows.
      changeMode();

      addActionListener(l);
      this.mediator = mediator;
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // The current mode is negated, so while intensive is false this calls
      // changeAggregateMode(true).
      mediator.changeAggregateMode(!isAggregateMode());
   }

   /**
    * アミノ酸ファミリーの集計モードを切り替える。
    */
   public void changeMode() {
      setText(getLabelText());
      changeIcon();
   }

   /**
    * The label names the target mode, not the current one.
    */
   private String getLabelText() {
      return(isAggregateMode()
         ? "Disaggregate Mode"
         : "Aggregate Mode");
   }

   private void changeIcon() {
      // A missing icon is ignored, and the popup item still shows its text.
      try {
         if (isAggregateMode()) {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
               "images/intensive.png")));
         }
         else {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
               "images/dispersion.png")));
         }
      }
      catch (Exception e) {
      }
   }

   /**
    * This reads the shared OptionTbl value on every call.
    */
   private boolean isAggregateMode() {
      return(OptionTbl.getInstance().getOptionValues().isIntensive());
   }
}
