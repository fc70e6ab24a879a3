/*
 * Menu item that toggles the shared aggregate option, read from OptionTbl as isIntensive. Clicks
 * go to the supplied listener. execute asks the mediator to switch to the opposite of the current
 * value. changeMode rebuilds the label and icon from the option table, so the item never stores
 * the mode itself.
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
 * アミノ酸ファミリーの集計モードを切り替えるファミリー集計表示メニュー項目クラス。
 */
public class AggregateModeItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * AggregateModeItemクラスのインスタンスを構築する。
    */
   public AggregateModeItem(ActionListener l, MediatorImpl m) {
      // changeMode reads only OptionTbl, so it is safe to call here, before the mediator field is
      // set.
      changeMode();

      // The item is created disabled, and this class never enables it again.
      setEnabled(false);

      addActionListener(l);
      mediator = m;
      // Registration happens after the field is assigned.
      mediator.register(this);
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // The current value is negated here, so while intensive is true this calls
      // changeAggregateMode(false).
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
    * The label names the mode a click switches to, so while aggregated it reads "Disaggregate
    * Mode".
    */
   private String getLabelText() {
      return(isAggregateMode()
         ? "Disaggregate Mode"
         : "Aggregate Mode");
   }

   private void changeIcon() {
      // If the icon fails to load, the error is swallowed and the item keeps its text label.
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
    * The value is read fresh on every call, so label, icon and execute all follow the shared
    * option.
    */
   private boolean isAggregateMode() {
      return(OptionTbl.getInstance().getOptionValues().isIntensive());
   }
}
