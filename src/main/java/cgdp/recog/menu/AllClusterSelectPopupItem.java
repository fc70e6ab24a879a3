/*
 * Popup version of the select-all-clusters command, which calls mediator.updateSelectedAllCluster.
 * Unlike the menu item, it sets its label once with setText, so the patterns or clusters wording
 * is fixed when the popup item is built. It is neither disabled nor registered with the mediator.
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
 * すべてのBest cluster選択ポップアップメニュー項目クラス。
 */
public class AllClusterSelectPopupItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * AllClusterSelectPopupItemクラスのインスタンスを構築する。
    */
   public AllClusterSelectPopupItem(ActionListener l, MediatorImpl m) {
      try {
         // A missing icon is ignored.
         setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
            "images/select_all_cluster.png")));
      }
      catch (Exception e) {
      }

      addActionListener(l);
      mediator = m;
      // The label is evaluated once here, and a later change to the intensive option is not
      // reflected.
      setText(getLabelText());
   }

   private String getLabelText() {
      return(OptionTbl.getInstance().getOptionValues().isIntensive()
         ? "Select all patterns on PPM"
         : "Select all clusters on PPM");
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // This uses the same mediator call as the menu-bar item.
      mediator.updateSelectedAllCluster();
   }
}
