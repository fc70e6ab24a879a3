/*
 * Menu item that asks the mediator to select every best cluster on the PPM. It registers with the
 * mediator and starts disabled. Its label is computed on each getText call, so it switches between
 * "patterns" and "clusters" wording with the current aggregate option.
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
 * すべてのBest cluster選択メニュー項目クラス。
 */
public class AllClusterSelectItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * AllClusterSelectItemクラスのインスタンスを構築する。
    */
   public AllClusterSelectItem(ActionListener l, MediatorImpl m) {
      try {
         // If the icon fails to load, the error is swallowed and only the label is shown.
         setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
            "images/select_all_cluster.png")));
      }
      catch (Exception e) {
      }

      // The item starts disabled, and this class never re-enables it.
      setEnabled(false);

      addActionListener(l);
      mediator = m;
      mediator.register(this);
   }

   /**
    * メニュー項目ラベルを取得する。
    * @return メニュー項目ラベル
    */
   public String getText() {
      // Overriding getText makes every read of the label, including painting, re-evaluate the
      // intensive option.
      return(getLabelText());
   }

   private String getLabelText() {
      // While intensive is true the wording is "patterns", otherwise it is "clusters".
      return(OptionTbl.getInstance().getOptionValues().isIntensive()
         ? "Select all patterns on PPM"
         : "Select all clusters on PPM");
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // The item takes no arguments, and all selection logic runs in the mediator.
      mediator.updateSelectedAllCluster();
   }
}
